package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** A tool that picks points of an image with the mouse; its box grows over the points picked. */
public class PointTool extends Tool {

	private Point2D hover;

	/** Where the mouse is, in the image's pixels. */
	public void setHover(Point2D hover) {
		this.hover = hover;
	}

	/** Picks the point, given in the image's pixels. */
	public void onClick(Point2D point) {
		// Picked points lie at z 0, in the image's plane.
		add(point.getX(), point.getY(), 0);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean active) {
		super.draw(g, transform, active);
		// Only the active tool draws the hover cross.
		if (hover != null && active) {
			// Maps the hover point to the screen, then rounds to whole pixels; the cross spans 11
			// pixels each way, from x - 5 to x + 5.
			Point2D at = transform.transform(hover, null);
			g.setColor(Color.RED);
			int x = (int) Math.round(at.getX());
			int y = (int) Math.round(at.getY());
			g.drawLine(x - 5, y, x + 5, y);
			g.drawLine(x, y - 5, x, y + 5);
		}
	}
}
