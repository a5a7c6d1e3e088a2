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
}
