package unnamed;

import java.util.Objects;

import geometry.Point3f;
import geometry.Vector2;

/**
 * Two corners of a page that are known both on the page and in space: origin and extent are the page's points,
 * offset and direction the points in space they lie at.
 */
public class CornerBox {

	Point3f offset;
	Vector2 origin;
	Point3f direction;
	Vector2 extent;

	public CornerBox() {
		clear();
	}

	/**
	 * The corners are copies of the other box's corners, as set makes them.
	 */
	public CornerBox(CornerBox other) {
		set(other);
	}

	/**
	 * Keeps the given point itself, not a copy, so changing that point afterwards changes the box.
	 */
	public void setOffset(Point3f offset) {
		this.offset = offset;
	}

	public void setOrigin(Vector2 origin) {
		this.origin = origin;
	}

	public void setDirection(Point3f direction) {
		this.direction = direction;
	}

	public void setExtent(Vector2 extent) {
		this.extent = extent;
	}

	/** Puts all corners back to zero. */
	public void clear() {
		offset = new Point3f();
		origin = new Vector2();
		direction = new Point3f();
		extent = new Vector2();
	}

	/** Takes copies of the other box's corners. */
	public void set(CornerBox other) {
		offset = new Point3f(other.offset);
		origin = new Vector2(other.origin);
		direction = new Point3f(other.direction);
		extent = new Vector2(other.extent);
	}

	@Override
	public boolean equals(Object obj) {
		// Space points compare by their own equals and page points by x and y, so equal boxes
		// always hash alike below.
		if (!(obj instanceof CornerBox))
			return false;
		CornerBox other = (CornerBox) obj;
		return Objects.equals(offset, other.offset) && Objects.equals(direction, other.direction)
				&& origin.x == other.origin.x && origin.y == other.origin.y && extent.x == other.extent.x && extent.y == other.extent.y;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares.
		return Objects.hash(offset, direction, origin.x, origin.y, extent.x, extent.y);
	}
}
