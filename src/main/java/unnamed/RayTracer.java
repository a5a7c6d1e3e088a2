package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import geometry.PixelPoint;
import geometry.Point2;
import geometry.Point3;
import geometry.TraceResult;
import geometry.Transform;
import geometry.Vector3d;

/**
 * Directions seen by a viewer and where they show in an equirectangular panorama. The y axis points up; angles are
 * the azimuth round it and the elevation towards it, in radians.
 */
public class RayTracer {

	/** The azimuth and the elevation of the direction. */
	private static Point2 angles(double x, double y, double z) {
		// Azimuth counts from the -x axis towards +z: (-1, 0, 0) gives 0 and (0, 0, 1) gives pi/2.
		// Elevation is 0 on the horizon and pi/2 straight up.
		return new Point2(Math.atan2(z, -x), Math.atan2(y, Math.hypot(x, z)));
	}

	/** The place of the angles in a panorama of the size, with fractions. */
	private static Point2 toImage(Point2 angles, int width, int height) {
		// u falls as the azimuth grows: atan2 gives -pi to pi, so u runs from 1.5 * width down to
		// 0.5 * width before wrapping. With width 1000, azimuth 0 gives 1000, which wraps to 0.
		double u = (1 - angles.x / (2 * Math.PI)) * width;
		// Straight up gives v = 0, the top row; straight down gives height.
		double v = (0.5 - angles.y / Math.PI) * height;
		// The double modulo keeps u in [0, width) for negative values too; v is clamped to the
		// last row so the lower pole still lands on a pixel.
		return new Point2((u % width + width) % width, Math.min(Math.max(v, 0), height - 1));
	}

	/** The place in a panorama of the size where the direction shows. */
	public static Point2 project(double x, double y, double z, int width, int height) {
		return toImage(angles(x, y, z), width, height);
	}

	/** The pixel of a panorama of the size where the angles show. */
	public static PixelPoint toPixel(Point2 angles, int width, int height) {
		Point2 p = toImage(angles, width, height);
		// Both coordinates are non-negative here, so the cast floors to the pixel that holds the
		// point.
		return new PixelPoint((int) p.x, (int) p.y);
	}

	/** The colour that the panorama shows in the direction, turned by orientation where given; with alpha where it has four bands. */
	public static Color sampleColor(Tuple3d direction, BufferedImage panorama, int bands, Transform orientation) {
		Vector3d d = new Vector3d(direction);
		if (orientation != null) {
			// d is a copy, so turning it leaves the caller's direction as it was.
			orientation.transform(d);
		}
		Point2 p = project(d.x, d.y, d.z, panorama.getWidth(), panorama.getHeight());
		// getRGB gives ARGB; alpha is kept only for four bands, otherwise the colour is opaque.
		return new Color(panorama.getRGB((int) p.x, (int) p.y), bands > 3);
	}

	/** The angles of the point as the viewer sees it: from the eye, the translation of view, turned by inverse. */
	private static Point2 viewAngles(Transform view, Transform inverse, Tuple3d point) {
		Vector3d d = new Vector3d(point.x - view.m03, point.y - view.m13, point.z - view.m23);
		inverse.transform(d);
		return angles(d.x, d.y, d.z);
	}

	/**
	 * Follows the straight line between the points as the viewer sees it, in steps of at most a pixel of a panorama
	 * of the size. The result holds the angles of each step under "path", of the two ends under "period", the end
	 * of the lesser azimuth under "direction", and the least and greatest angles under "minAzimuth", "maxAzimuth",
	 * "minElevation" and "maxElevation".
	 */
	public static PropertyMap tracePath(int width, int height, Transform view, Transform inverse, Point3 from, Point3 to) {
		Point2 start = viewAngles(view, inverse, from);
		Point2 end = viewAngles(view, inverse, to);
		Vector3d a = new Vector3d(from.x - view.m03, from.y - view.m13, from.z - view.m23);
		Vector3d b = new Vector3d(to.x - view.m03, to.y - view.m13, to.z - view.m23);
		// One step per pixel on the finer scale: width / 2pi pixels per radian of azimuth, height
		// / pi per radian of elevation. A 4000 by 2000 panorama has about 637 on both, so a line
		// of 0.1 rad takes 64 steps. At least one step, so even equal points give two entries.
		int steps = Math.max(1, (int) Math.ceil(a.angle(b) * Math.max(width / (2 * Math.PI), height / Math.PI)));
		ArrayList<Point2> path = new ArrayList<Point2>();
		// The bounds start beyond any angle so the first step sets both.
		double minAzimuth = Double.MAX_VALUE, maxAzimuth = -Double.MAX_VALUE;
		double minElevation = Double.MAX_VALUE, maxElevation = -Double.MAX_VALUE;
		Point3 point = new Point3();
		// i runs up to steps inclusive, so both ends are in the path.
		for (int i = 0; i <= steps; i++) {
			point.interpolate(from, to, (double) i / steps);
			Point2 angles = viewAngles(view, inverse, point);
			path.add(angles);
			minAzimuth = Math.min(minAzimuth, angles.x);
			maxAzimuth = Math.max(maxAzimuth, angles.x);
			minElevation = Math.min(minElevation, angles.y);
			maxElevation = Math.max(maxElevation, angles.y);
		}
		PropertyMap result = new PropertyMap();
		result.put("path", path);
		result.put("period", new Point2[] { start, end });
		// On equal azimuths the start point wins.
		result.put("direction", start.x <= end.x ? from : to);
		result.put("minAzimuth", minAzimuth);
		result.put("maxAzimuth", maxAzimuth);
		result.put("minElevation", minElevation);
		result.put("maxElevation", maxElevation);
		return result;
	}

	/** The bounds of the angles of the lines that join the points in order, each traced as {@link #tracePath} does. */
	public static TraceResult traceBounds(int width, int height, Transform view, Transform inverse, List<Point3> points) {
		double minAzimuth = Double.MAX_VALUE, maxAzimuth = -Double.MAX_VALUE;
		double minElevation = Double.MAX_VALUE, maxElevation = -Double.MAX_VALUE;
		// With fewer than two points no line is traced and the result keeps the starting values,
		// each minimum above its maximum.
		for (int i = 0; i + 1 < points.size(); i++) {
			PropertyMap path = tracePath(width, height, view, inverse, points.get(i), points.get(i + 1));
			minAzimuth = Math.min(minAzimuth, (Double) path.get("minAzimuth"));
			maxAzimuth = Math.max(maxAzimuth, (Double) path.get("maxAzimuth"));
			minElevation = Math.min(minElevation, (Double) path.get("minElevation"));
			maxElevation = Math.max(maxElevation, (Double) path.get("maxElevation"));
		}
		// The constructor takes both minimums first, then both maximums.
		return new TraceResult(minAzimuth, minElevation, maxAzimuth, maxElevation);
	}
}
