/*
 * Covers two round trips of panorama scans: publishing an image through an ImportSession and
 * taking it up again by name, and writing ScanData to a file and reading its TileSource row back.
 * Both tests work in a temporary folder, which the first uses as the catalog's base folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import c.ScanPoint;
import c.ScanTransform;
import c.ScanTranslation;
import imaging.ProcessingMode;

class ImportSessionPublishTest {

	/** A published panorama is written into the catalog's folder, and a later import of that name takes it up again. */
	@Test
	void aPublishedScanIsTakenUpAgainByItsName(@TempDir Path dir) {
		Catalog catalog = new Catalog("site", "Site");
		catalog.setBaseDir(dir);
		ScanTransform placement = new ScanTransform();
		placement.rotZ(0.5);
		placement.setTranslation(new ScanTranslation(new ScanPoint(new double[] {1, 2, 3})));
		ImportSession session = ImportSession.create(catalog, placement, Settings.PANO, "hall", false);
		session.setFormat(ProcessingMode._4K);
		// join blocks until the publish has finished, so the result and the written hall.png can
		// be checked.
		session.publish(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), null, null, true, new ProgressLog(null)).join();
		assertEquals(PublishResult.SUCCESS, session.getResult());
		assertTrue(Files.exists(dir.resolve("hall.png")));

		// The second session starts in POI mode with no placement, and applySettings finds the
		// published hall and takes over its mode, format and placement.
		ImportSession again = ImportSession.create(catalog, null, Settings.POI, "hall", false);
		assertTrue(again.applySettings(false, "hall"));
		assertTrue(again.isReady());
		assertTrue(again.getScan().isReady());
		assertEquals(Settings.PANO, again.getMode());
		assertEquals(ProcessingMode._4K, again.getFormat());
		assertTrue(placement.epsilonEquals(again.getScan().getTransform(), 1e-6f));
	}

	/** Scan files' rows: a saved scan, read back, carries a value in each column that the table of files reads. */
	@Test
	void aScanFilesRowHasAValueInEachColumn(@TempDir Path dir) throws IOException {
		Path image = Files.createFile(dir.resolve("hall.png")), file = dir.resolve("hall" + ScanData.fileType.extension());
		ScanTransform placement = new ScanTransform();
		placement.setTranslation(new ScanTranslation(new ScanPoint(new double[] {1, 2, 3})));
		Properties extra = new Properties();
		extra.setProperty("notes", "north wall");
		// The extra properties are written with the scan, and the notes value comes back as the
		// row's comment.
		new ScanData(new TileSource(Settings.PANO, image.toString()), placement, ProcessingMode._4K).write(file, extra);
		TileSource row = ScanData.read(file).getSource();
		// The position column shows the translation (1, 2, 3) as space-separated doubles, and both
		// name columns read hall.
		assertEquals(Arrays.asList(Settings.PANO, image.toString(), "hall", "png", "hall", "1.0 2.0 3.0", 0, 1, "north wall"),
				Arrays.asList(row.getFileType(), row.getFilePath(), row.getFileName(), row.getFileExt(), row.getOutputName(),
						row.getPosition(), row.getStatus(), row.getState(), row.getComment()));
	}
}
