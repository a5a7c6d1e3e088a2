package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import geometry.Point2;
import geometry.Point3f;

/**
 * Samples a scanned depth image about a frame. The image lies centred on the frame's origin in its first two axes,
 * quantSize metres a pixel; a pixel's grey level is its height along the frame's third axis in pixel sizes, black
 * meaning no data. A mask, an image of the same size, leaves out the pixels that are black in it.
 */
public class ContourSampler {

	/**
	 * The scanned points in the rectangle of the extent about the origin, spacing metres apart, that the filter holds
	 * (all where it is null).
	 */
	public static List<Point3f> sampleRectangle(BufferedImage image, double quantSize, AxisFrame frame, double spacing,
			BufferedImage mask, Point2 extent, Predicate<Point3f> filter) {
		List<Point3f> points = new ArrayList<>();
		// Both ends are included: an extent of 1 with a spacing of 0.25 gives 5 samples per axis.
		for (double u = -extent.x / 2; u <= extent.x / 2; u += spacing)
			for (double v = -extent.y / 2; v <= extent.y / 2; v += spacing)
				sample(image, quantSize, frame, mask, u, v, points);
		if (filter != null)
			points.removeIf(filter.negate());
		return points;
	}

	/** The scanned points in the ring from the inner radius to the radius about the origin, spacing metres apart. */
	public static List<Point3f> sampleCircle(BufferedImage image, double quantSize, AxisFrame frame, double spacing,
			BufferedImage mask, double radius, double innerRadius) {
		List<Point3f> points = new ArrayList<>();
		for (double u = -radius; u <= radius; u += spacing)
			for (double v = -radius; v <= radius; v += spacing) {
				double r = Math.hypot(u, v);
				// Both radii are inclusive. An inner radius of 0 gives a full disc.
				if (r <= radius && r >= innerRadius)
					sample(image, quantSize, frame, mask, u, v, points);
			}
		return points;
	}

	private static void sample(BufferedImage image, double quantSize, AxisFrame frame, BufferedImage mask, double u,
			double v, List<Point3f> points) {
		// The image is centred on the origin: with width 200 and quantSize 0.01, u = 0.5 gives
		// column 150.
		int px = (int) Math.round(u / quantSize + image.getWidth() / 2.0);
		// Image rows grow downwards, so v is subtracted to make it point up.
		int py = (int) Math.round(image.getHeight() / 2.0 - v / quantSize);
		// Points falling outside the image are skipped.
		if (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight())
			return;
		// Only the first band is read.
		int grey = image.getRaster().getSample(px, py, 0);
		if (grey == 0 || mask != null && mask.getRaster().getSample(px, py, 0) == 0)
			return;
		// Height is the grey level times the pixel size: grey 10 with quantSize 0.01 gives 0.1 m.
		points.add(new Point3f(frame.toGlobal(u, v, grey * quantSize)));
	}
}
