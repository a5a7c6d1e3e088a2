package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The points of an item, kept while a job probes the item again and again. */
public class CachedItem {

	private final Item item;
	private List<SamplePoint> points;

	public CachedItem(Item item) {
		this.item = item;
	}

	/** The item's points, read on the first call. */
	public List<SamplePoint> getPoints() {
		if (points == null) {
			// This is a fresh list, so later changes to the list the item returns do not reach the
			// cached points.
			points = new ArrayList<>(item.getSamplePoints());
		}
		return points;
	}

	/** Lets the points go; they are read again when asked for. */
	public void flush() {
		points = null;
	}

	@Override
	public boolean equals(Object other) {
		// Two keys are equal only for the very same item object, matching the identity hash below,
		// so a map holds one entry per item.
		return other instanceof CachedItem && ((CachedItem) other).item == item;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(System.identityHashCode(item));
	}
}
