package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** A titled group of items in a panel; a shared flag keeps whether groups of its kind are open. */
public class Group2 implements Item {

	private final Messages title;
	private final int kind;
	private final LayoutUtil style;
	private final List<Item> items;
	private AtomicBoolean stateFlag;

	public Group2(Messages title, Item[] items) {
		this(title, 0, null, items);
	}

	public Group2(Messages title, List<Item> items) {
		this(title, 0, null, items.toArray(new Item[0]));
	}

	public Group2(Messages title, int kind, Item... items) {
		this(title, kind, null, items);
	}

	/** A group of the kind (one, two or three items to a row), laid out in the style. */
	public Group2(Messages title, int kind, LayoutUtil style, Item... items) {
		this.title = title;
		this.kind = kind;
		this.style = style;
		// This is a growable copy, so removeChild works and later changes to the array do not show
		// here.
		this.items = new ArrayList<>(Arrays.asList(items));
	}

	/** Shares the flag that keeps whether the group is open. */
	public Group2 setStateFlag(AtomicBoolean stateFlag) {
		this.stateFlag = stateFlag;
		return this;
	}

	public boolean isExpanded() {
		// Without a shared flag the group is always open, and setExpanded does nothing.
		return stateFlag == null || stateFlag.get();
	}

	public void setExpanded(boolean expanded) {
		if (stateFlag != null)
			stateFlag.set(expanded);
	}

	public Messages getTitle() {
		return title;
	}

	public int getKind() {
		return kind;
	}

	public LayoutUtil getStyle() {
		return style;
	}

	public List<Item> getItems() {
		return items;
	}

	@Override
	public void removeChild(Item child) {
		items.remove(child);
	}

	@Override
	public void appendTo(List<String> lines, int depth) {
		int inner = depth;
		// A title with an empty key adds no line, and the items then stay at the group's own
		// depth.
		if (title != null && !title.getKey().isEmpty()) {
			lines.add("  ".repeat(depth) + title);
			inner++;
		}
		for (Item item : items) {
			if (item != null)
				item.appendTo(lines, inner);
		}
	}
}
