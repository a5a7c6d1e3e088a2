package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** A mark over an image: a vertical line through its centre, in the image's pixels. */
public class ImageLayer {

	private final BufferedImage image;
	private c.u center;

	public ImageLayer(BufferedImage image) {
		this.image = image;
	}

	public c.u getCenter() {
		return center;
	}

	public void setCenter(c.u center) {
		this.center = center;
	}

	/** Draws the mark; g draws in the image's pixels. */
	public void paint(Graphics2D g) {
		if (center == null)
			return;
		g.setColor(Color.RED);
		g.setStroke(new BasicStroke(Math.max(1f, image.getWidth() / 500f)));
		int x = (int) Math.round(center.x);
		g.drawLine(x, 0, x, image.getHeight());
	}
}
