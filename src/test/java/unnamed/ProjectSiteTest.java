package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectSiteTest {

	@TempDir
	Path dir;

	/**
	 * Opening a project opens the site of its folder (ProjectLoader.load reads it through Catalog.read): a folder's
	 * first HTML file is its page, and the site has local areas where a folder below it holds a map image.
	 */
	@Test
	void openingAProjectOpensTheSiteOfItsFolder() throws Exception {
		// The floor folder holds no image yet, so this first read must find no site areas.
		Files.createDirectories(dir.resolve("building/floor"));
		Files.writeString(dir.resolve("building/index.html"), "<html></html>");
		assertFalse(new Criteria(Catalog.read(dir)).getFeatureSet().includesSiteAreas());

		Path plan = dir.resolve("building/floor/plan.png");
		// A 4×4 image in the floor folder is enough for the folder to count as a map.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", plan.toFile());
		Criteria site = new Criteria(Catalog.read(dir));
		assertTrue(site.getFeatureSet().includesSiteAreas());
		// building is the root's only child, so index 0 is always it.
		Catalog building = site.getRoot().getChildren().get(0);
		assertEquals("index.html", building.getPagePath());
		assertEquals(plan, building.getChildren().get(0).getTexture().getLocation(), "the floor's map");
	}
}
