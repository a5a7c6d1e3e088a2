package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2;
import geometry.Point3;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

/**
 * Draws lines into a scene group. A style name that holds "dash" or "dot" draws dashed or dotted; a selected
 * line is twice as wide, a hovered one brighter; the key names the shape the line belongs to.
 */
public class Lines {

	/**
	 * Adds one two-point segment, built by createSegment, as a new child of the group.
	 */
	public static void drawLine(Group group, double x1, double y1, double z1, double x2, double y2, double z2, Color color,
			String style, boolean pickable, float width, boolean antialiased, Node2 node, boolean selected, boolean hovered,
			String key) {
		group.addChild(createSegment(x1, y1, z1, x2, y2, z2, color, style, pickable, width, antialiased, node, selected,
				hovered, key));
	}

	/** Draws the line through the points in turn. */
	public static void drawPolyline(Group group, List<? extends Point3f> points, Color color, String style,
			boolean pickable, boolean antialiased, Node2 node, boolean selected, boolean hovered, String key) {
		// A width of 0 means the default width of 1, which is set in shape.
		drawPolyline(group, points, color, style, pickable, 0f, antialiased, selected, hovered, key);
	}

	private static void drawPolyline(Group group, List<? extends Point3f> points, Color color, String style,
			boolean pickable, float width, boolean antialiased, boolean selected, boolean hovered, String key) {
		// Fewer than two points make no strip, so nothing is added.
		if (points.size() < 2) {
			return;
		}
		// This is one strip through all points. The last array holds the vertex count of each
		// strip.
		LineStripArray strip = new LineStripArray(points.size(), GeometryArray.COORDINATES, new int[] { points.size() });
		for (int i = 0; i < points.size(); i++) {
			strip.setCoordinate(i, points.get(i));
		}
		group.addChild(shape(strip, color, style, pickable, width, antialiased, selected, hovered, key));
	}

	/**
	 * Coordinates are narrowed to float. The shape is returned to the caller, not added to any
	 * group.
	 */
	public static Shape3D createSegment(double x1, double y1, double z1, double x2, double y2, double z2, Color color,
			String style, boolean pickable, float width, boolean antialiased, Node2 node, boolean selected,
			boolean hovered, String key) {
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new Point3f((float) x1, (float) y1, (float) z1));
		line.setCoordinate(1, new Point3f((float) x2, (float) y2, (float) z2));
		return shape(line, color, style, pickable, width, antialiased, selected, hovered, key);
	}

	private static Shape3D shape(GeometryArray geometry, Color color, String style, boolean pickable, float width,
			boolean antialiased, boolean selected, boolean hovered, String key) {
		// Hovering brightens the colour through Color.brighter. The colour is flat-shaded, with no
		// lighting.
		Color shown = hovered ? color.brighter() : color;
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(shown.getRGBColorComponents(null)),
				ColoringAttributes.SHADE_FLAT));
		String name = style == null ? "" : style.toLowerCase();
		// Case is ignored, and "dash" is checked before "dot", so a style naming both draws
		// dashed. A null style draws solid.
		int pattern = name.contains("dash") ? LineAttributes.PATTERN_DASH
				: name.contains("dot") ? LineAttributes.PATTERN_DOT : LineAttributes.PATTERN_SOLID;
		// A non-positive width falls back to 1. Selection then doubles it, so 1.5 becomes 3.
		float lineWidth = width > 0 ? width : 1f;
		appearance.setLineAttributes(new LineAttributes(selected ? 2 * lineWidth : lineWidth, pattern, antialiased));
		Shape3D shape = new Shape3D(geometry, appearance);
		shape.setPickable(pickable);
		shape.setName(key);
		return shape;
	}

	/** Draws the line through the points, back to the first where closed, dashed where asked. */
	public static void draw(Group group, List<? extends Point3f> points, Color color, String style, boolean closed,
			boolean pickable, float width, boolean dashed, Node2 node, boolean selected, boolean hovered, String key) {
		// The list is copied so that closing the line does not change the caller's list.
		List<Point3f> line = new ArrayList<>(points);
		if (closed && !points.isEmpty())
			line.add(points.get(0));
		// The dashed flag overrides the style, and lines drawn here are always antialiased.
		drawPolyline(group, line, color, dashed ? "dash" : style, pickable, width, true, selected, hovered, key);
	}

	/** The lines of "key=value" text as properties. */
	public static PropertyMap parse(String text) {
		PropertyMap map = new PropertyMap();
		map.parse(text);
		return map;
	}

	/**
	 * How much farther from the center the mouse is now than where it was pressed, on the screen: the factor a
	 * dragged handle scales its shape by; 0 where the press was on the center. The handle stands in for the press
	 * point where it is not known.
	 */
	public static double dragRatio(int pressX, int pressY, int x, int y, Node2 node, Point3 handle,
			Point3 center, ConnectOptions options) {
		// All distances are in screen pixels, measured from the center's projection.
		Point2 c = node.toScreen(center);
		double base = Math.hypot(pressX - c.x, pressY - c.y);
		// If the press was exactly on the center, the handle's screen distance becomes the base
		// instead.
		if (base == 0 && handle != null) {
			Point2 h = node.toScreen(handle);
			base = Math.hypot(h.x - c.x, h.y - c.y);
		}
		// Example: pressed 50 px from the center and now 75 px away gives 1.5. A base that is
		// still 0 gives 0 rather than dividing by zero.
		return base == 0 ? 0 : Math.hypot(x - c.x, y - c.y) / base;
	}

	/** The "key=value" lines of the text as properties, as parse reads them. */
	public static PropertyMap find(String text) {
		// Same as parse, returning a new map on each call.
		return parse(text);
	}
}
