package unnamed;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import geometry.Point3;
import org.jogamp.java3d.Transform3D;

/**
 * Stand-in for the 3D view of a document: the full program draws the elements with its renderer, which is not
 * part of this build. This one keeps the view's settings and the element it is turned to, and names that element.
 */
public class DocumentView extends Document5 {

	private ViewStyle style;
	/**
	 * These two shadow the private fields of Document5. The getters and setters below override the
	 * base ones, which never reach the base fields. Unlike the base, cameraLinked starts true
	 * here.
	 */
	private Projection projection = Projection.PERSPECTIVE;
	private boolean cameraLinked = true;
	private boolean selectionVisible;
	private BaseShape focused;
	/**
	 * By default every shape is drawn.
	 */
	private Predicate<BaseShape> filter = shape -> true;

	// The camera of the view: its transform, clipping plane and zoom; and whether the view is attached to its scene.
	private final Transform3D viewTransform = new Transform3D();
	private Geometry2.Vector3 clipPlane;
	private double zoom = 1;
	private boolean attached;
	private final List<Runnable> whenReady = new ArrayList<>();

	public ViewStyle getStyle() {
		return style;
	}

	public void setStyle(ViewStyle style) {
		this.style = style;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	public boolean isCameraLinked() {
		return cameraLinked;
	}

	public void setCameraLinked(boolean cameraLinked) {
		this.cameraLinked = cameraLinked;
	}

	public boolean isSelectionVisible() {
		return selectionVisible;
	}

	public void setSelectionVisible(boolean selectionVisible) {
		this.selectionVisible = selectionVisible;
		repaint();
	}

	/** The shapes this view draws. */
	public Predicate<BaseShape> getFilter() {
		return filter;
	}

	public void setFilter(Predicate<BaseShape> filter) {
		this.filter = filter;
	}

	/** Turns the camera to the element, at the given point of it where one is given. */
	public void focus(BaseShape element, Point3 at, boolean animate, CameraMode mode) {
		this.focused = element;
		repaint();
	}

	public BaseShape getFocused() {
		return focused;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (focused != null)
			g.drawString(String.valueOf(focused), 10, 20);
	}

	/** Draws the view anew. */
	public void refresh() {
		revalidate();
		repaint();
	}

	public Transform3D getViewTransform() {
		// A copy, so callers cannot change the camera without a repaint.
		return new Transform3D(viewTransform);
	}

	/** Sets the camera transform; the node it is relative to is the scene's root where none is given. */
	public void setViewTransform(Geometry2.Transform transform, TreeNode relativeTo, boolean animate) {
		viewTransform.set(transform);
		repaint();
	}

	/** The normal of the clipping plane, in the coordinates of the node (the scene's where none is given); null where none is set. */
	public Geometry2.Vector3 getClipPlane(TreeNode relativeTo) {
		return clipPlane;
	}

	public void setClipPlane(Geometry2.Vector3 plane, TreeNode relativeTo) {
		clipPlane = plane;
		repaint();
	}

	public double getZoom() {
		return zoom;
	}

	/**
	 * The float is widened to double when stored.
	 */
	public void setZoom(float zoom) {
		this.zoom = zoom;
		repaint();
	}

	/** Attaches the view to its scene; the tasks waiting for it run. */
	public void attach() {
		// Set before the tasks run, so a task that calls invokeWhenReady runs at once instead of
		// being added to the list during the loop.
		attached = true;
		// Tasks run in the order they were queued. The list is cleared only after all have run.
		for (Runnable task : whenReady)
			task.run();
		whenReady.clear();
	}

	public void detach() {
		// Tasks still waiting are kept and run on the next attach.
		attached = false;
	}

	/** Runs the task once the view is attached: now where it is, or where it need not wait. */
	public void invokeWhenReady(boolean wait, Runnable task) {
		// With wait false the task runs at once, even while the view is detached.
		if (attached || !wait)
			task.run();
		else
			whenReady.add(task);
	}
}
