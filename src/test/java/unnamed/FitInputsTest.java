package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/** What the contour shape's sampling gives for what it is handed. */
class FitInputsTest {

	/**
	 * A cut at (x, 0, z) looking along +z.
	 */
	private static AxisFrame cut(double x, double z) {
		AxisFrame frame = new AxisFrame();
		frame.setOrigin(new Point3(x, 0, z));
		frame.setDirection(new Vector3d(0, 0, 1), false);
		return frame;
	}

	/** ContourShape's sampling of the depth image about its frame: the scanned pixels, at their height, in the rectangle or the disc. */
	@Test
	void theContourSamplesTheScannedPixelsAtTheirHeight() {
		// Only columns 5 to 9 get height 5. The left half stays 0 and is not sampled as scanned.
		BufferedImage depth = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 5; x < 10; x++)
			for (int y = 0; y < 10; y++)
				depth.getRaster().setSample(x, y, 0, 5);
		AxisFrame frame = cut(0, 0);
		List<Point3f> square = ContourSampler.sampleRectangle(depth, 0.1, frame, 0.1, null, new Point2(0.8, 0.8), null);
		// Only the five scanned columns of the rectangle give points.
		assertEquals(5 * 9, square.size(), "the scanned half of the rectangle");
		// A sample of 5 at 0.1 per unit gives z 0.5. No x below -0.05 means nothing comes from the
		// unscanned half.
		assertTrue(square.stream().allMatch(p -> p.x > -0.05 && Math.abs(p.z - 0.5) < 1e-6), square.toString());
		// A disc of radius 0.4 lies inside the 0.8 square, so it gives fewer points.
		List<Point3f> disc = ContourSampler.sampleCircle(depth, 0.1, frame, 0.1, null, 0.4, 0);
		assertTrue(!disc.isEmpty() && disc.size() < square.size());
	}
}
