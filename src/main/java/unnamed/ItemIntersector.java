package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Takes the points of items that lie in probe shapes. */
public class ItemIntersector {

	/** The points of at most maxItems items that lie in any of the probes; the cache lets a job read each item once. */
	public static List<SamplePoint> intersect(List<ItemWrapper> probes, List<Item> items, List<ElementFilter> filters,
			ConnectOptions options, int maxItems, boolean splitEnabled, int spanDepth, Object target, int flags,
			Supplier<ItemFactory> factory, Map<CachedItem, CachedItem> cache) {
		List<SamplePoint> samples = new ArrayList<>();
		// Without probes nothing can be taken, so the items' points are not read at all.
		if (probes == null) {
			return samples;
		}
		for (SamplePoint point : points(items, filters, splitEnabled, spanDepth, cache, maxItems)) {
			for (ItemWrapper probe : probes) {
				if (probe.contains(point)) {
					samples.add(point);
					// A point inside several probes is added once, since the first probe that
					// holds it ends the search.
					break;
				}
			}
		}
		return samples;
	}

	/**
	 * The points of at most maxItems items that every enabled filter holds. Where split is enabled, a group's items
	 * count as parts of it, down to the span depth below the items given, and their points are taken too.
	 */
	public static List<SamplePoint> points(List<Item> items, List<ElementFilter> filters, boolean splitEnabled,
			int spanDepth, Map<CachedItem, CachedItem> cache, int maxItems) {
		List<SamplePoint> points = new ArrayList<>();
		int count = 0;
		for (Item item : items != null ? items : List.<Item>of()) {
			// A maxItems of zero or less means no limit. With 2, items 0 and 1 are read and the
			// third stops the loop; parts of groups are not counted.
			if (maxItems > 0 && count++ >= maxItems) {
				break;
			}
			// Without split the depth is 0, so groups are never opened, whatever the span depth.
			collect(item, filters, splitEnabled ? spanDepth : 0, cache, points);
		}
		return points;
	}

	private static void collect(Item item, List<ElementFilter> filters, int depth, Map<CachedItem, CachedItem> cache,
			List<SamplePoint> points) {
		CachedItem key = new CachedItem(item);
		// The first key made for an item stays in the cache and is handed back for equal keys, so
		// one cache lets its points be read once.
		CachedItem cached = cache != null ? cache.computeIfAbsent(key, k -> k) : key;
		for (SamplePoint point : cached.getPoints()) {
			// A null filter list keeps every point, and a disabled filter never drops one.
			if (filters == null || filters.stream().allMatch(
					f -> !f.isEnabled() || f.containsPoint(point.getX(), point.getY(), point.getZ(), null))) {
				points.add(point);
			}
		}
		// Each level down takes one from the depth, so depth 2 reaches the parts of parts.
		if (depth > 0 && item instanceof Group2) {
			for (Item part : ((Group2) item).getItems()) {
				collect(part, filters, depth - 1, cache, points);
			}
		}
	}
}
