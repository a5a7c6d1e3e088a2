/*
 * Fits cylinders to synthetic scans. A helper samples noisy points on upright cylinders. One test
 * fits a single cylinder while a mask leaves out an outlier, and also fits too few points. The
 * other test cuts two cylinders at three heights, finds a circle of each in every cut, and chains
 * the circles into one run per cylinder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Vector3d;

/** Finding and fitting cylinders in scanned points, as the path fitter does. */
class PathFitterCylinderFitTest {

	/** Points on an upright cylinder about (cx, cy), from z 0 to 1, a millimetre of noise. */
	static List<SamplePoint> cylinder(double cx, double cy, double radius, int count, Random random) {
		List<SamplePoint> points = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// The radius varies by at most half a millimetre either way, so a radius of 0.1 gives
			// points between 0.0995 and 0.1005 from the axis.
			double angle = random.nextDouble() * 2 * Math.PI, r = radius + (random.nextDouble() - 0.5) * 0.001;
			points.add(new SimplePoint(cx + r * Math.cos(angle), cy + r * Math.sin(angle), random.nextDouble()));
		}
		return points;
	}

	@Test
	void cylinderFitFindsDiameterAndAxisAndLeavesMaskedPointsOut() {
		// The cylinder has radius 0.1 about (1, 2), so the fitted diameter should be 0.2.
		List<SamplePoint> points = cylinder(1, 2, 0.1, 2000, new Random(1));
		points.add(new SimplePoint(5, 5, 0.5));
		short[] mask = new short[points.size()];
		// A mask value of 1 takes a point into the fit; the far point at (5, 5) added last gets 0.
		Arrays.fill(mask, (short) 1);
		mask[mask.length - 1] = 0;
		FitModel model = new CylinderFitModel();
		// The starting axis and the radius of 0.15 lie off the true vertical axis through (1, 2)
		// and its radius of 0.1, so the fit must move all of them.
		model.setParams(CylinderFitModel.initialParams(new Point3(1.03, 1.98, 0), new Point3(1.05, 2.0, 1), 0.15));
		model.fit(points, mask);
		// Parameter 4 holds the diameter: the radius of 0.1 gives 0.2.
		assertEquals(0.2, model.getParams()[4], 0.002);
		// A unit axis with a z component of ±1 is vertical, like the sampled cylinder.
		assertEquals(1, Math.abs(CylinderFitModel.axisOf(model.getParams()).z), 1e-3);
		assertTrue(model.getError() < 0.001, "the far point is masked out");
		// With a null mask and only three points, the fit leaves its error as NaN.
		model.fit(points.subList(0, 3), null);
		assertTrue(Double.isNaN(model.getError()), "too few points to fit");
	}

	@Test
	void cutsFindTheCirclesOfCylindersAndRunsChainThemAlongTheAxis() {
		Random random = new Random(2);
		List<SamplePoint> points = cylinder(0, 0, 0.05, 3000, random);
		points.addAll(cylinder(0.5, 0, 0.1, 3000, random));
		List<List<Candidate>> slices = new ArrayList<>();
		// The cuts lie at z 0.25, 0.5 and 0.75, with their origin at x 0.25, between the cylinders
		// at x 0 and x 0.5.
		for (int slice = 1; slice <= 3; slice++) {
			AxisFrame frame = new AxisFrame();
			frame.setOrigin(new Point3(0.25, 0, 0.25 * slice));
			frame.setDirection(new Vector3d(0, 0, 1), false);
			CandidateSelector cut = CandidateSelector.scan(frame, 2, 2, null, points, 0.03, 0, 0, null, "", true, null,
					0.003, 0.05, 0.003, 1, 200);
			assertEquals(2, cut.candidates.size(), "a circle of each cylinder");
			slices.add(cut.candidates);
		}
		// Circles in consecutive cuts are chained into runs, giving two runs of three circles, one
		// per cylinder.
		List<List<Candidate>> runs = CandidateSelector.groupRuns(slices, 0.02, 0.3, true, true);
		assertEquals(2, runs.size());
		for (List<Candidate> run : runs) {
			assertEquals(3, run.size());
			// x 0.25 separates the two cylinders: the one at x 0 has radius 0.05 (diameter 0.1),
			// and the one at x 0.5 has radius 0.1 (diameter 0.2).
			double diameter = run.get(0).getX() < 0.25 ? 0.1 : 0.2;
			assertEquals(diameter, run.get(0).score, 0.005);
		}
	}
}
