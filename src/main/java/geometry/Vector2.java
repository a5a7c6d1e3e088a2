/*
 * A mutable pair of double precision coordinates with getters, not tied to vecmath.
 */
package geometry;

/** A two-dimensional vector or point. */
public class Vector2 {

	public double x;
	public double y;

	public Vector2() {
	}

	public Vector2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Copies the two coordinates, not the reference.
	 */
	public Vector2(Vector2 other) {
		this(other.x, other.y);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
