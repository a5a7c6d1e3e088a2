package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealVector;

import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/** The least-squares plane through points: its origin, unit normal and the root mean square distance. */
public class PlaneFit {

	public Point3 origin;
	public Vector3d normal;
	/**
	 * Stays infinite where fewer than three points were fitted.
	 */
	public double error = Double.POSITIVE_INFINITY;

	/**
	 * Fits the plane. Robust, it first takes, of the planes through spread triples of the points, the one that the
	 * most points lie within the tolerance of, and fits to those points alone.
	 */
	public static PlaneFit fit(List<Point3f> points, double tolerance, boolean robust) {
		int n = points.size();
		// With fewer than four points there is nothing to reject, so the plain fit is used.
		if (!robust || n < 4)
			return fitOnce(points);
		List<Point3f> best = points;
		int bestCount = -1;
		// About n/3 triples, each of points a third of the list apart. Example: n = 9 gives
		// (0,3,6), (1,4,7) and (2,5,8).
		for (int i = 0; i < (n + 2) / 3; i++) {
			PlaneSurface plane = new PlaneSurface(points.get(i), points.get((i + n / 3) % n), points.get((i + 2 * n / 3) % n));
			if (!plane.isValid())
				continue;
			List<Point3f> inliers = new ArrayList<>();
			for (Point3f p : points)
				if (Math.abs(plane.signedDistance(p.x, p.y, p.z)) <= tolerance)
					inliers.add(p);
			// A triple must hold strictly more inliers, so the earliest of equally good triples
			// wins.
			if (inliers.size() > bestCount) {
				bestCount = inliers.size();
				best = inliers;
			}
		}
		// Where no triple gave a valid plane, or the best kept fewer than three points, all the
		// points are fitted.
		return fitOnce(best.size() >= 3 ? best : points);
	}

	private static PlaneFit fitOnce(List<Point3f> points) {
		PlaneFit fit = new PlaneFit();
		if (points.size() < 3)
			return fit;
		double cx = 0, cy = 0, cz = 0;
		for (Point3f p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		cx /= points.size();
		cy /= points.size();
		cz /= points.size();
		// The sum of the outer products of the centred points. Its scale does not change the
		// eigenvectors.
		double[][] c = new double[3][3];
		for (Point3f p : points) {
			double[] d = { p.x - cx, p.y - cy, p.z - cz };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					c[i][j] += d[i] * d[j];
		}
		// The eigenvector of the smallest eigenvalue is the direction the points spread least in,
		// which is the normal.
		EigenDecomposition eigen = new EigenDecomposition(new Array2DRowRealMatrix(c));
		int smallest = 0;
		for (int i = 1; i < 3; i++)
			if (eigen.getRealEigenvalue(i) < eigen.getRealEigenvalue(smallest))
				smallest = i;
		RealVector n = eigen.getEigenvector(smallest);
		fit.origin = new Point3(cx, cy, cz);
		fit.normal = new Vector3d(n.getEntry(0), n.getEntry(1), n.getEntry(2));
		// The sign of the normal is whatever the decomposition gives, so distance signs can differ
		// between fits.
		fit.normal.normalize();
		double sum = 0;
		for (Point3f p : points)
			sum += fit.distance(p) * fit.distance(p);
		// Example: distances 1 and -1 give sqrt(2 / 2) = 1.
		fit.error = Math.sqrt(sum / points.size());
		return fit;
	}

	/** The signed distance of the point from the plane. */
	public double distance(Point3f p) {
		return (p.x - origin.x) * normal.x + (p.y - origin.y) * normal.y + (p.z - origin.z) * normal.z;
	}
}
