package unnamed;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** An element of the data model's tree, which can lose children. */
public interface Item {

	void removeChild(Item child);

	/** Adds a line for the item, indented by the depth, to the lines. */
	default void appendTo(List<String> lines, int depth) {
		// Two spaces per level of depth, then the item's toString.
		lines.add("  ".repeat(depth) + this);
	}

	/** The scanned points that the item holds; none for an item of no scan. */
	default List<? extends SamplePoint> getSamplePoints() {
		return Collections.emptyList();
	}

	/** When the item was last changed; an item that keeps no time gives the start of the epoch. */
	default Date getTimestamp() {
		return new Date(0L);
	}

	/** The date the item stands for: that of its timestamp. */
	default Calendar getDate() {
		// A new calendar in the default time zone on each call, so a caller may change it without
		// touching the item.
		Calendar date = Calendar.getInstance();
		date.setTime(getTimestamp());
		return date;
	}

	/** Where the item's row starts in a summary of its sequence; an item of no sequence stands at the top. */
	default int getY() {
		return 0;
	}
}
