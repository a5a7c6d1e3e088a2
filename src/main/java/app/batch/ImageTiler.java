package app.batch;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import geometry.Point3;
import geometry.Transform;
import unnamed.Log;
import unnamed.RayTracer;
import unnamed.Sample;

/** An image readied for tiles: scaled as its mode asks, and read in the directions of points. */
public class ImageTiler {

	private final BufferedImage image;
	private final TileMode mode;

	private ImageTiler(BufferedImage image, TileMode mode) {
		this.image = image;
		this.mode = mode;
	}

	/** The tiler of the image, or null where there is no image. */
	public static ImageTiler create(BufferedImage image, TileMode mode) {
		return image == null ? null : new ImageTiler(image, mode);
	}

	public BufferedImage getImage() {
		return image;
	}

	/**
	 * A tiler of the image scaled so that its longer side is size; a smaller image is enlarged only where upscale is
	 * set. In STANDARD mode both sides are then rounded down to powers of two.
	 */
	public ImageTiler scale(int size, boolean upscale) {
		// The factor is size over the longer side, capped at 1 unless upscaling. For example,
		// 3000x2000 at size 1024 gives about 1024x683.
		double factor = Math.min((double) size / Math.max(image.getWidth(), image.getHeight()), upscale ? Double.MAX_VALUE : 1);
		int width = Math.max(1, (int) Math.round(image.getWidth() * factor));
		// At least 1 pixel on each side, however small the factor.
		int height = Math.max(1, (int) Math.round(image.getHeight() * factor));
		if (mode == TileMode.STANDARD) {
			// Rounded down to a power of two: 1024x683 becomes 1024x512.
			width = Integer.highestOneBit(width);
			height = Integer.highestOneBit(height);
		}
		return new ImageTiler(resize(image, width, height, true), mode);
	}

	/**
	 * The colours that the panorama shows in the directions of the points, turned by orientation where given, read
	 * at the mip level: the panorama halved level times, smoothly where average is set. The samples are added to
	 * into (a new list where it is null) and each is handed to listener where there is one.
	 */
	public List<Sample> sample(BufferedImage panorama, int bands, Transform orientation, List<Sample> into,
			List<Point3> points, int level, boolean average, String label, Consumer<Sample> listener) {
		// Each level halves both sides: a 4096x2048 panorama at level 2 gives 1024x512. No side
		// drops below 1.
		BufferedImage source = resize(panorama, Math.max(1, panorama.getWidth() >> level),
				Math.max(1, panorama.getHeight() >> level), average);
		// A given list is added to in place and returned.
		List<Sample> samples = into != null ? into : new ArrayList<Sample>();
		for (Point3 point : points) {
			Sample sample = new Sample(point.x, point.y, point.z,
					RayTracer.sampleColor(point, source, bands, orientation).getRGB());
			samples.add(sample);
			if (listener != null) {
				listener.accept(sample);
			}
		}
		Log.log.debug(label + samples.size());
		return samples;
	}

	private static BufferedImage resize(BufferedImage image, int width, int height, boolean smooth) {
		// Always ARGB, whatever type the source has.
		BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = resized.createGraphics();
		// Bilinear when smoothing, otherwise nearest neighbour.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
				: RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return resized;
	}
}
