package unnamed;

import java.util.Collections;
import java.util.List;

import geometry.Point3;

/** Where a ray met a shape, and how far from the ray's origin. */
public class Hit {

	private final Point3 point;
	private final double distance;
	private final List<SamplePoint> samples;

	public Hit(Point3 point, double distance) {
		// Hits on shapes carry an empty list that cannot be changed.
		this(point, distance, Collections.emptyList());
	}

	/** A hit on scanned points, with the samples that it gathered. */
	public Hit(Point3 point, double distance, List<SamplePoint> samples) {
		this.point = point;
		this.distance = distance;
		// The list is kept as given, so later changes to it show in getSamples.
		this.samples = samples;
	}

	public List<SamplePoint> getSamples() {
		return samples;
	}

	public Point3 getPoint() {
		return point;
	}

	public double getDistance() {
		return distance;
	}
}
