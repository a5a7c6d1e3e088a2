package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/** A box in space that tools and filters work on. */
public class Tool extends Bounds {
	private boolean enabled = true;
	private boolean active;

	/** Whether the box holds anything. */
	public static boolean isNonEmpty(Tool bounds) {
		// Null counts as empty, so callers need not check for null first.
		return bounds != null && bounds.isDefined();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the tool can be picked as the handle of the window: once its box holds anything. */
	public boolean isSelectable() {
		// Depends only on the box. Being enabled or active plays no part.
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
		// Only the active flag is cleared. The box stays as it is.
		active = false;
	}

	/** What the tool has picked: its box. */
	public Tool getState() {
		// Returns the tool itself, not a copy, so changing the result changes the tool.
		return this;
	}

	/** Draws the box's extent in x and y, mapped by the transform; the active tool in the selection colour. */
	public void draw(Graphics g, AffineTransform transform, boolean active) {
		if (!isDefined())
			return;
		// Only x and y are drawn and z is dropped. A rotating transform gives a shape that is not
		// an upright rectangle.
		Shape box = transform.createTransformedShape(new Rectangle2D.Double(getMinX(), getMinY(),
				getSizeX(), getSizeY()));
		// The active argument, not the field, picks the colour. g must be a Graphics2D for the
		// cast below.
		g.setColor(active ? Color.ORANGE : Color.CYAN);
		((Graphics2D) g).draw(box);
	}
}
