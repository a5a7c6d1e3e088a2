package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import c.E;
import c.r;
import c.w;
import imaging.ProcessingMode;

class ImportSessionPublishTest {

	/** A published panorama is written into the catalog's folder, and a later import of that name takes it up again. */
	@Test
	void aPublishedScanIsTakenUpAgainByItsName(@TempDir Path dir) {
		Catalog catalog = new Catalog("site", "Site");
		catalog.setBaseDir(dir);
		r placement = new r();
		placement.rotZ(0.5);
		placement.setTranslation(new E(new w(new double[] {1, 2, 3})));
		ImportSession session = ImportSession.create(catalog, placement, Settings.PANO, "hall", false);
		session.setFormat(ProcessingMode._4K);
		session.publish(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), null, null, true, new ProgressLog(null)).join();
		assertEquals(PublishResult.SUCCESS, session.getResult());
		assertTrue(Files.exists(dir.resolve("hall.png")));

		ImportSession again = ImportSession.create(catalog, null, Settings.POI, "hall", false);
		assertTrue(again.applySettings(false, "hall"));
		assertTrue(again.isReady());
		assertTrue(again.getScan().isReady());
		assertEquals(Settings.PANO, again.getMode());
		assertEquals(ProcessingMode._4K, again.getFormat());
		assertTrue(placement.epsilonEquals(again.getScan().getTransform(), 1e-6f));
	}
}
