package unnamed;

/** An element of the data model's tree, which can lose children. */
public interface Item {

	void removeChild(Item child);

	/** Adds a line for the item, indented by the depth, to the lines. */
	default void appendTo(java.util.List<String> lines, int depth) {
		lines.add("  ".repeat(depth) + this);
	}

	/** The scanned points that the item holds; none for an item of no scan. */
	default java.util.List<? extends SamplePoint> getSamplePoints() {
		return java.util.Collections.emptyList();
	}

	/** When the item was last changed; an item that keeps no time gives the start of the epoch. */
	default java.util.Date getTimestamp() {
		return new java.util.Date(0L);
	}

	/** The date the item stands for: that of its timestamp. */
	default java.util.Calendar getDate() {
		java.util.Calendar date = java.util.Calendar.getInstance();
		date.setTime(getTimestamp());
		return date;
	}

	/** Where the item's row starts in a summary of its sequence; an item of no sequence stands at the top. */
	default int getY() {
		return 0;
	}
}
