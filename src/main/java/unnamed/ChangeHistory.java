package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The changes made to a workspace's items, latest last, for undo. */
public class ChangeHistory {
	private final List<Entry> entries = new ArrayList<>();

	/** One change: its kind, where it happened and the items it touched. */
	public static class Entry {
		public final ChangeType type;
		public final Object container;
		public final boolean merged;
		public final Object[] items;

		Entry(ChangeType type, Object container, boolean merged, Object[] items) {
			this.type = type;
			this.container = container;
			this.merged = merged;
			this.items = items;
		}
	}

	/** Records the change; merged changes join the one before them in one undo step. */
	public void record(ChangeType type, Object container, boolean merged, Object... items) {
		// The items array is stored as passed, so a caller's array changed later changes the
		// entry.
		entries.add(new Entry(type, container, merged, items));
	}

	/**
	 * This is the live list, not a copy.
	 */
	public List<Entry> getEntries() {
		return entries;
	}
}
