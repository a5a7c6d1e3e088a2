package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import geometry.Point3;
import geometry.Transform;
import geometry.Vector3d;

/** A document; as a group of the model, it holds child elements and columns, and is an element itself. */
public class Document2 implements Joint, Model {

	private Balance balance;
	private String name;
	private Folder folder;
	private final Calendar calendar = Calendar.getInstance();
	private final ArrayList<Reservation> reservations = new ArrayList<Reservation>();
	private final ArrayList<Item> items = new ArrayList<Item>();
	private final ArrayList<ScheduleEntry> entries = new ArrayList<ScheduleEntry>();

	private Path path;
	private Document2 parent;
	private final List<Joint> children = new ArrayList<Joint>();
	private final List<Column> columns = new ArrayList<Column>();
	private final Bookmark bookmark = new Bookmark(this);
	private boolean finished;
	private final Map<OptionKey, Object> options = new HashMap<>();
	private String version = "";
	private final Map<String, Object> properties = new HashMap<>();
	private Date timestamp = new Date();
	private DocumentCategory process = DocumentCategory.Subscriptions;
	private int id;
	private final Map<ElementType, ProjectElement> elements = new EnumMap<>(ElementType.class);
	private BaseLoader loader;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Folder getFolder() {
		return folder;
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ArrayList<Reservation> getReservations() {
		return reservations;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void forEachItem(Consumer<Item> action) {
		items.forEach(action);
	}

	public ArrayList<ScheduleEntry> getEntries() {
		return entries;
	}

	/** The item of this document with the given name, or null. */
	public ScheduleItem findItem(String itemName) {
		for (Item item : items) {
			if (item instanceof ScheduleItem && ((ScheduleItem) item).getName().equals(itemName))
				return (ScheduleItem) item;
		}
		return null;
	}

	public Balance getBalance() {
		return balance;
	}

	public void setBalance(Balance balance) {
		this.balance = balance;
	}

	/** The file the document was read from or saved to, or null. */
	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Document2() {
	}

	/** The document of the file, below the parent (null for none); it is named after the file. */
	public Document2(Path path, Document2 parent) {
		this.path = path;
		this.parent = parent;
		// String.valueOf turns a path with no file name, such as a root, into the text "null"
		// instead of throwing.
		this.name = String.valueOf(path.getFileName());
	}

	/** The images of the document's views; null where it has no file. */
	public NameBuilder getNameBuilder() {
		return path == null ? null : new NameBuilder(path);
	}

	/** Where the document's view stands: its balance's transform, else the identity. */
	private Transform viewTransform() {
		return balance == null ? new Transform() : new Transform(balance.getTransform());
	}

	/**
	 * The view's transform, a Transform; generic in its result because Account2, a document too, gives its
	 * own transform in single precision.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getTransform() {
		// Unchecked: the caller's T must be Transform or a supertype of it, or a
		// ClassCastException is raised where the result is assigned.
		return (T) viewTransform();
	}

	/** Where the view stands: the translation of its transform. */
	public Point3 getPosition() {
		Point3 position = new Point3();
		viewTransform().get(position);
		return position;
	}

	/** Where the view looks: the third axis of its transform. */
	public Vector3d getDirection() {
		Transform t = viewTransform();
		// The axes are the columns of the transform: m02, m12 and m22 make up the third column.
		return new Vector3d(t.m02, t.m12, t.m22);
	}

	/** The view's up: the second axis of its transform. */
	public Vector3d getUp() {
		Transform t = viewTransform();
		return new Vector3d(t.m01, t.m11, t.m21);
	}

	public Document2 getParent() {
		return parent;
	}

	public void setParent(Document2 parent) {
		this.parent = parent;
	}

	public List<Joint> getChildren() {
		return children;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void forEachChild(Consumer<Joint> action) {
		children.forEach(action);
	}

	/** Hands on the columns of this document and of the documents below it. */
	public void forEachColumn(Consumer<Column> action) {
		flatten(this).forEach(action);
	}

	/** The columns of the element: those of a document and of the documents below it; none for other elements. */
	public static List<Column> flatten(Joint element) {
		// Order is depth first: a document's own columns come before those of its children, in
		// child order. For A with column a1 and child B with column b1, the result is [a1, b1].
		// Elements that are not documents give an empty list, even at the top.
		List<Column> result = new ArrayList<Column>();
		if (element instanceof Document2 document) {
			result.addAll(document.columns);
			for (Joint child : document.children)
				result.addAll(flatten(child));
		}
		return result;
	}

	/** This document as a place in the tree of documents. */
	public Document2 getLocation() {
		return this;
	}

	/** The names of the documents from below the ancestor down to this one, joined by '/'. */
	public String relativeTo(Document2 ancestor) {
		// For R > A > B, B.relativeTo(R) is "A/B". Where the ancestor is not above this document,
		// the names run from the topmost document down.
		if (this == ancestor)
			return "";
		String above = parent == null ? "" : parent.relativeTo(ancestor);
		return above.isEmpty() ? String.valueOf(name) : above + "/" + name;
	}

	/** What goes before the label of an element of this document: its name, full: those of the documents above too. */
	public String getPrefix(Joint element, boolean full) {
		// The result always ends in '/'. For R > A, A.getPrefix(x, true) gives "R/A/", and with
		// full false it gives "A/".
		return (full && parent != null ? parent.getPrefix(element, true) : "") + name + "/";
	}

	@Override
	public void appendReport(List<String> lines, int depth, Joint root, ArrayList<Color> colors,
			Transform transform) {
		// This element is reported first, then each child one level deeper, so the lines come out
		// in tree order.
		Joint.super.appendReport(lines, depth, root, colors, transform);
		for (Joint child : children)
			child.appendReport(lines, depth + 1, root, colors, transform);
	}

	@Override
	public void appendDetails(List<String> lines, int depth, Joint root, Transform transform, String unit,
			boolean breakdown) {
		Joint.super.appendDetails(lines, depth, root, transform, unit, breakdown);
		// Children are listed only for a breakdown, and then every level below is broken down too.
		if (breakdown)
			for (Joint child : children)
				child.appendDetails(lines, depth + 1, root, transform, unit, true);
	}

	@Override
	public void setVisibleInPov(boolean visible, boolean notify) {
		// A group has no visibility of its own; the setting goes to every child, and documents
		// below pass it on in turn.
		children.forEach(c -> c.setVisibleInPov(visible, notify));
	}

	@Override
	public void setVisibleInTopView(boolean visible, boolean notify) {
		children.forEach(c -> c.setVisibleInTopView(visible, notify));
	}

	@Override
	public void setVisibleIn3D(boolean visible, boolean notify) {
		children.forEach(c -> c.setVisibleIn3D(visible, notify));
	}

	@Override
	public void setVisibleInAllViews(boolean visible, boolean notify) {
		children.forEach(c -> c.setVisibleInAllViews(visible, notify));
	}

	@Override
	public void isolate(LayerFlag layer, boolean notify) {
		children.forEach(c -> c.isolate(layer, notify));
	}

	@Override
	public void highlight() {
		children.forEach(Joint::highlight);
	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	/** Ends the making of the document. */
	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	/** The first column of the document, or null where it has none. */
	public Column getColumn() {
		return columns.isEmpty() ? null : columns.get(0);
	}

	/** Sets an option of the document; null removes it. */
	public void put(OptionKey key, Object value) {
		// Because null removes the key, the options never hold null values, and an absent option
		// reads as null.
		if (value == null)
			options.remove(key);
		else
			options.put(key, value);
	}

	@Override
	public String getTitle() {
		return getName();
	}

	@Override
	public Object field(FieldKind kind) {
		return kind == FieldKind.NAME ? getName() : options.get(kind);
	}

	/** The version of the document; empty where none is set. */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** The property under the key (one of PropertyKeys), or null. */
	public Object get(String key) {
		return properties.get(key);
	}

	public String getString(String key) {
		Object value = properties.get(key);
		return value == null ? null : value.toString();
	}

	public void putProperty(String key, Object value) {
		properties.put(key, value);
	}

	/** The path of the document in its groups. */
	public String getPrefix() {
		return getPrefix(this, true);
	}

	/** Whether the document has a file that can be removed. */
	public boolean isRemovable() {
		return get(PropertyKeys.FILE_PATH) != null;
	}

	public ConnectOptions getConnectOptions() {
		return AppContext4.getOptions();
	}

	/** When the document was last changed. */
	public Date getTimestamp() {
		return timestamp;
	}

	public void set(Date timestamp, boolean notify) {
		this.timestamp = timestamp;
		if (notify)
			AppContext2.getInstance().notifyChanged(this);
	}

	/** The process the document is made for. */
	public DocumentCategory getProcess() {
		return process;
	}

	/** Where the document stands in validation (the names of ResultCode), or null. */
	public String getStatusText() {
		return getString(PropertyKeys.STATUS);
	}

	/** The document's number; an Object, as entries of a sequence have text ids. */
	public Object getId() {
		// The int is boxed to an Integer.
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The elements of the project that stand for parts of its content, by their type. */
	public Map<ElementType, ProjectElement> getElements() {
		return elements;
	}

	/** The loader the document was read with. */
	public void setLoader(BaseLoader loader) {
		this.loader = loader;
	}

	public void add(Column column) {
		columns.add(column);
	}

	public ConnectOptions getOptions() {
		return getConnectOptions();
	}

	/** The named values of a node of a resource tree file. */
	public static PropertyMap readNode(BinaryInput input, String rootName, String rootType) throws IOException {
		return input.readProperties();
	}

	/**
	 * Reads the documents of a service file: a document of the name (nameFilter where given) below the place, and
	 * the entries that follow, their count first, into it.
	 */
	public static Document2 read(BinaryInput input, String name, String type, Document2 template, String nameFilter,
			String details, Color highlight, Bookmark place, boolean matchIds, boolean caseInsensitive,
			boolean matchId, Path file, Transform transform, PageLayout layout, File directory,
			ProgressLog log, long[] timings, PropertyMap counters, AtomicInteger processed,
			AtomicInteger errors) throws IOException {
		// nameFilter, where given, names the document in place of name.
		Bookmark bookmark = Bookmark.create(template, new PropertyMap(), AppContext2.current(),
				nameFilter != null ? nameFilter : name, details, highlight, place, caseInsensitive, matchId, log);
		// The count is read once, before any entry. A count of zero or less reads no entries.
		for (int n = input.readInt(), i = 0; i < n; i++)
			ResourceTreeLoader.loadEntry(input, name, type, file, transform, layout, directory, false, matchIds, bookmark,
					null, new HashMap<>(), null, new PropertyMap(), log, timings, counters, processed, errors);
		return bookmark.getDocument();
	}
}
