package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The data model of an editor; tells its listeners when books are tagged or untagged. */
public class EditorController extends Account {

	private final ArrayList<Folder> folders = new ArrayList<Folder>();

	private final ArrayList<SaveCallback> saveCallbacks = new ArrayList<SaveCallback>();
	public static final String TAGS = "tags";
	private static int[] flags = {};
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private final RecordList recordList = new RecordList();
	private final Map<String, MapRecord> entries = new LinkedHashMap<>();
	/**
	 * Written as the header attribute of every export; nothing in this class changes it.
	 */
	private String header = "group;files";
	private final ArrayList<Account2> items = new ArrayList<Account2>();

	/** The running application, which the model belongs to; null where none runs. */
	public App getApp() {
		// Null where no window is open.
		return App.getWindow().orElse(null);
	}

	public ArrayList<Folder> getFolders() {
		return folders;
	}

	public ArrayList<SaveCallback> getSaveCallbacks() {
		return saveCallbacks;
	}

	/**
	 * What stands against editing or deleting the route: that it is not one of this model's, where it must be,
	 * and, unless it must be, the waypoints that would go with it.
	 */
	public List<String> getErrors(Category route, boolean mustBelong, boolean editing) {
		List<String> errors = new ArrayList<String>();
		// The route's name alone stands for the error that the route is not one of this model's.
		if (mustBelong && !getCategories().contains(route))
			errors.add(route.getName());
		// For a delete, each waypoint is one error, made of the route's name and the waypoint's
		// index; e.g. waypoint 3 of route A gives "A 3".
		if (!mustBelong && !editing)
			for (Measurement m : route.getWaypoints())
				errors.add(route.getName() + " " + m.getIndex());
		return errors;
	}

	/** This model's route of the same name, or the route itself where it has none. */
	public ComponentRef resolve(ComponentRef route) {
		for (Category c : getCategories())
			if (c instanceof ComponentRef && c.getName().equals(route.getName()))
				return (ComponentRef) c;
		return route;
	}

	public void remove(Category route, boolean alsoSaved) {
		getCategories().remove(route);
		// The saved routes lose it too only when asked, and delete always asks.
		if (alsoSaved)
			getSavedCategories().remove(route);
	}

	public void delete(Category route) {
		remove(route, true);
	}

	/** Tagged or untagged books change the model: the parts of the context that show it are told. */
	public EditorController() {
		// Every property change, not only tags, tells the context; with no context, nothing is
		// fired.
		addPropertyChangeListener(e -> {
			if (getContext() != null)
				getContext().fireModelChanged(new ModelEvent2(ChangeType.STRUCTURE_MODIFIED, false));
		});
	}

	public static int[] getFlags() {
		return flags;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void onTagsChanged(List<Book> books) {
		// The old value is null so the event always fires; the books are copied, so later changes
		// to the caller's list don't reach listeners.
		support.firePropertyChange(TAGS, null, new ArrayList<>(books));
	}

	public RecordList getRecordList() {
		return recordList;
	}

	public String getHeader() {
		return header;
	}

	public Map<String, MapRecord> getEntries() {
		return entries;
	}

	/** Takes imported files: a record for each file, and an entry naming the files of each kind. */
	public synchronized void load(List<ImportItem> items, Map<BundleType, List<ImportItem>> groups, ConnectOptions options) {
		// A load replaces the earlier records and entries instead of adding to them.
		recordList.getRecords().clear();
		entries.clear();
		for (ImportItem item : items) {
			// The category is the bundle type found from the file's name, and the value is the
			// file's path.
			recordList.getRecords().add(new RecordEntry(item.getName(), String.valueOf(BundleType.of(item.getName())),
					item.getPath().toString(), item));
		}
		for (Map.Entry<BundleType, List<ImportItem>> group : groups.entrySet()) {
			List<String> names = new ArrayList<>();
			group.getValue().forEach(item -> names.add(item.getName()));
			// One entry per type, keyed by the type's name; the value joins the file names with
			// commas, e.g. "a.jpg,b.jpg".
			entries.put(group.getKey().name(), new MapRecord(group.getKey().name(), String.join(",", names)));
		}
	}

	/**
	 * Writes the model as XML: a root element with the version, the records that pass the filter (all when it
	 * is null) and, unless recordsOnly, the map entries. The progress hears the share of records written.
	 */
	public void export(ExportWriter writer, String rootName, String version, Predicate<RecordEntry> filter,
			boolean recordsOnly, String comment, Consumer<Float> progress) throws IOException {
		// Attributes are given as name and value pairs after the element name.
		writer.start(rootName, "version", version, "header", header);
		if (comment != null) {
			writer.comment(comment);
		}
		List<RecordEntry> records = recordList.getRecords();
		// Progress counts every record, including filtered ones; e.g. the 3rd of 4 gives 0.75 and
		// the last gives 1.0. With no records, progress is never called.
		for (int i = 0; i < records.size(); i++) {
			RecordEntry record = records.get(i);
			if (filter == null || filter.test(record)) {
				writer.start("record", "name", record.getName(), "category", record.getCategory(), "value",
						record.getValue());
				writer.end();
			}
			if (progress != null) {
				progress.accept((i + 1) / (float) records.size());
			}
		}
		if (!recordsOnly) {
			for (Map.Entry<String, MapRecord> entry : entries.entrySet()) {
				writer.start("entry", "key", entry.getKey(), "value", entry.getValue().getValue());
				writer.end();
			}
		}
		// Closes the root element before the writer is finished.
		writer.end();
		writer.finish();
	}

	/** The entries that move the model's balances. */
	public ArrayList<Account2> getItems() {
		return items;
	}

	/** The entry that moves the balance, or null. */
	public Account2 findItem(Balance model) {
		for (Account2 item : items)
			if (item.getModel() == model)
				return item;
		return null;
	}

	/** The context that shows the model's elements. */
	public AppContext2 getScene() {
		return getContext();
	}
}
