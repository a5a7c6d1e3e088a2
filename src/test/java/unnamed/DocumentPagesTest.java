package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A document of an image file knows its pages and their size, as its tool tip shows them. */
class DocumentPagesTest {

	@Test
	void imageFileGivesPageCountAndSizeAndOtherFilesNone(@TempDir Path dir) throws Exception {
		Path image = dir.resolve("scan.png");
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		Document3 document = Document3.create(image, DocumentCategory.Subscriptions, null);
		assertEquals(1, document.getPageCount());
		assertEquals(30, document.getWidth());
		assertEquals(20, document.getHeight());

		Path text = Files.writeString(dir.resolve("notes.txt"), "no image");
		Document3 other = Document3.create(text, DocumentCategory.Subscriptions, null);
		assertEquals(0, other.getWidth());
		assertEquals(1, other.getPageCount());
	}
}
