package unnamed;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.Set;

import geometry.Point2;
import geometry.Point3;
import geometry.RgbColor;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;

/**
 * Stand-in for the renderer's view node, which is not part of this build: a parallel projection of the world onto a
 * view of a size in pixels, which the view that owns the node sets (see {@link ShapePicker#getNode}), with the
 * view's selection, cursor and the colours and appearances of elements in their states.
 */
public class Node2 {

	/** What the node shows, such as the joint it stands for. */
	private Object owner;

	/** The view's name, such as "top" or "3d". */
	private String viewName = "";
	/** The view's orientation: world to view coordinates, the view looking along its negative z axis. */
	private final Transform view = new Transform();
	/** Pixels per metre, and the size of the view in pixels. */
	private double pixelsPerUnit = 100;
	/**
	 * These stay in force until setView is called: 800x600 pixels at 100 pixels per unit.
	 */
	private int width = 800, height = 600;
	/**
	 * A linked set keeps insertion order and holds each element once.
	 */
	private final Set<Object> selection = new LinkedHashSet<>();
	private Point3 cursor;
	private static VisualStyles styles;

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public String getViewName() {
		return viewName;
	}

	/** Sets the parallel projection: the view's orientation, its scale and its size in pixels. */
	public void setView(Matrix4d worldToView, double pixelsPerUnit, int width, int height) {
		view.set(worldToView);
		this.pixelsPerUnit = pixelsPerUnit;
		this.width = width;
		this.height = height;
	}

	/** The elements selected in the view. */
	public Set<Object> getSelection() {
		return selection;
	}

	/** The elements the view shows marked: its selection. */
	public Set<Object> getViewport() {
		// This is the same set as getSelection, so a change through either shows in both.
		return selection;
	}

	/** The screen position of the point. */
	public Point2 toScreen(Tuple3d point) {
		Point3 p = new Point3(point);
		view.transform(p);
		// Screen y grows downwards, so view y is negated. At 800x600 and 100 pixels per unit, view
		// point (1, 2) lands on pixel (500, 100).
		return new Point2(width / 2.0 + p.x * pixelsPerUnit, height / 2.0 - p.y * pixelsPerUnit);
	}

	/** The point in the world at the screen position and the depth along the view. */
	public Point3 fromScreen(double x, double y, double depth) {
		// This reverses toScreen: pixel (500, 100) at the default size and scale gives view (1,
		// 2), and depth becomes view z.
		Point3 p = new Point3((x - width / 2.0) / pixelsPerUnit, (height / 2.0 - y) / pixelsPerUnit, depth);
		// Inverting a copy leaves the view transform itself unchanged.
		Transform inverse = new Transform(view);
		inverse.invert();
		inverse.transform(p);
		return p;
	}

	/** The direction the view looks in at the screen position, in the world, or in the system's axes where one is given. */
	public Vector3 directionAt(int x, int y, GeometryFactory system) {
		Transform inverse = new Transform(view);
		inverse.invert();
		// The projection is parallel, so x and y do not matter: every pixel looks along view -z.
		Vector3 d = new Vector3(0, 0, -1);
		inverse.transform(d);
		if (system != null && system.getAxisFrame() != null) {
			Vector3d local = system.getAxisFrame().toLocal(d.x, d.y, d.z);
			d.set(local);
		}
		// Normalised after any change of axes, so the result has unit length either way.
		d.normalize();
		return d;
	}

	/** The camera of the view: the view itself, as its projection is parallel. */
	public Node2 getCamera(ConnectOptions options) {
		// Every view is its own camera, whatever the options.
		return this;
	}

	/**
	 * Casts the ray through the screen position, moved by (dx, dy) pixels: its front and back points a view's depth
	 * apart, its direction, and the view's right direction.
	 */
	public void castRay(int x, int y, int dx, int dy, ConnectOptions options, Point3 front, Point3 back,
			Vector3 direction, Vector3 right) {
		// This is the larger side in units: at 800x600 and 100 pixels per unit it is 8, so front
		// lies at view z 8 and back at -8.
		double depth = Math.max(width, height) / pixelsPerUnit;
		front.set(fromScreen(x + dx, y + dy, depth));
		back.set(fromScreen(x + dx, y + dy, -depth));
		// Front to back is the direction the view looks in.
		direction.sub(back, front);
		direction.normalize();
		// pixelsPerUnit pixels to the right on screen is one unit, so this point is one unit right
		// of front.
		Point3 r = fromScreen(x + dx + pixelsPerUnit, y + dy, depth);
		right.sub(r, front);
		right.normalize();
	}

	/** The plane of the screen: its normal towards the viewer, a point on it and its up direction. */
	public void getViewPlane(Vector3 normal, Point3 origin, Vector3 up, ConnectOptions options) {
		Vector3 d = directionAt(width / 2, height / 2, null);
		// Negated so that the normal points towards the viewer.
		normal.negate(d);
		origin.set(fromScreen(width / 2.0, height / 2.0, 0));
		// A point pixelsPerUnit pixels higher on screen (smaller y) is one unit up, so the
		// difference is the up direction.
		up.sub(fromScreen(width / 2.0, height / 2.0 - pixelsPerUnit, 0), origin);
		up.normalize();
	}

	/** The key of the style of an element in the state, named by the prefix. */
	public static String styleKey(SelectionState state, String prefix, Color color, Node2 node) {
		// Red gives the suffix ":ffff0000", alpha first; with no colour the suffix is left out.
		return state + ":" + prefix + (color != null ? ":" + Integer.toHexString(color.getRGB()) : "");
	}

	/** The colour an element in the state is drawn in: the selection colour for chosen vertices, else its own. */
	public static Color lookupColor(SelectionState state, String name, Color color, Object appearance,
			Node2 node) {
		// Only the state and the colour decide the result; the name, appearance and node do not.
		switch (state) {
		case SELECTED_VERTEX:
			return Color.ORANGE;
		case SELECTED:
			return Color.YELLOW;
		case HOVERED:
			return Color.CYAN;
		default:
			// Unselected elements keep their own colour, or light grey when they have none.
			return color != null ? color : Color.LIGHT_GRAY;
		}
	}

	public static Color color(SelectionState state, String name, Color color, Object appearance,
			Node2 node) {
		return lookupColor(state, name, color, appearance, node);
	}

	/** The colour of an element in the state on the layer: layers after the first are drawn darker. */
	public static Color styleColor(SelectionState state, String name, int layer, Object appearance, Node2 node) {
		// No own colour is passed, so states outside the selection come out light grey here.
		Color c = lookupColor(state, name, null, appearance, node);
		// Layer 0 and below keep the colour; any positive layer is darkened once, however deep.
		return layer > 0 ? c.darker() : c;
	}

	public static RgbColor lookupSelection(SelectionState state, String name, Object appearance, Node2 node) {
		return new RgbColor(lookupColor(state, name, null, appearance, node));
	}

	/**
	 * A lit appearance in the colour, brighter where highlighted; see-through where the element cannot be edited,
	 * wireframe where the style is "wire".
	 */
	public static Appearance createAppearance(String style, boolean yUp, boolean editable, int layer,
			boolean highlight, Object texture, Color color, Node2 node, boolean lit) {
		Appearance appearance = new Appearance();
		// The same light grey fallback as lookupColor.
		Color c = color != null ? color : Color.LIGHT_GRAY;
		if (highlight)
			c = c.brighter();
		RgbColor rgb = new RgbColor(c);
		appearance.setColoringAttributes(new ColoringAttributes(rgb, ColoringAttributes.SHADE_GOURAUD));
		if (lit) {
			// Only lit appearances get a material, and its diffuse colour matches the flat colour.
			Material material = new Material();
			material.setDiffuseColor(rgb);
			appearance.setMaterial(material);
		}
		// Elements that cannot be edited are blended at half transparency.
		if (!editable)
			appearance.setTransparencyAttributes(new TransparencyAttributes(
					TransparencyAttributes.BLENDED, 0.5f));
		PolygonAttributes polygons = new PolygonAttributes();
		// Both faces are drawn, so open surfaces stay visible from behind.
		polygons.setCullFace(PolygonAttributes.CULL_NONE);
		// The style is compared ignoring case, and a null style gives filled polygons.
		if ("wire".equalsIgnoreCase(style))
			polygons.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		appearance.setPolygonAttributes(polygons);
		return appearance;
	}

	/** The key the view's styles are kept under: its name. */
	public String getKey() {
		return viewName;
	}

	/** The point under the mouse, into the point where one is given; the centre of the view before the mouse moved. */
	public Point3 getCursor(Point3 into) {
		// Until a cursor is set, this is the centre of the view on the screen plane.
		Point3 p = cursor != null ? cursor : fromScreen(width / 2.0, height / 2.0, 0);
		if (into == null)
			return new Point3(p);
		into.set(p);
		return into;
	}

	public void setCursor(Point3 cursor) {
		this.cursor = cursor;
	}

	/** The appearance of a surface in its state, as the shared visual styles make it. */
	public static synchronized Appearance styleAppearance(String text, boolean selected,
			boolean hovered, float alpha, String style, String appearanceKey, Color color, Node2 node,
			boolean morph) {
		// Created on first use; the synchronized method lets concurrent first calls share one
		// instance.
		if (styles == null)
			styles = new VisualStyles();
		return styles.styleAppearance(text, selected, hovered, alpha, style, appearanceKey, color, node, morph);
	}

	/** The colour of an element in the state, as lookupColor gives it. */
	public static Color stateColor(SelectionState state, String name, Color color, Object appearance,
			Node2 node) {
		return lookupColor(state, name, color, appearance, node);
	}
}
