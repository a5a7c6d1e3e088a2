package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import geometry.Point3;
import geometry.Vector3d;

/** Finds the circles that round things leave in thin cuts through scanned points. */
public class CandidateFinder {

	/** The directions a cut is tried across where none is given: the axes and the diagonals between them. */
	public static final List<Vector3d> SEARCH_DIRECTIONS = List.of(new Vector3d(1, 0, 0), new Vector3d(0, 1, 0),
			new Vector3d(0, 0, 1), unit(1, 1, 1), unit(-1, 1, 1), unit(1, -1, 1), unit(1, 1, -1));

	private static Vector3d unit(double x, double y, double z) {
		Vector3d v = new Vector3d(x, y, z);
		v.normalize();
		return v;
	}

	/**
	 * The best circle about the anchor: the items' points that the filters hold (with split, those of the groups'
	 * items too, down to the span depth) within half the scan length of it are cut across each direction, and the
	 * cut whose circle fits best, for its size, wins. Null where no cut holds a circle. The detection is reported
	 * either way.
	 */
	public static Candidate find(Point3 anchor, Vector3d[] directions, double scanLength, double tolerance, double depth,
			LengthRange range, ConnectOptions options, List<Item> items, List<ElementFilter> filters, boolean splitEnabled,
			int spanDepth, Path outputPath, String name, boolean robust, Map<CachedItem, CachedItem> cache, int maxItems) {
		List<SamplePoint> samples = new ArrayList<>();
		for (SamplePoint p : ItemIntersector.points(items, filters, splitEnabled, spanDepth, cache, maxItems)) {
			// Only points inside the sphere of half the scan length are kept: a scan length of 10
			// keeps points within 5 of the anchor.
			if (anchor.distance(p.getPoint()) <= scanLength / 2) {
				samples.add(p);
			}
		}
		// Where directions is null, the seven built-in directions are tried.
		List<Vector3d> tried = directions != null ? List.of(directions) : SEARCH_DIRECTIONS;
		Candidate best = null;
		for (Vector3d direction : tried) {
			AxisFrame frame = new AxisFrame();
			frame.setOrigin(anchor);
			frame.setDirection(direction, false);
			// Width and height both equal the scan length, so the square window spans the sphere's
			// diameter.
			Candidate candidate = findInFrame(frame, scanLength, scanLength, null, options, samples, range, null, null,
					robust, tolerance, depth, RenderOptionRegistry.PROBE_RESOLUTION, 0, Double.POSITIVE_INFINITY,
					RenderOptionRegistry.PROBE_ITERATIONS);
			// The ranking is by error per unit of diameter, so larger circles may err more: an
			// error of 0.2 on a diameter of 10 (0.02) beats 0.1 on 2 (0.05).
			if (candidate != null && (best == null || candidate.error / candidate.score < best.error / best.score)) {
				best = candidate;
			}
		}
		if (best != null) {
			// The detection is reported before the file is written, and a failed write is only
			// logged.
			DetectResult.reportSuccess(best.score);
		} else {
			DetectResult.reportFailure();
		}
		if (best != null && outputPath != null) {
			CandidateSelector.write(outputPath, name, List.of(best));
		}
		return best;
	}

	/**
	 * The circle in the cut of the frame: the points that the filter holds (all where it is null) within half the
	 * depth of its plane and in the window of the width and height about its origin. Robust fits keep to the circle
	 * that most points lie on, within the tolerance, over the iterations. Null where the circle is smaller than the
	 * resolution, or its diameter is out of the range or of the least and most diameter. Where given, the target
	 * takes the cut's points that lie on the circle found, within the tolerance, and the guide its centre.
	 */
	public static Candidate findInFrame(AxisFrame frame, double width, double height, Predicate<SamplePoint> filter,
			ConnectOptions options, List<SamplePoint> samples, LengthRange range, List<SamplePoint> target,
			PathGuide guide, boolean robust, double tolerance, double depth, double resolution, double minDiameter,
			double maxDiameter, int iterations) {
		List<double[]> cut = new ArrayList<>();
		List<SamplePoint> cutPoints = new ArrayList<>();
		for (SamplePoint s : samples) {
			Point3 p = s.getPoint();
			double x = frame.localX(p), y = frame.localY(p), z = frame.localZ(p);
			// The bounds are inclusive, and an infinite width or height keeps every point of the
			// slab.
			if (Math.abs(z) <= depth / 2 && Math.abs(x) <= width / 2 && Math.abs(y) <= height / 2
					&& (filter == null || filter.test(s))) {
				cut.add(new double[] { x, y });
				cutPoints.add(s);
			}
		}
		double[] circle = robust ? fitCircleRobust(cut, tolerance, iterations) : fitCircle(cut);
		if (circle == null) {
			return null;
		}
		// circle[2] is the radius; every limit below tests the diameter.
		double diameter = 2 * circle[2];
		// A null range skips its check. With a resolution of 0.5, a radius of 0.2 (diameter 0.4)
		// is rejected.
		if (diameter < resolution || diameter < minDiameter || diameter > maxDiameter
				|| range != null && !range.contains(diameter)) {
			return null;
		}
		Point3 centre = frame.toWorld(circle[0], circle[1], 0);
		// cut and cutPoints are filled in step, so index i names the same point in both.
		for (int i = 0; target != null && i < cut.size(); i++) {
			if (Math.abs(Math.hypot(cut.get(i)[0] - circle[0], cut.get(i)[1] - circle[1]) - circle[2]) <= tolerance) {
				target.add(cutPoints.get(i));
			}
		}
		if (guide != null) {
			guide.getPoints().add(centre);
		}
		// The score is the diameter, and the error is the fit's root mean square distance.
		return new Candidate(centre.x, centre.y, centre.z, diameter, circle[3], new AxisFrame(frame));
	}

	/** Whether a circle of the diameter (score) is that of the radius, within a fifth. */
	public static boolean isWithinLimit(double score, double radius) {
		// With a radius of 5, diameters from 8 to 12 pass.
		return Math.abs(score - 2 * radius) <= 0.2 * 2 * radius;
	}

	/** The least squares circle of the points (centre x, y, radius, root mean square error), or null under three points. */
	static double[] fitCircle(List<double[]> points) {
		int n = points.size();
		if (n < 3) {
			return null;
		}
		// Centring on the mean point keeps the sums small and the solve well conditioned.
		double mx = 0, my = 0;
		for (double[] p : points) {
			mx += p[0] / n;
			my += p[1] / n;
		}
		double suu = 0, svv = 0, suv = 0, suuu = 0, svvv = 0, suvv = 0, svuu = 0;
		for (double[] p : points) {
			double u = p[0] - mx, v = p[1] - my;
			suu += u * u;
			svv += v * v;
			suv += u * v;
			suuu += u * u * u;
			svvv += v * v * v;
			suvv += u * v * v;
			svuu += v * u * u;
		}
		double det = suu * svv - suv * suv;
		// Points all on one line, or all in one place, give a zero determinant and no circle.
		if (Math.abs(det) < 1e-18) {
			return null;
		}
		double bu = (suuu + suvv) / 2, bv = (svvv + svuu) / 2;
		// This solves the two normal equations for the centre, relative to the mean point.
		double uc = (bu * svv - bv * suv) / det, vc = (bv * suu - bu * suv) / det;
		// The squared radius is the centre's squared offset plus the mean squared distance of the
		// points from their mean.
		double r = Math.sqrt(uc * uc + vc * vc + (suu + svv) / n);
		double cx = uc + mx, cy = vc + my, sum = 0;
		for (double[] p : points) {
			double e = Math.hypot(p[0] - cx, p[1] - cy) - r;
			sum += e * e;
		}
		return new double[] { cx, cy, r, Math.sqrt(sum / n) };
	}

	/** The circle through the most points within the tolerance, over circles through three random points, fitted to those points. */
	static double[] fitCircleRobust(List<double[]> points, double tolerance, int iterations) {
		if (points.size() < 3) {
			return null;
		}
		// The random source is seeded with the point count, so the same points always give the
		// same circle.
		Random random = new Random(points.size());
		List<double[]> best = null;
		for (int i = 0; i < iterations; i++) {
			// The three picks may repeat; a repeated point makes the three collinear, and the fit
			// below returns null.
			double[] c = fitCircle(List.of(points.get(random.nextInt(points.size())),
					points.get(random.nextInt(points.size())), points.get(random.nextInt(points.size()))));
			if (c == null) {
				continue;
			}
			List<double[]> inliers = new ArrayList<>();
			for (double[] p : points) {
				if (Math.abs(Math.hypot(p[0] - c[0], p[1] - c[1]) - c[2]) <= tolerance) {
					inliers.add(p);
				}
			}
			// Only a strictly larger inlier count replaces the best, so the earliest of equally
			// good circles wins.
			if (best == null || inliers.size() > best.size()) {
				best = inliers;
			}
		}
		// The result is refitted on the winning inliers. It is null where every pick was
		// degenerate or iterations is zero.
		return best == null ? null : fitCircle(best);
	}
}
