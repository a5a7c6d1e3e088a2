package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Element;

/** The application's open views and trees. */
public class AppContext5 {

	private static final AppContext5 instance = new AppContext5();

	private final List<ElementTreeTable> trees = new CopyOnWriteArrayList<>();

	/**
	 * A ConcurrentHashMap takes no null values, so put with null removes the entry instead.
	 */
	private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
	private final List<ExportKey> views = new CopyOnWriteArrayList<>();
	private volatile ExportKey currentView;
	private static boolean sequenceMode;
	private final List<TreeNode> nodes = new CopyOnWriteArrayList<>();
	private static final Map<CompositeItem, ItemContext> itemContexts = new ConcurrentHashMap<>();
	private final List<Path2i> pathTable = new CopyOnWriteArrayList<>();

	public static AppContext5 getInstance() {
		return instance;
	}

	public void addTree(ElementTreeTable tree) {
		trees.add(tree);
	}

	/** The application's settings store. */
	public static Store getStore() {
		return AppContext3.current().getStore();
	}

	/** The object kept for the type; null when none is. */
	public <T> T get(Class<T> type) {
		// type.cast on a missing entry gives null. put only accepts values of the key's type, so
		// the cast cannot fail for entries stored through it.
		return type.cast(services.get(type));
	}

	public <T> void put(Class<T> type, T value) {
		if (value == null) {
			services.remove(type);
		} else {
			services.put(type, value);
		}
	}

	/** The view being worked in, or null when none is open. */
	public ExportKey getCurrentView() {
		return currentView;
	}

	/** Makes the view the current one; it is counted among the open views. */
	public void setCurrentView(ExportKey view) {
		// Views are only ever added here, never removed. Setting null clears the current view but
		// keeps the list, so isMultiView still counts it. The contains check keeps one entry per
		// view.
		if (view != null && !views.contains(view))
			views.add(view);
		currentView = view;
	}

	/** Whether more than one view is open. */
	public static boolean isMultiView() {
		return getInstance().views.size() > 1;
	}

	/** Whether the node belongs to the site of the view. */
	public static boolean contains(ExportKey view, Catalog node) {
		Criteria criteria = view != null ? view.getCriteria() : null;
		// A null view, a view without criteria or a null node gives false.
		return node != null && criteria != null && contains(criteria.getRoot(), node);
	}

	private static boolean contains(Catalog tree, Catalog node) {
		if (tree == null)
			return false;
		// Nodes are compared by identity, not by key.
		if (tree == node)
			return true;
		for (Catalog child : tree.getChildren()) {
			if (contains(child, node))
				return true;
		}
		return false;
	}

	/** The open view whose site holds the node, else the current view. */
	public static ExportKey viewOf(Object node) {
		// The first open view, in the order the views were first made current, wins. Anything that
		// is not a Catalog always gets the current view.
		for (ExportKey view : getInstance().views) {
			if (node instanceof Catalog && contains(view, (Catalog) node))
				return view;
		}
		return getInstance().currentView;
	}

	/** The node named in the element's "node" child, looked up in the site being worked on. */
	public Catalog readNode(Element element) {
		String key = DomUtil.getText(element, "node");
		// Looked up in AppContext4's site, not the current view's. A missing "node" child gives
		// null.
		return key != null ? AppContext4.getInstance().findNode(key) : null;
	}

	/** Writes the key of the node into a "node" child of the element. */
	public void writeNode(Element element, Catalog node) {
		// A null node writes no child, so readNode reads it back as null.
		if (node == null)
			return;
		Element child = element.getOwnerDocument().createElement("node");
		child.setTextContent(node.getKey());
		element.appendChild(child);
	}

	/** The view that a filter works in: its own where it has one, else the one asked for. */
	public static ExportKey resolveView(ExportKey own, ExportKey requested) {
		return own != null ? own : requested;
	}

	/** The key that export folders are kept for: the view being worked in, else the application's options. */
	public ExportKey getExportConfig() {
		ExportKey view = getCurrentView();
		return view != null ? view : AppContext4.getConfig();
	}

	/** The key of the view being worked in: the current view. */
	public ExportKey getExportKey() {
		return getCurrentView();
	}

	public static AppContext5 getContext() {
		return instance;
	}

	/** The application's connect options. */
	public ConnectOptions getOptions() {
		return AppContext4.getConnectOptions();
	}

	/** The application's services: this context. */
	public static AppContext5 services() {
		return instance;
	}

	public <T> T getService(Class<T> type) {
		return get(type);
	}

	/** The key whose folders the settings are kept for: the current view, else the shared connect options. */
	public ExportKey exportKey() {
		return currentView != null ? currentView : AppContext4.getOptions();
	}

	public static AppContext5 current() {
		return getInstance();
	}

	/** Whether the files are shown as sequences, each under the name of its node. */
	public static boolean isSequenceMode() {
		return sequenceMode;
	}

	/** The node whose sequence the file belongs to. */
	public static Catalog getSequence(Object item) {
		return item instanceof Document4 ? ((Document4) item).getCatalog() : null;
	}

	/** The first file of the current view's site; of the whole tree where deep is set, else of its root only. */
	public Document4 findItem(boolean deep) {
		ExportKey view = getCurrentView();
		// With no current view, the site of AppContext4 is searched.
		Criteria criteria = view != null ? view.getCriteria() : AppContext4.getInstance().getCriteria();
		return criteria != null ? findItem(criteria.getRoot(), deep) : null;
	}

	private static Document4 findItem(Catalog node, boolean deep) {
		if (node == null)
			return null;
		// A node's own files come before its children's, so the file nearest the root is found
		// first.
		if (!node.getDocuments().isEmpty())
			return node.getDocuments().get(0);
		if (deep) {
			for (Catalog child : node.getChildren()) {
				Document4 found = findItem(child, true);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The document being worked on: the options of the connected project. */
	public Document getDocument() {
		return AppContext4.getConnectOptions();
	}

	/** The nodes of the open trees that run tasks. */
	public List<TreeNode> getNodes() {
		return nodes;
	}

	/** Whether the edition allows the extended views; a linked camera needs an expert edition. */
	public boolean isAllowed(boolean linked) {
		ActivationState edition = Edition.getCurrent();
		// NONE refuses even views that need no linked camera.
		if (edition == ActivationState.NONE)
			return false;
		// Relies on the declaration order of ActivationState: every edition declared at or after
		// EXPERT counts as expert.
		return !linked || edition.ordinal() >= ActivationState.EXPERT.ordinal();
	}

	/** The context of the item: the account that owns it; null where it has none. */
	public static ItemContext getItemContext(CompositeItem item) {
		return itemContexts.get(item);
	}

	/** Whether the stations of other projects can be shown in the views: they can while more than one view is open. */
	public static boolean isForeignStationsEnabled() {
		return isMultiView();
	}

	/** The document of the connected project that is being worked on, or null. */
	public Document2 getActiveDocument() {
		ConnectOptions options = AppContext4.getConnectOptions();
		return options != null ? options.getActiveDocument() : null;
	}

	/** Whether a file read with the options can go below the place: it has a document, of these options where given. */
	public static boolean isCompatible(Bookmark place, ConnectOptions options) {
		Document2 document = place.getDocument();
		return document != null && (options == null || options == document.getConnectOptions());
	}

	/** The texture coordinates of the polygons of the meshes built for export, as each mesh hands them on. */
	public static List<Path2i> getPathTable() {
		return instance.pathTable;
	}
}
