package unnamed;

import java.awt.image.BufferedImage;

/** An image read from a file. */
public class ImageMetadata {

	private final BufferedImage source;

	public ImageMetadata(BufferedImage source) {
		// The image is kept as given.
		this.source = source;
	}

	public BufferedImage getSource() {
		return source;
	}
}
