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
		if (items == null || probes == null) {
			return samples;
		}
		int count = 0;
		for (Item item : items) {
			if (maxItems > 0 && count++ >= maxItems) {
				break;
			}
			CachedItem key = new CachedItem(item);
			CachedItem cached = cache != null ? cache.computeIfAbsent(key, k -> k) : key;
			for (SamplePoint point : cached.getPoints()) {
				for (ItemWrapper probe : probes) {
					if (probe.contains(point)) {
						samples.add(point);
						break;
					}
				}
			}
		}
		return samples;
	}
}
