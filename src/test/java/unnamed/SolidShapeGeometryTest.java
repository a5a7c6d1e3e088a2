/*
 * Checks three geometry pieces, each in its own test: a box Column's signed distance, bounds,
 * plane section and hidden node; a CylinderShape set from an axis, with its distance and ray hits
 * with and without caps; and a PlaneFit of a flat grid spoiled by one outlier, plain against
 * robust.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/** The solids that contours and frames are drawn and measured with, and the plane fit of scanned contours. */
class SolidShapeGeometryTest {

	@Test
	void columnBoxMeasuresDistancesAndPlaneCuts() {
		Column box = new Column(0, 0, 0, 2, 2, 2, 1);
		// The point (3, 1, 1) lies one unit beyond the x = 2 face; the centre (1, 1, 1) below lies
		// one unit inside every face, which gives the negative sign.
		assertEquals(1, box.distance(3, 1, 1), 1e-9);
		assertEquals(-1, box.distance(1, 1, 1), 1e-9, "negative inside");
		Bounds b = box.bounds();
		assertEquals(2, b.getSizeX(), 1e-9);
		PlaneSection cut = box.section(new Point3(1, 1, 1), new Vector3d(0, 0, 1));
		for (Point3 p : cut.getPoints())
			assertEquals(1, p.z, 1e-9);
		assertEquals(16, cut.getPoints().size(), "two triangles on each of the four side faces");
		box.setVisible(false);
		assertNull(box.createNode(new Node2(), box).node, "a hidden column adds nothing to the scene");
	}

	@Test
	void cylinderOfRoundContourIsHitByRaysAlongItsAxis() {
		CylinderShape cylinder = new CylinderShape(null, null);
		// The point (1, 0, -0.5) lies one unit from this axis and is expected 0.5 away, which puts
		// the surface at the 0.5 given here.
		cylinder.setAxis(new Point3(0, 0, -1), new Point3(0, 0, 0), 0.5);
		assertEquals(0.5, cylinder.distance(1, 0, -0.5), 1e-2);
		cylinder.complete();
		// The start (0.1, 0.05) is about 0.11 from the axis, inside the radius, so the ray falling
		// from z = 5 reaches the cap at z = 0 after exactly 5 units.
		Hit hit = cylinder.intersect(new Point3(0.1, 0.05, 5), new Vector3d(0, 0, -1));
		assertNotNull(hit);
		assertEquals(0, hit.getPoint().z, 1e-9, "first hit is the top cap");
		assertEquals(5, hit.getDistance(), 1e-9);
		assertEquals(2, cylinder.getIntersections(new Point3(0.1, 0.05, 3)).size(), "both caps");
		// With both caps off, a ray running inside the tube parallel to its axis meets no wall.
		cylinder.setCaps(new boolean[] { false, false });
		assertNull(cylinder.intersect(new Point3(0.1, 0.05, 5), new Vector3d(0, 0, -1)), "an open tube lets the ray through");
	}

	@Test
	void robustPlaneFitLeavesOutliersAndFailsOnTooFewPoints() {
		List<Point3f> points = new ArrayList<>();
		// There are twenty-five points on a 0.01 grid, all at z = 0.2. The extra point sits 0.3
		// above them, far beyond the 0.002 passed to the fit.
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				points.add(new Point3f(i * 0.01f, j * 0.01f, 0.2f));
		points.add(new Point3f(0.02f, 0.02f, 0.5f));
		PlaneFit plain = PlaneFit.fit(points, 0.002, false);
		PlaneFit robust = PlaneFit.fit(points, 0.002, true);
		assertTrue(plain.error > 0.00001, "the outlier spoils the plain fit");
		assertFalse(robust.error > 0.00001);
		assertEquals(1, Math.abs(robust.normal.z), 1e-9);
		assertEquals(0.2, robust.origin.z, 1e-6);
		// Two points cannot fix a plane, so the fit's normal stays null.
		assertNull(PlaneFit.fit(points.subList(0, 2), 0.002, true).normal);
	}
}
