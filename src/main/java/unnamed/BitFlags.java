package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import geometry.Point2;
import geometry.Point3;
import geometry.Transform;
import org.jogamp.vecmath.Tuple3f;

/** Draws the markers and labels of shapes over a view. */
public class BitFlags {

	/** Marker shapes: 3 a cross, 6 a small square, 12 a large square. */
	public static void drawMarker(Point3 point, int shape, Node2 node, Graphics2D g, Color fill, Color border,
			boolean filled, boolean outlined, Composite composite) {
		if (point == null)
			return;
		Point2 p = node.toScreen(point);
		int x = (int) Math.round(p.x), y = (int) Math.round(p.y);
		Composite old = g.getComposite();
		if (composite != null)
			g.setComposite(composite);
		if (shape == 3) {
			g.setColor(border != null ? border : fill);
			g.drawLine(x - 4, y, x + 4, y);
			g.drawLine(x, y - 4, x, y + 4);
		} else {
			// Odd sizes round down: 6 and 7 both draw a 6-pixel square centred on the point.
			int half = shape / 2;
			if (filled && fill != null) {
				g.setColor(fill);
				g.fillRect(x - half, y - half, 2 * half, 2 * half);
			}
			if (outlined && border != null) {
				g.setColor(border);
				g.drawRect(x - half, y - half, 2 * half, 2 * half);
			}
		}
		// Restores the composite so later drawing is unaffected. The colour stays as set here.
		g.setComposite(old);
	}

	/** Draws the marker in the colour, darker on layers after the first, with a thick outline where bold. */
	public static void drawMarker(Point3 point, int shape, Node2 node, Graphics2D g, int layer, Color color,
			boolean filled, boolean outlined, Composite composite, boolean bold) {
		// The colour must not be null.
		Color c = layer > 0 ? color.darker() : color;
		if (bold)
			g.setStroke(new BasicStroke(2));
		drawMarker(point, shape, node, g, c, Color.DARK_GRAY, filled, outlined, composite);
		// The stroke is then a plain one-pixel stroke, whatever it was before the call.
		if (bold)
			g.setStroke(new BasicStroke(1));
	}

	/** Draws the marker at the point, if there is one. */
	public static void drawFlagged(Point3 point, int shape, Node2 node, Graphics2D g, Color fill, Color border,
			boolean filled, boolean outlined, Composite composite) {
		drawMarker(point, shape, node, g, fill, border, filled, outlined, composite);
	}

	/** The point as "x y z" in the unit system, in the transform's coordinates where one is given. */
	public static String formatPosition(Point3 point, Transform transform, UnitSystem units) {
		// Works on a copy, so the transform leaves the caller's point unchanged.
		Point3 p = new Point3(point);
		if (transform != null)
			transform.transform(p);
		UnitSystem u = units != null ? units : new UnitSystem();
		return u.format(p.x) + " " + u.format(p.y) + " " + u.format(p.z);
	}

	/**
	 * Draws the text beside the point, offset by (dx, dy) pixels, on a box with the padding where boxed; the
	 * colours and font default to black on white and the view's font.
	 */
	public static void drawLabel(Point3 point, String text, boolean boxed, boolean above, Color foreground,
			Color background, int dx, int dy, int padding, Font font, Node2 node, Graphics2D g, boolean antialias) {
		Point2 p = node.toScreen(point);
		if (font != null)
			g.setFont(font);
		if (antialias)
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int w = g.getFontMetrics().stringWidth(text), h = g.getFontMetrics().getHeight();
		// The baseline sits above or below the point. With h 16 and padding 2, above puts it 10
		// pixels up and below puts it 18 pixels down, so the text clears the point.
		int x = (int) p.x + dx + padding, y = (int) p.y + dy - (above ? padding + h / 2 : -padding - h);
		if (boxed) {
			g.setColor(background != null ? background : Color.WHITE);
			// The box top is the baseline less the ascent (height minus descent) and the padding,
			// so the box encloses the whole text plus the padding on every side.
			g.fillRect(x - padding, y - h + g.getFontMetrics().getDescent() - padding, w + 2 * padding, h + 2 * padding);
		}
		g.setColor(foreground != null ? foreground : Color.BLACK);
		g.drawString(text, x, y);
	}

	/** Draws a point's marker: a square of the size. */
	public static void drawPoint(Point3 point, int size, Node2 node, Graphics2D g, Color fill, Color border,
			boolean filled, boolean outlined, Composite composite) {
		drawMarker(point, size, node, g, fill, border, filled, outlined, composite);
	}

	/** Draws the line between the points, as wide as the width in metres at the view's scale, at least a pixel. */
	public static void drawLine(Point3 a, Point3 b, double width, Color color, Node2 node, Graphics2D g) {
		Point2 p = node.toScreen(a), q = node.toScreen(b);
		// Converts the width to pixels by projecting a point that many metres along x from a and
		// measuring its screen distance from a. The minimum of 1 keeps thin lines visible.
		Point2 w = node.toScreen(new Point3(a.x + width, a.y, a.z));
		Stroke old = g.getStroke();
		g.setStroke(new BasicStroke((float) Math.max(1, Math.hypot(w.x - p.x, w.y - p.y))));
		g.setColor(color);
		g.drawLine((int) Math.round(p.x), (int) Math.round(p.y), (int) Math.round(q.x), (int) Math.round(q.y));
		// Restores the caller's stroke. The colour stays as set here.
		g.setStroke(old);
	}

	/** Draws a filled square marker of the size at the point. */
	public static void drawMarker(Tuple3f point, Composite composite, int size, Color color, Node2 node,
			Graphics2D g) {
		if (point != null)
			drawMarker(new Point3(point), size, node, g, color, Color.DARK_GRAY, true, true, composite);
	}
}
