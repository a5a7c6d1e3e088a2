package unnamed;

/** A box in space that tools and filters work on. */
public class Tool extends Bounds {

	/** Whether the box holds anything. */
	public static boolean isNonEmpty(Tool bounds) {
		return bounds != null && bounds.isDefined();
	}

	private boolean enabled = true;
	private boolean active;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the tool can be picked as the handle of the window: once its box holds anything. */
	public boolean isSelectable() {
		return isDefined();
	}

	public void activate() {
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	/** Ends what the tool was doing: it is no longer the active handle. */
	public void reset() {
		active = false;
	}

	/** What the tool has picked: its box. */
	public Tool getState() {
		return this;
	}

	/** Draws the box's extent in x and y, mapped by the transform; the active tool in the selection colour. */
	public void draw(java.awt.Graphics g, java.awt.geom.AffineTransform transform, boolean active) {
		if (!isDefined())
			return;
		java.awt.Shape box = transform.createTransformedShape(new java.awt.geom.Rectangle2D.Double(getMinX(), getMinY(),
				getSizeX(), getSizeY()));
		g.setColor(active ? java.awt.Color.ORANGE : java.awt.Color.CYAN);
		((java.awt.Graphics2D) g).draw(box);
	}
}
