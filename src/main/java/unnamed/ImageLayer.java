package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import c.ImagePoint;

/** A mark over an image: a vertical line through its centre, in the image's pixels. */
public class ImageLayer {

	private final BufferedImage image;
	private ImagePoint center;

	public ImageLayer(BufferedImage image) {
		this.image = image;
	}

	public ImagePoint getCenter() {
		return center;
	}

	public void setCenter(ImagePoint center) {
		this.center = center;
	}

	/** Draws the mark; g draws in the image's pixels. */
	public void paint(Graphics2D g) {
		// With no centre set, nothing is drawn.
		if (center == null)
			return;
		g.setColor(Color.RED);
		// The line grows with the image: 2000 pixels wide gives a 4-pixel stroke, never less than
		// 1.
		g.setStroke(new BasicStroke(Math.max(1f, image.getWidth() / 500f)));
		// Rounded to the nearest pixel column.
		int x = (int) Math.round(center.x);
		g.drawLine(x, 0, x, image.getHeight());
	}
}
