package unnamed;

import java.awt.Graphics;
import java.util.function.Predicate;

import javax.swing.JComponent;

/**
 * Stand-in for the 3D view of a document: the full program draws the elements with its renderer, which is not
 * part of this build. This one keeps the view's settings and the element it is turned to, and names that element.
 */
public class DocumentView extends JComponent {

	private ViewStyle style;
	private Projection projection = Projection.PERSPECTIVE;
	private boolean cameraLinked = true;
	private boolean selectionVisible;
	private BaseShape focused;
	private CameraMode cameraMode;
	private Predicate<BaseShape> filter = shape -> true;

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
	public void focus(BaseShape element, geometry.Point3 at, boolean animate, CameraMode mode) {
		this.focused = element;
		this.cameraMode = mode;
		repaint();
	}

	public BaseShape getFocused() {
		return focused;
	}

	public CameraMode getCameraMode() {
		return cameraMode;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (focused != null)
			g.drawString(String.valueOf(focused), 10, 20);
	}
}
