package c;

import geometry.Transform2;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.jogamp.vecmath.Vector3f;

/** The placement of an imported scan: a single precision transform that also takes double precision values. */
public class ScanTransform extends Transform2 {

	public ScanTransform() {
	}

	public ScanTransform(Matrix4f m) {
		super(m);
	}

	public void rotZ(double angle) {
		// Rounded to float, because the matrix is single precision.
		rotZ((float) angle);
	}

	public void setElement(int row, int column, double value) {
		setElement(row, column, (float) value);
	}

	public void setTranslation(Vector3d translation) {
		setTranslation(new Vector3f(translation));
	}

	/** Moves the point by this transform. */
	public void transform(Point3d point) {
		// The bottom row is not read, so the transform is taken as affine. The last column moves
		// the point.
		double x = m00 * point.x + m01 * point.y + m02 * point.z + m03;
		double y = m10 * point.x + m11 * point.y + m12 * point.z + m13;
		double z = m20 * point.x + m21 * point.y + m22 * point.z + m23;
		// All three are computed before any is set, so no input value is overwritten while it is
		// still needed.
		point.set(x, y, z);
	}
}
