package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import app.batch.LoadMode;

/**
 * The images of a document, one for each view mode, in PNG files beside the document's file and named after it:
 * the document's name less its extension, an underscore, the mode in lower case.
 */
public class NameBuilder {

	private final Path document;
	private int bandCount;

	public NameBuilder(Path document) {
		this.document = document;
	}

	/** Reads the image of the mode, whole (the only load mode there is); it fails where the file can't be read. */
	public PixelGrid load(ViewMode2 mode, LoadMode loadMode) {
		String name = document.getFileName().toString();
		int dot = name.lastIndexOf('.');
		// For scene.v2.xml and a mode named TOP this gives scene.v2_top.png. A name like .cfg
		// keeps its leading dot, because dot > 0 fails.
		Path file = document.resolveSibling((dot > 0 ? name.substring(0, dot) : name) + "_" + mode.name().toLowerCase() + ".png");
		BufferedImage image = ImageUtil.read(file.toFile());
		if (image == null) {
			// A null image becomes an unchecked error, so callers need not declare IOException.
			throw new UncheckedIOException(new IOException("cannot read " + file));
		}
		// Set before the conversion, so this is the band count of the image read last.
		bandCount = image.getRaster().getNumBands();
		return ImageUtil.toPixels(image);
	}

	/** The number of bands of the image loaded last; 0 before any. */
	public int getBandCount() {
		return bandCount;
	}
}
