package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.imageio.ImageIO;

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

		viewer.nextStation();
		assertEquals(new Vector3d(1, 2, 3), viewer.getCameraPosition());
		viewer.nextStation();
		assertEquals(new Vector3d(4, 5, 6), viewer.getCameraPosition());
		viewer.nextStation();
		assertEquals(new Vector3d(1, 2, 3), viewer.getCameraPosition());
		viewer.previousStation();
		assertEquals(new Vector3d(4, 5, 6), viewer.getCameraPosition());
	}

	/**
	 * Opening a project opens the site of its folder: it has local areas where a folder below it holds a map image.
	 * The site opens before the profile registry, which stops at its emptied string table, is told; its nodes are
	 * those of the view the project opens in, where the page view shows them.
	 */
	@Test
	void openingAProjectOpensTheSiteOfItsFolder() throws Exception {
		Criteria before = AppContext4.getInstance().getCriteria();
		ExportKey viewBefore = AppContext5.getInstance().getCurrentView();
		ConnectOptions options = new ConnectOptions();
		Path project = dir.resolve("site.project");
		Files.writeString(project, "title=Site");
		Files.createDirectories(dir.resolve("building/floor"));
		Files.writeString(dir.resolve("building/index.html"), "<html></html>");
		AppSession session = new AppSession();
		session.setBaseDir(dir.toString());
		session.setProjectId("site.project");
		try {
			assertThrows(NullPointerException.class, () -> ProjectLoader.load(options, session, null));
			Catalog root = AppContext4.getInstance().getCriteria().getRoot();
			Catalog building = root.getChildren().get(0);
			assertEquals("index.html", building.getPagePath());
			assertFalse(AppContext4.getInstance().getCriteria().getFeatureSet().includesSiteAreas());

			Path plan = dir.resolve("building/floor/plan.png");
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", plan.toFile());
			assertThrows(NullPointerException.class, () -> ProjectLoader.load(options, session, null));
			Criteria site = AppContext4.getInstance().getCriteria();
			assertTrue(site.getFeatureSet().includesSiteAreas());
			Document4 map = site.getRoot().getChildren().get(0).getChildren().get(0).getTexture();
			assertEquals(plan, map.getLocation());
			assertEquals("floor", map.getCatalog().getTitle());
			assertTrue(AppContext5.contains(AppContext5.getInstance().getCurrentView(), map.getCatalog()));
		} finally {
			AppContext4.getInstance().setCriteria(before);
			AppContext5.getInstance().setCurrentView(viewBefore);
		}
	}

	/** The window's viewer, which shows the navigation menu, steps through the scans of the application's project. */
	@Test
	void theWindowsViewerStepsThroughTheProjectsScans() throws Exception {
		writeScan(dir.resolve("a" + ScanData.fileType.extension()), 1, 2, 3);
		AppSession.getInstance().setBaseDir(dir.toString());
		ViewerDocument viewer;
		try {
			viewer = new ViewerDocument(null, null, RefreshMode.MANUAL, true, null);
		} finally {
			AppSession.getInstance().setBaseDir(null);
		}
		viewer.nextStation();
		assertEquals(new Vector3d(1, 2, 3), viewer.getCameraPosition());
	}
}
