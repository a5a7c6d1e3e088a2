package app.align;

import geometry.Transform;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

/** Where a sample lies: a transform, the index of the reference it was matched to, and how well it matched. */
public class Alignment {

	private final Transform transform;
	/**
	 * Stays -1 until a reference is matched, and isValid rejects it while it does.
	 */
	private int index = -1;
	private double score;
	private double error;

	public Alignment(Transform transform) {
		this.transform = transform;
	}

	public Transform getTransform() {
		return transform;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/** The mean distance, in pixels, between the matched features that the transform maps and their matches. */
	public double getError() {
		return error;
	}

	public void setError(double error) {
		this.error = error;
	}

	/** Whether the match holds at least the number of features and, where a maximum error is given, is within it. */
	public boolean isValid(int minFeatures, double maxError) {
		// A negative maxError turns the error check off. For example, isValid(10, -1) holds for
		// index 3 and score 12 whatever the error is.
		return index >= 0 && score >= minFeatures && (maxError < 0 || error <= maxError);
	}

	/** The translation and the rotation (as an axis and angle in degrees). */
	public String getSummary() {
		Vector3d t = new Vector3d();
		transform.get(t);
		Matrix3d r = new Matrix3d();
		transform.getRotationScale(r);
		AxisAngle4d a = new AxisAngle4d();
		a.set(r);
		return String.format("t=(%.4f, %.4f, %.4f) r=%.3f deg about (%.3f, %.3f, %.3f)", t.x, t.y, t.z,
				Math.toDegrees(a.angle), a.x, a.y, a.z);
	}

	/** The transform half way between the two: its rotation interpolated, its translation and scale averaged. */
	public static Transform average(Transform a, Transform b) {
		Matrix3d ra = new Matrix3d();
		Matrix3d rb = new Matrix3d();
		a.get(ra);
		b.get(rb);
		double sa = a.getScale();
		double sb = b.getScale();
		Quat4d qa = new Quat4d();
		Quat4d qb = new Quat4d();
		qa.set(ra);
		qb.set(rb);
		// Quat4d.interpolate blends the rotations along the sphere, so the midpoint is a proper
		// rotation.
		qa.interpolate(qb, 0.5);
		Vector3d ta = new Vector3d();
		Vector3d tb = new Vector3d();
		a.get(ta);
		b.get(tb);
		// The translations meet at their midpoint; for example, (0, 0, 0) and (2, 4, 0) give (1,
		// 2, 0).
		ta.interpolate(tb, 0.5);
		Transform result = new Transform();
		result.set(qa, ta, (sa + sb) / 2);
		return result;
	}
}
