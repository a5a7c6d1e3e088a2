package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/** What the contour shape's sampling and the path fitter's laying of faces give for what they are handed. */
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

	/** ContourShape's sampling of the depth image about its frame: the scanned pixels, at their height, in the rectangle or the disc. */
	@Test
	void theContourSamplesTheScannedPixelsAtTheirHeight() {
		BufferedImage depth = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 5; x < 10; x++)
			for (int y = 0; y < 10; y++)
				depth.getRaster().setSample(x, y, 0, 5);
		AxisFrame frame = cut(0, 0);
		List<Point3f> square = ContourSampler.sampleRectangle(depth, 0.1, frame, 0.1, null, new Point2(0.8, 0.8), null);
		assertEquals(5 * 9, square.size(), "the scanned half of the rectangle");
		assertTrue(square.stream().allMatch(p -> p.x > -0.05 && Math.abs(p.z - 0.5) < 1e-6), square.toString());
		List<Point3f> disc = ContourSampler.sampleCircle(depth, 0.1, frame, 0.1, null, 0.4, 0);
		assertTrue(!disc.isEmpty() && disc.size() < square.size());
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
	}
}
