package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import imaging.ProcessingMode;

class StationsAndSiteFeaturesTest {

	@TempDir
	Path dir;

	private void writeScan(Path file, float x, float y, float z) throws Exception {
		c.r transform = new c.r();
		transform.setIdentity();
		transform.setElement(0, 3, x);
		transform.setElement(1, 3, y);
		transform.setElement(2, 3, z);
		Files.createDirectories(file.getParent());
		new ScanData(new TileSource(Settings.PANO, "scan.jpg"), transform, ProcessingMode._2K).write(file, new Properties());
	}

	/** A viewer shown with a project steps its camera through the project's scans, both ways and round; other files are no stations. */
	@Test
	void theViewerStepsThroughTheScansOfItsProject() throws Exception {
		writeScan(dir.resolve("a" + ScanData.fileType.extension()), 1, 2, 3);
		writeScan(dir.resolve("hall/b" + ScanData.fileType.extension()), 4, 5, 6);
		Files.writeString(dir.resolve("notes.txt"), "no scan");
		EditableDocument viewer = new EditableDocument(null);
		AppSession.getInstance().setBaseDir(dir.toString());
		try {
			viewer.applyOptions(new ConnectOptions());
		} finally {
			AppSession.getInstance().setBaseDir(null);
		}

		assertEquals(2, viewer.getStations().size());
		viewer.nextStation();
		assertEquals(new Vector3d(1, 2, 3), viewer.getCameraPosition());
		viewer.nextStation();
		assertEquals(new Vector3d(4, 5, 6), viewer.getCameraPosition());
		viewer.nextStation();
		assertEquals(new Vector3d(1, 2, 3), viewer.getCameraPosition());
		viewer.previousStation();
		assertEquals(new Vector3d(4, 5, 6), viewer.getCameraPosition());
	}

	/** A site has local areas where a node below its root is shown as a map. */
	@Test
	void aSiteHasAreasWhereANodeBelowTheRootHasAMap() {
		Catalog root = new Catalog("site", "Site");
		Catalog building = new Catalog("building", "Building");
		root.getChildren().add(building);
		assertFalse(new Criteria(root).getFeatureSet().includesSiteAreas());

		Catalog floor = new Catalog("floor", "Floor");
		building.getChildren().add(floor);
		floor.setTexture(new Document4(Paths.get("floor.png")));
		assertTrue(new Criteria(root).getFeatureSet().includesSiteAreas());
	}
}
