package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Point3;

/** Finds sample points near places: the samples are kept in cells of the search radius. */
public class Tracer {

	private final int maxSamples;
	private final double radius;
	private final Map<Long, List<SamplePoint>> cells = new HashMap<>();

	/** maxSamples: the most samples one hit gathers; radius: how far about a hit its samples lie. */
	public Tracer(int maxSamples, double radius, List<SamplePoint> samples, ConnectOptions options) {
		this.maxSamples = maxSamples;
		this.radius = radius;
		for (SamplePoint sample : samples) {
			cells.computeIfAbsent(cell(sample.getX(), sample.getY(), sample.getZ(), 0, 0, 0), k -> new ArrayList<>()).add(sample);
		}
	}

	private long cell(double x, double y, double z, int dx, int dy, int dz) {
		// The radius must be positive. Floor, not truncation, keeps negative coordinates apart:
		// with radius 2, x=5.3 falls in cell 2 and x=-0.5 in cell -1.
		long i = (long) Math.floor(x / radius) + dx;
		long j = (long) Math.floor(y / radius) + dy;
		long k = (long) Math.floor(z / radius) + dz;
		// Different cells can hash to the same key, so every lookup checks the true distance.
		return (i * 73856093L) ^ (j * 19349663L) ^ (k * 83492791L);
	}

	/** The samples within the radius of the place, nearest first, at most maxSamples of them. */
	public List<SamplePoint> near(double x, double y, double z) {
		List<SamplePoint> found = new ArrayList<>();
		// One cell each way is enough, because a cell's edge equals the radius.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					for (SamplePoint sample : cells.getOrDefault(cell(x, y, z, dx, dy, dz), List.of())) {
						// Two neighbour offsets can hash to one key and bring up the same list
						// twice, so repeats are skipped.
						if (distance(sample, x, y, z) <= radius && !found.contains(sample)) {
							found.add(sample);
						}
					}
				}
			}
		}
		found.sort((a, b) -> Double.compare(distance(a, x, y, z), distance(b, x, y, z)));
		// Copied so the result does not keep the whole found list alive behind a subList view.
		return found.size() > maxSamples ? new ArrayList<>(found.subList(0, maxSamples)) : found;
	}

	/** The hit at the sample nearest to the place within the search distance, or null where none lies there. */
	public Hit trace(double x, double y, double z, double searchRadius) {
		SamplePoint nearest = null;
		double best = searchRadius;
		// With searchRadius 5 and radius 2, reach is 3, so 7×7×7 = 343 cells are scanned.
		int reach = (int) Math.ceil(searchRadius / radius);
		for (int dx = -reach; dx <= reach; dx++) {
			for (int dy = -reach; dy <= reach; dy++) {
				for (int dz = -reach; dz <= reach; dz++) {
					for (SamplePoint sample : cells.getOrDefault(cell(x, y, z, dx, dy, dz), List.of())) {
						double d = distance(sample, x, y, z);
						// Starting best at searchRadius counts only samples within it. With <=, a
						// later tie replaces an earlier one.
						if (d <= best) {
							best = d;
							nearest = sample;
						}
					}
				}
			}
		}
		if (nearest == null) {
			return null;
		}
		Point3 point = nearest.getPoint();
		// The hit's samples are gathered around the nearest sample, not around the place that was
		// asked about.
		return new Hit(point, best, near(point.x, point.y, point.z));
	}

	private static double distance(SamplePoint sample, double x, double y, double z) {
		double dx = sample.getX() - x, dy = sample.getY() - y, dz = sample.getZ() - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
