package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.SplitDockStation;

/** The workspace that the views and panels of a window share; refreshing it updates them all. */
public class Workspace {

	/**
	 * Copy-on-write, so a view may register during a refresh; views added then are not run in that
	 * refresh.
	 */
	private final List<Runnable> views = new CopyOnWriteArrayList<>();

	private JFrame frame;
	private DefaultSpec activeSpec;
	// The settings of the motion and view panels, and the view mode of the interface (16 compact, 32 default, 48 full).
	public boolean locked;
	public boolean flag;
	public int limit;
	public int count;
	public float step;
	public int viewWidth = AppPaths.getWidth();
	public int viewHeight = AppPaths.getHeight();
	public int viewFlag = AppPaths.getFlag();
	public double viewScale = AppPaths.getScale();
	public double viewOffset = AppPaths.getOffset();
	/**
	 * 16 turns on the compact menu in setViewMode; other values only set the field.
	 */
	private int viewMode = 32;
	private Document4 document;
	private final ChangeHistory history = new ChangeHistory();
	// The docking station of the main window, and the dockables registered with the workspace.
	private DockController dockController;
	private SplitDockStation dockStation;
	/**
	 * Copy-on-write, so show and applyModes can dock while they iterate.
	 */
	private final List<DockableBase> dockables = new CopyOnWriteArrayList<>();
	private final WindowManager windowManager = new WindowManager();
	private final PropertyMap properties = new PropertyMap();
	private JSplitPane splitPane;
	private ScanViewPanel activeView;
	private boolean browserMode;
	private boolean mainMode;
	/**
	 * Only dockables that applyModes took out; those undocked elsewhere are never docked again by
	 * it.
	 */
	private final List<DockableBase> hiddenByMode = new ArrayList<>();
	private final ProgressMonitor progress = new ProgressMonitor();

	public void addView(Runnable refresh) {
		views.add(refresh);
	}

	/**
	 * Views run in the order they were added.
	 */
	public void refresh() {
		for (Runnable view : views)
			view.run();
	}

	/** The window of the workspace; null before one is shown. */
	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public AppSession getSession() {
		return AppSession.getInstance();
	}

	/** Writes the session's settings for the next start. */
	public void flush() {
		getSession().flush();
	}

	/** What refreshes the views: this workspace. */
	public Workspace getHost() {
		return this;
	}

	/** The application context whose settings the panels of this workspace change. */
	public AppContext3 getAppContext() {
		return AppContext3.getInstance();
	}

	public AppContext3 getContext() {
		return getAppContext();
	}

	/** The brush settings, kept by the application context. */
	public AppContext3 getBrushSettings() {
		return getAppContext();
	}

	/** Where the application keeps its files. */
	public AppPaths getEnvironment() {
		return AppPaths.getInstance();
	}

	/** The component that dialogs are placed over: the window. */
	public Component getMainComponent() {
		return frame;
	}

	/** Shows the scan in the workspace's views while a scene mode is on, and hides it while none is. */
	public void setModeEnabled(boolean enabled) {
		for (ScanViewPanel view : getViews())
			view.getViewer().setScanEnabled(enabled);
	}

	/** The map of the open specification can be moved and zoomed while a scene mode is on. */
	public void setModeActive(boolean active) {
		if (activeSpec != null)
			activeSpec.getPageView().getCanvas().setInteractive(active);
		refresh();
	}

	/** The specification open in the workspace, or null when none is. */
	public DefaultSpec getActiveSpec() {
		return activeSpec;
	}

	public void setActiveSpec(DefaultSpec spec) {
		activeSpec = spec;
	}

	/** A workspace in the view mode that the session's settings keep. */
	public Workspace() {
		// Runs after the field initialisers, so the saved mode replaces 32; text that is not a
		// number throws NumberFormatException and no workspace is made.
		setViewMode(Integer.parseInt(getSession().getSetting("viewMode", "32")));
	}

	/** The engine that runs the views: the application context. */
	public AppContext3 getEngine() {
		return getAppContext();
	}

	/** The component that dialogs are placed over and that shows the wait cursor: the window, else Swing's shared frame. */
	public Component getRootComponent() {
		// Never null, so dialogs and the wait cursor have a parent even before a frame is set.
		return frame != null ? frame : JOptionPane.getRootFrame();
	}

	public Component getWindow() {
		return getRootComponent();
	}

	public AppSession getSettings() {
		return getSession();
	}

	/** Where the project's changes are told: the application context. */
	public AppContext2 getEventBus() {
		return getAppContext();
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		// Only 16 makes the menu compact; the menu state is shared, so the workspace set last
		// decides it.
		MenuState.setCompactMenu(viewMode == 16);
	}

	/** Writes the session's settings. */
	public void commitSettings() {
		getSession().flush();
	}

	/** Reads the session's settings again. */
	public void reload() {
		getSession().load();
	}

	public void refreshAll() {
		refresh();
	}

	/** The document open in the workspace; null where none is. */
	public Document4 getDocument() {
		return document;
	}

	public ChangeHistory getHistory() {
		return history;
	}

	/** The station the dockables of the main window dock into; the window shows it. Made when first asked for. */
	public synchronized SplitDockStation getDockStation() {
		// Controller and station are made together, once; synchronized so two threads do not make
		// two stations.
		if (dockStation == null) {
			dockController = new DockController();
			dockStation = new SplitDockStation();
			dockController.add(dockStation);
		}
		return dockStation;
	}

	/** Registers the dockable; it is shown in the main window once it is docked. */
	public void register(DockableBase dockable) {
		// Registering twice leaves a single entry.
		if (!dockables.contains(dockable))
			dockables.add(dockable);
	}

	/** Docks the dockable into the main window's station; a dockable not yet registered is registered. */
	public void dock(DockableBase dockable) {
		register(dockable);
		// A dockable that is already docked is not dropped again.
		if (dockable.getDockParent() == null)
			getDockStation().drop(dockable);
	}

	/** Takes the dockable out of the main window; it stays registered. */
	public void undock(DockableBase dockable) {
		// An undocked dockable is left alone; either way it stays registered.
		if (dockable.getDockParent() != null)
			dockable.getDockParent().drag(dockable);
	}

	/** The split pane of the main window: the docking station on its right; its divider has the one-touch buttons. */
	public synchronized JSplitPane getSplitPane() {
		if (splitPane == null) {
			// The left side starts empty; show puts the browser there.
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null,
					getDockStation().getComponent());
			splitPane.setOneTouchExpandable(true);
		}
		return splitPane;
	}

	/** Shows the workspace in the window: the browser left of the docking station, with the registered dockables docked. */
	public Component show(JFrame frame, Component browser) {
		// The frame is set first, so root and owner components point at it while the dockables
		// dock.
		setFrame(frame);
		getSplitPane().setLeftComponent(browser);
		// Only dockables not yet docked are dropped, so calling show again does not dock twice.
		for (DockableBase dockable : dockables)
			dock(dockable);
		return getSplitPane();
	}

	/** The window that owns the workspace's views and dialogs. */
	public Component getOwner() {
		return getRootComponent();
	}

	/** The scan views registered with the workspace, in the order they were registered. */
	public List<ScanViewPanel> getViews() {
		List<ScanViewPanel> views = new ArrayList<>();
		for (DockableBase dockable : dockables)
			if (dockable instanceof ScanViewPanel view)
				views.add(view);
		return views;
	}

	public ScanViewPanel getView(int index) {
		// The index counts scan views only, not all dockables; out of range throws.
		return getViews().get(index);
	}

	/** The view the user works in: the one last made active, else the first. */
	public ScanViewPanel getActiveView() {
		// The fallback is not stored; with no views this gives null.
		if (activeView == null && !getViews().isEmpty())
			return getView(0);
		return activeView;
	}

	/** Makes the view the active one, and brings the views up to date. */
	public void setActiveView(ScanViewPanel view) {
		activeView = view;
		refresh();
	}

	/** Switches the views between browsing and editing: while browsing, the editing panels leave the window. */
	public void toggleBrowserMode() {
		browserMode = !browserMode;
		applyModes();
	}

	/** While set, the main view takes the whole window: all but the views leave it. */
	public void setMainMode(boolean mainMode) {
		this.mainMode = mainMode;
		applyModes();
	}

	/** Takes out of the station what the modes hide, and docks again what they hid and no longer hide. */
	private void applyModes() {
		for (DockableBase dockable : dockables) {
			// Main mode wins: it hides every non-view; browser mode alone hides only DockPanelBase
			// panels.
			boolean hidden = mainMode ? !(dockable instanceof ScanViewPanel) : browserMode && dockable instanceof DockPanelBase;
			// Only docked ones are recorded, so a dockable already out is not docked later by a
			// mode change.
			if (hidden && dockable.getDockParent() != null) {
				hiddenByMode.add(dockable);
				undock(dockable);
			} else if (!hidden && hiddenByMode.remove(dockable)) {
				dock(dockable);
			}
		}
		// The views refresh once, after every dockable is handled.
		refresh();
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	/** The settings of the workspace, by key. */
	public PropertyMap getProperties() {
		return properties;
	}

	/** The workspace of the application's options; null where they have none. */
	public static Workspace current() {
		// Null when the application has no options yet.
		ConnectOptions options = AppContext4.getOptions();
		return options != null ? options.getWorkspace() : null;
	}

	/** The progress of the long job running in the workspace. */
	public ProgressMonitor getProgress() {
		return progress;
	}

	/**
	 * Runs the command through the application's document; DELETE_ITEMS takes the items out of it and out of the
	 * layouts of their options.
	 */
	public void execute(Command command, Object argument) {
		// With no application or active document, DELETE_ITEMS still takes columns out of their
		// layouts, and other commands do nothing.
		EditableDocument document = AppContext2.getInstance() != null ? AppContext2.getInstance().getActiveDocument() : null;
		if (command == Command.DELETE_ITEMS) {
			// The argument must be a List here, else ClassCastException.
			for (Object item : (List<?>) argument) {
				if (item instanceof Column column && column.getConnectOptions() != null)
					column.getConnectOptions().getLayout().getItems().remove(column);
				if (document != null)
					document.removeElement(item);
			}
		} else if (document != null)
			document.getCommandBus().execute(command, argument);
	}

	/** Opens the file in the view of its node, shown and brought to the front as asked; the first opens the specification. */
	public void open(Document4 item, boolean show, boolean toFront) {
		Catalog node = item.getCatalog();
		// The specification is made when the first item with a catalog opens; items without one
		// only bring the window forward.
		if (node != null && activeSpec == null)
			setActiveSpec(new DefaultSpec(null, getAppContext()));
		if (node != null)
			activeSpec.getPageView().openNode(node, null, null, show);
		// Asked even when the item had no catalog; with no frame, nothing comes forward.
		if (toFront && frame != null)
			frame.toFront();
	}
}
