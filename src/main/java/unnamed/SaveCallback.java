package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

import geometry.Transform2;

/** A saved sequence: a folder whose items are its keyframes, with a name, a kind and a transform. */
public class SaveCallback extends Folder {

	private String name;
	private Transform2 transform;
	private SequenceKind kind;
	private Account account;
	private String description;
	private long time;

	private boolean open;

	/**
	 * An empty sequence with null fields and time 0, to be filled in through the setters.
	 */
	public SaveCallback() {
	}

	/** A sequence of the account, with its name, description, time and transform. */
	public SaveCallback(Account account, String name, String description, long time, Transform2 transform) {
		this.account = account;
		this.name = name;
		this.description = description;
		this.time = time;
		this.transform = transform;
	}

	/** The transform that the positions of the keyframes are taken from. */
	public Transform2 getReferenceTransform() {
		return transform;
	}

	/** The sequence's key: its name. */
	public String getKey() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Transform2 getTransform() {
		return transform;
	}

	public void setTransform(Transform2 transform) {
		this.transform = transform;
	}

	public SequenceKind getKind() {
		return kind;
	}

	public void setKind(SequenceKind kind) {
		this.kind = kind;
	}

	/**
	 * Entries, keyframes and children all return the list from getItems.
	 */
	public ArrayList<Item> getEntries() {
		return getItems();
	}

	public ArrayList<Item> getKeyframes() {
		return getItems();
	}

	/**
	 * Adds only keyframes that are not already there, compared by equals, in the given order. A
	 * repeat within the collection is added once.
	 */
	public void addKeyframes(Collection<? extends Item> keyframes) {
		for (Item keyframe : keyframes)
			if (!getItems().contains(keyframe))
				getItems().add(keyframe);
	}

	/** Whether the sequence may not be changed: the session's project is read only. */
	public boolean isReadOnly() {
		// False whenever the session's document is not a project.
		return AppSession.getInstance().getDocument() instanceof ProjectDocument project && project.isReadOnly();
	}

	/** Whether the sequence is open in the editor. */
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/** The entries of the sequence. */
	public ArrayList<Item> getChildren() {
		return getItems();
	}

	/** Places the entries again from the sequence's reference transform. */
	public void refresh() {
		// Only Account2 entries are placed again; other items stay as they are.
		for (Item item : getItems())
			if (item instanceof Account2)
				((Account2) item).refresh();
	}

	/** The path the sequence is exported under: its name. */
	public String getPath() {
		return name;
	}

	/**
	 * Writes the sequence as XML: a root element with the version, name and kind, then the entries that pass the filter
	 * (all where it is null), each with its name, time and note, and, unless entriesOnly, the sequence's description.
	 */
	public void save(ExportWriter writer, String rootName, String version, Predicate<Item> filter,
			boolean entriesOnly, String comment) throws IOException {
		// A null kind is written as an empty attribute.
		writer.start(rootName, "version", version, "name", name, "kind", kind == null ? "" : kind.name());
		// The comment, where given, comes before the entries.
		if (comment != null)
			writer.comment(comment);
		for (Item item : getItems()) {
			if (filter != null && !filter.test(item))
				continue;
			// Account2 entries carry their name, their time taken from getAmount, and their note.
			// Other items carry only their string form.
			if (item instanceof Account2 entry)
				writer.start("entry", "name", entry.getName(), "time", String.valueOf(entry.getAmount()), "note", entry.getNote());
			else
				writer.start("entry", "name", String.valueOf(item));
			writer.end();
		}
		// The description element is left out when entriesOnly is set or there is no description.
		if (!entriesOnly && description != null) {
			writer.start("description", "text", description);
			writer.end();
		}
		// Closes the root element opened first; finish then ends the document.
		writer.end();
		writer.finish();
	}

	@Override
	public String toString() {
		return name;
	}
}
