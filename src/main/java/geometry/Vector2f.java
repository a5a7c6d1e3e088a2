package geometry;

/** A two-dimensional vector in single precision. */
public class Vector2f extends org.jogamp.vecmath.Vector2f {

	public Vector2f(float x, float y) {
		super(x, y);
	}

	/**
	 * Copies the components.
	 */
	public Vector2f(org.jogamp.vecmath.Vector2f v) {
		super(v);
	}
}
