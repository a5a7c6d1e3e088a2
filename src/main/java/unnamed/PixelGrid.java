package unnamed;

import java.awt.image.BufferedImage;

/** The pixels of an image as ARGB values, row by row. */
public class PixelGrid {

	private final int width;
	private final int height;
	private final int[] pixels;

	public PixelGrid(int width, int height, int[] pixels) {
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}

	public BufferedImage toImage() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// pixels must hold at least width × height values, row after row with no padding, since
		// the scan size is width.
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return image;
	}
}
