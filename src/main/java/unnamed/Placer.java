package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;

/** Lays faces onto scanned points. */
public class Placer {

	/**
	 * Counts the items' points that lie on the face: within its offset of a side of its outline. Returns that count,
	 * or -1 where no point lies there or the job was cancelled.
	 */
	public static int place(Face face, List<ElementFilter> filters, List<Item> items, boolean splitEnabled, int spanDepth,
			Path outputPath, LengthRange range, Map<CachedItem, CachedItem> cache, int maxItems, boolean fitStart,
			boolean fitEnd, boolean fitAxis, ProgressMonitor progress) {
		List<Tuple3f> outline = face.getOutline(true);
		double offset = face.getOffset(false);
		List<SamplePoint> samples = new ArrayList<>();
		int count = 0;
		for (Item item : items != null ? items : List.<Item>of()) {
			if (ProgressMonitor.isCancelled(progress)) {
				return -1;
			}
			if (maxItems > 0 && count++ >= maxItems) {
				break;
			}
			CachedItem key = new CachedItem(item);
			CachedItem cached = cache != null ? cache.computeIfAbsent(key, k -> k) : key;
			for (SamplePoint point : cached.getPoints()) {
				for (int i = 0; i + 1 < outline.size(); i++) {
					Point3 a = new Point3(outline.get(i)), b = new Point3(outline.get(i + 1));
					double length = a.distance(b);
					if (length > 0 && Math.abs(CylinderFitModel.surfaceDistance(point.getX(), point.getY(), point.getZ(),
							a.x, a.y, a.z, b.x, b.y, b.z, 0)) <= offset) {
						double along = Geometry.dot(Geometry.difference(a, point.getPoint()), Geometry.direction(a, b));
						if (along >= 0 && along <= length) {
							samples.add(point);
							break;
						}
					}
				}
			}
		}
		return samples.isEmpty() ? -1 : samples.size();
	}
}
