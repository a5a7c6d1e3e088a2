package unnamed;

import java.util.List;

import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.util.Pair;

import geometry.Point3;
import geometry.Vector3d;

/**
 * A cylinder fitted to points. Its parameters: the polar and the azimuth angle of the axis direction, the axis point
 * in the two axes across the direction (see basis), and the diameter.
 */
public class CylinderFitModel extends FitModel {

	/**
	 * With fewer unmasked points than this, the fit is not tried and the error stays NaN.
	 */
	private static final int MIN_POINTS = 5;

	/** The parameters of the cylinder with the axis from start to end and the diameter. */
	public static double[] initialParams(Point3 start, Point3 end, double diameter) {
		Vector3d d = Geometry.direction(start, end);
		if (d == null) {
			d = Geometry.unitZ();
		}
		Vector3d[] basis = basis(d);
		// d.z is clamped to [-1, 1] so that rounding never makes acos NaN; d = (0, 0, 1) gives
		// polar 0 and azimuth 0. The next two values are the start's coordinates across the axis,
		// the same for any point on the axis.
		return new double[] { Math.acos(Math.max(-1, Math.min(1, d.z))), Math.atan2(d.y, d.x),
				start.x * basis[0].x + start.y * basis[0].y + start.z * basis[0].z,
				start.x * basis[1].x + start.y * basis[1].y + start.z * basis[1].z, diameter };
	}

	/** The unit direction of the axis. */
	public static Vector3d axisOf(double[] params) {
		// Polar pi/2 and azimuth 0 give (1, 0, 0).
		return new Vector3d(Math.sin(params[0]) * Math.cos(params[1]), Math.sin(params[0]) * Math.sin(params[1]),
				Math.cos(params[0]));
	}

	/** The point of the axis nearest to the origin. */
	public static Point3 pointOf(double[] params) {
		Vector3d[] basis = basis(axisOf(params));
		return new Point3(params[2] * basis[0].x + params[3] * basis[1].x, params[2] * basis[0].y + params[3] * basis[1].y,
				params[2] * basis[0].z + params[3] * basis[1].z);
	}

	/** Two unit axes across the direction, and each across the other. */
	static Vector3d[] basis(Vector3d d) {
		// The reference must not lie near the direction, or the cross product nears zero; z serves
		// unless d is within about 26 degrees of it. d must not be zero.
		Vector3d reference = Math.abs(d.z) < 0.9 ? Geometry.unitZ() : Geometry.unitX();
		Vector3d u = new Vector3d();
		u.cross(d, reference);
		u.normalize();
		Vector3d v = new Vector3d();
		v.cross(d, u);
		v.normalize();
		return new Vector3d[] { u, v };
	}

	/** The distance of the point from the surface of the cylinder of the axis through (x0, y0, z0) and (x1, y1, z1). */
	public static double surfaceDistance(double x, double y, double z, double x0, double y0, double z0, double x1,
			double y1, double z1, double radius) {
		// The distance from the line is |p x d| / |d|, less the radius; the two axis points must
		// differ, or length is 0 and the result is NaN or infinite.
		double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		double px = x - x0, py = y - y0, pz = z - z0;
		double cx = py * dz - pz * dy, cy = pz * dx - px * dz, cz = px * dy - py * dx;
		return Math.sqrt(cx * cx + cy * cy + cz * cz) / length - radius;
	}

	/** The surface distance of each point, as surfaceDistance gives it. */
	public static double[] residuals(List<SamplePoint> points, double x0, double y0, double z0, double x1, double y1,
			double z1, double radius) {
		double[] residuals = new double[points.size()];
		for (int i = 0; i < residuals.length; i++) {
			SamplePoint p = points.get(i);
			residuals[i] = surfaceDistance(p.getX(), p.getY(), p.getZ(), x0, y0, z0, x1, y1, z1, radius);
		}
		return residuals;
	}

	@Override
	public void fitWithResiduals(List<SamplePoint> samples, short[] mask, double[] residuals) {
		// NaN until the fit succeeds; every early return leaves it NaN.
		error = Double.NaN;
		int used = 0;
		for (int i = 0; i < samples.size(); i++) {
			// A null mask uses every point; a zero entry leaves that point out.
			if (mask == null || mask[i] != 0) {
				used++;
			}
		}
		// params must already hold a start cylinder, which the fit refines.
		if (params == null || used < MIN_POINTS) {
			return;
		}
		// the fit moves the axis about the start axis, in the start axis' own basis, which has no turning point
		Vector3d d0 = axisOf(params);
		Point3 p0 = pointOf(params);
		Vector3d[] basis = basis(d0);
		double[][] points = new double[samples.size()][];
		for (int i = 0; i < points.length; i++) {
			SamplePoint s = samples.get(i);
			// Points are taken relative to the start axis point, so every parameter but the radius
			// starts at 0.
			points[i] = new double[] { s.getX() - p0.x, s.getY() - p0.y, s.getZ() - p0.z };
		}
		double[] weights = new double[points.length];
		for (int i = 0; i < weights.length; i++) {
			// Masked points get weight 0, which zeroes their residual rather than removing them,
			// so indices stay in step with samples and residuals.
			weights[i] = mask == null || mask[i] != 0 ? 1 : 0;
		}
		// q: the tilt of the axis along the two basis axes, the shift of the axis point across it,
		// and the radius, half the start diameter.
		double[] start = { 0, 0, 0, 0, params[4] / 2 };
		LeastSquaresOptimizer.Optimum optimum;
		try {
			optimum = new LevenbergMarquardtOptimizer().optimize(new LeastSquaresBuilder().start(start)
					.target(new double[points.length]).maxEvaluations(1000).maxIterations(200).model(q -> {
						double[] value = distances(q.toArray(), points, weights, d0, basis);
						double[][] jacobian = new double[points.length][5];
						for (int k = 0; k < 5; k++) {
							double[] shifted = q.toArray();
							// Forward differences, with a step that grows with the parameter's
							// size but is never below 1e-7.
							double h = 1e-7 * Math.max(1, Math.abs(shifted[k]));
							shifted[k] += h;
							double[] next = distances(shifted, points, weights, d0, basis);
							for (int i = 0; i < points.length; i++) {
								jacobian[i][k] = (next[i] - value[i]) / h;
							}
						}
						// The arrays are wrapped without copying, since each evaluation makes new
						// ones.
						return new Pair<>(new ArrayRealVector(value, false), new Array2DRowRealMatrix(jacobian, false));
					}).build());
		} catch (RuntimeException e) {
			Log.log.debug(Log.format(e));
			return;
		}
		double[] q = optimum.getPoint().toArray();
		Vector3d d = direction(q, d0, basis);
		Point3 p = new Point3(p0.x + q[2] * basis[0].x + q[3] * basis[1].x, p0.y + q[2] * basis[0].y + q[3] * basis[1].y,
				p0.z + q[2] * basis[0].z + q[3] * basis[1].z);
		Point3 p1 = Geometry.offsetAlong(p, d, 1);
		// The fit leaves the radius's sign free; only its size counts.
		double radius = Math.abs(q[4]);
		double sum = 0;
		for (int i = 0; i < points.length; i++) {
			SamplePoint s = samples.get(i);
			// Residuals are unweighted and filled for every sample, masked ones too, so the array
			// must hold at least samples.size() entries.
			residuals[i] = surfaceDistance(s.getX(), s.getY(), s.getZ(), p.x, p.y, p.z, p1.x, p1.y, p1.z, radius);
			sum += weights[i] * residuals[i] * residuals[i];
		}
		// Stored as the new parameters, so a later call starts from this fit.
		params = initialParams(p, p1, 2 * radius);
		// RMS over the used points only: residuals of 0.1 and -0.1 on two points give 0.1.
		error = Math.sqrt(sum / used);
	}

	private static Vector3d direction(double[] q, Vector3d d0, Vector3d[] basis) {
		// q[0] and q[1] tilt the start direction along the two axes across it, and q = 0 keeps d0;
		// the sum is normalised after.
		Vector3d d = new Vector3d(d0.x + q[0] * basis[0].x + q[1] * basis[1].x, d0.y + q[0] * basis[0].y + q[1] * basis[1].y,
				d0.z + q[0] * basis[0].z + q[1] * basis[1].z);
		d.normalize();
		return d;
	}

	private static double[] distances(double[] q, double[][] points, double[] weights, Vector3d d0, Vector3d[] basis) {
		Vector3d d = direction(q, d0, basis);
		double ox = q[2] * basis[0].x + q[3] * basis[1].x, oy = q[2] * basis[0].y + q[3] * basis[1].y,
				oz = q[2] * basis[0].z + q[3] * basis[1].z;
		double[] value = new double[points.length];
		for (int i = 0; i < points.length; i++) {
			double[] p = points[i];
			// Weighted, so masked points add nothing to the cost.
			value[i] = weights[i] * surfaceDistance(p[0], p[1], p[2], ox, oy, oz, ox + d.x, oy + d.y, oz + d.z, q[4]);
		}
		return value;
	}
}
