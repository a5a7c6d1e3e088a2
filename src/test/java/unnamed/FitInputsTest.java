package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/** What the path fitter hands the cutting, sampling and laying of faces changes what they give. */
class FitInputsTest {

	private static AxisFrame cut(double x, double z) {
		AxisFrame frame = new AxisFrame();
		frame.setOrigin(new Point3(x, 0, z));
		frame.setDirection(new Vector3d(0, 0, 1), false);
		return frame;
	}

	/** An item of the points, held in a group as the fit's items are where split is on. */
	private static List<Item> grouped(List<SamplePoint> points) {
		Item scan = new Item() {
			@Override
			public void removeChild(Item child) {
			}

			@Override
			public List<? extends SamplePoint> getSamplePoints() {
				return points;
			}
		};
		return List.of(new Group2(null, new Item[] { scan }));
	}

	@Test
	void findInFrameHandsTheCircleToTargetAndGuideAndKeepsToTheFilter() {
		List<SamplePoint> points = PathFitterCylinderFitTest.cylinder(0, 0, 0.05, 2000, new Random(3));
		List<SamplePoint> target = new ArrayList<>();
		PathGuide guide = new PathGuide();
		Candidate circle = CandidateFinder.findInFrame(cut(0, 0.5), 1, 1, null, null, points, null, target, guide, true,
				0.003, 0.05, 0.01, 0, Double.POSITIVE_INFINITY, 200);
		assertNotNull(circle);
		assertTrue(target.size() > 50 && target.stream().allMatch(p -> Math.abs(p.getZ() - 0.5) <= 0.025));
		assertEquals(1, guide.getPoints().size());
		assertEquals(0, guide.getPoints().get(0).distance(new Point3(0, 0, 0.5)), 0.005);
		assertNull(CandidateFinder.findInFrame(cut(0, 0.5), 1, 1, s -> s.getX() > 0.06, null, points, null, null, null,
				false, 0.003, 0.05, 0.01, 0, Double.POSITIVE_INFINITY, 200), "the filter leaves the whole cut out");
	}

	@Test
	void contourSamplingLeavesOutMaskedPixelsAndWhatTheFilterRefuses() {
		BufferedImage depth = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
		BufferedImage mask = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++) {
				depth.getRaster().setSample(x, y, 0, 5);
				mask.getRaster().setSample(x, y, 0, x < 5 ? 255 : 0);
			}
		AxisFrame frame = cut(0, 0);
		int all = ContourSampler.sampleRectangle(depth, 0.1, frame, 0.1, null, new Point2(0.8, 0.8), null).size();
		List<Point3f> masked = ContourSampler.sampleRectangle(depth, 0.1, frame, 0.1, mask, new Point2(0.8, 0.8), null);
		assertTrue(masked.size() > 0 && masked.size() < all && masked.stream().allMatch(p -> p.x < -0.05));
		assertEquals(masked.size(), ContourSampler.sampleRectangle(depth, 0.1, frame, 0.1, null, new Point2(0.8, 0.8),
				p -> p.x < -0.05).size());
		assertTrue(ContourSampler.sampleCircle(depth, 0.1, frame, 0.1, mask, 0.4, 0).size() < ContourSampler
				.sampleCircle(depth, 0.1, frame, 0.1, null, 0.4, 0).size());
	}

	/** PathFitter.convertToFace's call: the face of a fitted cylinder is laid onto the points of the fit's items. */
	@Test
	void aFaceIsLaidOntoThePointsOfTheSplitItemsWithinTheRange(@TempDir Path dir) throws Exception {
		List<Item> items = grouped(PathFitterCylinderFitTest.cylinder(0.02, 0, 0.1, 2000, new Random(4)));
		Face face = new Face(null, null);
		face.setPoints(List.of(new Point3(0, 0, 0.2), new Point3(0, 0, 0.8)), 0.15f);
		assertEquals(-1, Placer.place(face, null, items, false, 0, null, null, null, 0, true, true, true, null),
				"without split the group holds no points");
		assertEquals(-1, Placer.place(face, null, items, true, 1, null, new LengthRange(true, 0.3, 1), null, 0, true, true,
				true, null), "the points' width is out of the range");
		int count = Placer.place(face, null, items, true, 1, dir, new LengthRange(true, 0.15, 0.25), null, 0, true, true,
				true, null);
		assertEquals(2000, count, "the points beyond the ends count where the ends are fitted");
		List<?> outline = face.getOutline(false);
		assertEquals(0.02, ((Point3f) outline.get(0)).x, 0.005, "the axis moved onto the points");
		assertEquals(0, ((Point3f) outline.get(0)).z, 0.01);
		assertEquals(1, ((Point3f) outline.get(1)).z, 0.01);
		assertEquals(2, Files.readAllLines(dir.resolve("face.csv")).size());

		face.setPoints(List.of(new Point3(0, 0, 0.2), new Point3(0, 0, 0.8)), 0.15f);
		assertTrue(Placer.place(face, null, items, true, 1, null, null, null, 0, false, false, false, null) < 1500);
		assertEquals(0.8, ((Point3f) face.getOutline(false).get(1)).z, 1e-6, "ends not fitted stay");
	}
}
