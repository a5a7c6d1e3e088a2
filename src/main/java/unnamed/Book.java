package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/** An activity item that can be tagged for columns. */
public class Book implements TreeItem {

	private final String name;
	/**
	 * Columns are matched by identity, so two equal but distinct columns get separate tags.
	 */
	private final Map<Column, Tag> tags = new IdentityHashMap<>();

	private final ArrayList<SaveCallback> folders = new ArrayList<SaveCallback>();
	private boolean visible = true;

	public Book(String name) {
		this.name = name;
	}

	@Override
	public NodeType getType() {
		return NodeType.ACTIVITY;
	}

	/** Tags this book for the column, or returns the tag it already has. */
	public Tag tag(Column host, boolean quiet) {
		// A column has at most one tag, so repeated calls return the same one.
		Tag tag = tags.computeIfAbsent(host, h -> new Tag(h, this));
		return tag;
	}

	public void untag(Column host, boolean quiet) {
		// Untagging a column without a tag does nothing.
		tags.remove(host);
	}

	public boolean isTagged(Column host) {
		return tags.containsKey(host);
	}

	@Override
	public String toString() {
		return name;
	}

	/** The schedules put into this book. */
	public ArrayList<SaveCallback> getFolders() {
		return folders;
	}

	public boolean isVisible() {
		return visible;
	}
}
