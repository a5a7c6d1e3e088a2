package unnamed;

import c.ScanPoint;
import c.ScanTransform;
import geometry.Matrix3;
import geometry.Transform2;
import geometry.Transform;
import org.jogamp.vecmath.Matrix4f;

/** Arithmetic on the single precision placement matrices of shapes. */
public class SphericalConverter {

	public static ScanTransform identity() {
		return new ScanTransform();
	}

	/** The placement a new shape starts with: where it was read from text, none. */
	public static Transform2 defaultMatrix() {
		// Each call makes a new matrix, so shapes never share one.
		return identity();
	}

	public static Transform2 inverse(Matrix4f m) {
		Transform2 result = new Transform2(m);
		result.invert();
		return result;
	}

	/** The product of the matrices, the first leftmost. */
	public static Transform2 multiply(Transform2[] matrices) {
		Transform2 result = identity();
		// Each matrix multiplies on the right in turn. An empty array gives the fresh start
		// transform back as it is.
		for (Transform2 m : matrices)
			result.mul(m);
		return result;
	}

	/** The x of the matrix times (x, y, z, w): w 1 for a point, 0 for a direction. */
	public static double transformX(double x, double y, double z, double w, Matrix4f m) {
		// This is row 0 of m dotted with (x, y, z, w). With w 0 the translation m03 drops out. The
		// identity with (1, 2, 3, 1) gives 1.
		return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double transformY(double x, double y, double z, double w, Matrix4f m) {
		// Row 1 of m, and the same rule for w as transformX.
		return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double transformZ(double x, double y, double z, double w, Matrix4f m) {
		// Row 2 of m, and the same rule for w as transformX.
		return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}

	public static Matrix3 invertMatrix(Matrix3 m) {
		Matrix3 result = new Matrix3(m);
		result.invert();
		return result;
	}

	public static Transform invertTransform(Transform m) {
		Transform result = new Transform(m);
		result.invert();
		return result;
	}

	public static ScanTransform invert(ScanTransform m) {
		ScanTransform result = new ScanTransform(m);
		result.invert();
		return result;
	}

	/** The product of the transforms, the first leftmost. */
	public static ScanTransform combine(ScanTransform[] matrices) {
		// The same order as multiply. An empty array gives the fresh start transform.
		ScanTransform result = identity();
		for (ScanTransform m : matrices)
			result.mul(m);
		return result;
	}

	/** Moves the point by the transform. */
	public static void applyTo(ScanPoint point, ScanTransform transform) {
		transform.transform(point);
	}

	/** The x of the transform times (x, y, z, w), as transformX. */
	public static double toX(double x, double y, double z, double w, Transform2 m) {
		// The Transform2 is read as the Matrix4f it is.
		return transformX(x, y, z, w, m);
	}

	public static double toY(double x, double y, double z, double w, Transform2 m) {
		return transformY(x, y, z, w, m);
	}

	public static double toZ(double x, double y, double z, double w, Transform2 m) {
		return transformZ(x, y, z, w, m);
	}
}
