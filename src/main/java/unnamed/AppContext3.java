package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** The part of the application that shows single shapes to the user. */
public class AppContext3 extends AppContext2 {

	/**
	 * The one instance, made when the class loads; getInstance and current both hand out this same
	 * object.
	 */
	private static final AppContext3 instance = new AppContext3();

	private final Store store = new Store();
	private final PropertyMap treeOptions = new PropertyMap();
	/**
	 * A copy-on-write list, so getViewsOfMode walks a snapshot and viewers registered or
	 * unregistered meanwhile do not break the loop. getDocuments and getViews hand out this live
	 * list itself.
	 */
	private final List<Document5> documents = new CopyOnWriteArrayList<>();
	private Level2 qualityLevel = Level2.MEDIUM;
	private double spacing = 10.0;
	private float brushSize = 0.5F;
	private boolean brushEnabled = true;
	private double strength = 1.0;
	private Color color = Color.RED;
	private Action tableAction;
	private int limit;
	private int count;
	private boolean locked;
	private boolean flag;
	private final DocumentStore documentStore = new DocumentStore();
	private SessionController controller;
	private Guard2 importModel;

	public static AppContext3 getInstance() {
		return instance;
	}

	public static AppContext3 current() {
		return instance;
	}

	public Store getStore() {
		return store;
	}

	/** The button in the main window that collects the application's notifications. */
	public ItemHandler getNotificationButton() {
		return NotificationButton.getInstance();
	}

	/** Options for the element trees: see {@link ElementTreeTable#applyOptions}. */
	public PropertyMap getTreeOptions() {
		return treeOptions;
	}

	/** Registers the window with the application for its key events (see AppContext2). */
	public void addKeyHandler(KeyHandler handler) {
		// When another context is the application's, the handler goes to that one, so all handlers
		// end up in a single list; with no application context the handler is dropped.
		AppContext2 app = AppContext2.getInstance();
		if (app == this)
			super.addKeyHandler(handler);
		else if (app != null)
			app.addKeyHandler(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		AppContext2 app = AppContext2.getInstance();
		if (app == this)
			super.removeKeyHandler(handler);
		else if (app != null)
			app.removeKeyHandler(handler);
	}

	/** Selects the shape and turns the active document's view to it. */
	public void show(BaseShape shape) {
		AppContext2 app = AppContext2.getInstance();
		// With no application context nothing is selected and the view is not moved.
		if (app == null)
			return;
		app.selectElement(shape, null, false, SelectMode.DEFAULT);
		if (app.getActiveDocument() != null)
			app.findElement(shape, app.getActiveDocument(), null);
	}

	/** The level of detail the graphics of this machine allow. */
	public Level2 getQualityLevel() {
		return qualityLevel;
	}

	/** The open documents. */
	public List<Document5> getDocuments() {
		return documents;
	}

	public void addDocument(Document5 document) {
		documents.add(document);
	}

	/** A viewer that the application registers is one of its open documents. */
	@Override
	public void registerViewer(EditableDocument viewer) {
		// Nothing here stops the same viewer being added twice; unregistering it then removes only
		// one of the entries.
		super.registerViewer(viewer);
		addDocument(viewer);
	}

	@Override
	public void unregisterViewer(EditableDocument viewer) {
		super.unregisterViewer(viewer);
		documents.remove(viewer);
	}

	public List<Document5> getViews() {
		return documents;
	}

	/** The open documents shown in the given mode. */
	public List<Document5> getViewsOfMode(ViewMode mode) {
		List<Document5> views = new ArrayList<>();
		for (Document5 document : documents) {
			if (document.getViewMode() == mode)
				views.add(document);
		}
		return views;
	}

	/** The page view of the specification open in the workspace, or null when there is none. */
	public HtmlPageView getActivePageView() {
		DefaultSpec spec = getWorkspace().getActiveSpec();
		return spec != null ? spec.getPageView() : null;
	}

	/** Stores a view setting under its name; with notify, the views are drawn anew. */
	private void setViewValue(String name, double value, boolean notify) {
		// The value is stored even when notify is false; notify only decides whether the views are
		// redrawn now.
		getProperties().put(name, value);
		if (notify)
			refresh();
	}

	public void setScaleValue(double value, boolean notify) {
		setViewValue("scale", value, notify);
	}

	public void setOffsetValue(double value, boolean notify) {
		setViewValue("offset", value, notify);
	}

	public void setThresholdValue(double value, boolean notify) {
		setViewValue("threshold", value, notify);
	}

	public void setRatioValue(double value, boolean notify) {
		setViewValue("ratio", value, notify);
	}

	public void setBaseValue(double value, boolean notify) {
		setViewValue("base", value, notify);
	}

	/** The settings the brush defaults are read from. */
	public PropertyMap getConfig() {
		return getProperties();
	}

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing, boolean notify) {
		this.spacing = spacing;
		if (notify)
			refresh();
	}

	/** The brush size, 1 being the normal size. */
	public float getBrushSize() {
		return brushSize;
	}

	public void setBrushSize(float size, boolean notify) {
		brushSize = size;
		if (notify)
			refresh();
	}

	public boolean isEnabled() {
		return brushEnabled;
	}

	/** Switches the brush on (non-zero) or off. */
	public void setEnabled(int enabled, boolean notify) {
		// Any non-zero value turns the brush on: both 1 and -1 do.
		brushEnabled = enabled != 0;
		if (notify)
			refresh();
	}

	public void setStrength(double strength, boolean notify) {
		this.strength = strength;
		if (notify)
			refresh();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color, boolean notify) {
		this.color = color;
		if (notify)
			refresh();
	}

	/** The context that lists the projects to choose from: the start's. */
	public AppContext getViewManager() {
		return AppContext.getInstance();
	}

	/** The text a path field shows for the path: its absolute, normalised form. */
	public String getPathText(Path path) {
		// A relative path is resolved against the working folder and "." and ".." are removed,
		// e.g. "a/../b" becomes "<working folder>/b".
		return path == null ? null : path.toAbsolutePath().normalize().toString();
	}

	/** The action that Enter runs on a row of the project tables, or null. */
	public Action getTableAction() {
		return tableAction;
	}

	/** Ends the edit of the table cell that has the focus, keeping what was typed. */
	public void stopEditing() {
		// The permanent focus owner stays set while a popup or menu holds the focus for a moment.
		// While a cell is edited, the focus is usually in the editor component inside the table,
		// so the table is looked up among its ancestors.
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		JTable table = focus instanceof JTable ? (JTable) focus
				: (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focus);
		// stopCellEditing keeps the typed value, where cancelCellEditing would throw it away.
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** The sound capture devices: one for each mixer that has a capture line, named after the mixer. */
	public List<Document5> getDevices() {
		List<Document5> devices = new ArrayList<>();
		// A Line.Info for TargetDataLine matches any capture line, whatever its audio format.
		Line.Info capture = new Line.Info(TargetDataLine.class);
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			if (AudioSystem.getMixer(info).isLineSupported(capture)) {
				Document5 device = new Document5();
				device.setName(info.getName());
				devices.add(device);
			}
		}
		return devices;
	}

	/** The document the settings come from; null where they were not read from one. */
	public Document3 getRoot() {
		return getStore().getSource();
	}

	/** The highest speed of the views. */
	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/** The user interface of the application: this context, which holds its main frame. */
	public AppContext2 getUi() {
		return this;
	}

	/** Shows the message under the title, with the details below it, over the component. */
	public void showMessage(Component parent, Messages message, Messages title, String details) {
		// SwingUtilities.getWindowAncestor gives a window's parent window, not the window itself,
		// so a window passed as parent is handled on its own below.
		Window owner = parent == null ? getFrame() : SwingUtilities.getWindowAncestor(parent);
		// A window that is not displayable is not used as owner; the one found above is kept.
		if (parent instanceof Window && ((Window) parent).isDisplayable())
			owner = (Window) parent;
		new TextDialog(owner, title.getText(), message.getText(), details).setVisible(true);
	}

	public DocumentStore getDocumentStore() {
		return documentStore;
	}

	/** What the import windows work through. */
	public synchronized SessionController getController() {
		// Made on first use; synchronized so that threads asking at the same time still share one
		// controller.
		if (controller == null)
			controller = new SessionController(this);
		return controller;
	}

	/** The files of the import folder against those imported before, kept in the data folder; made when first asked for. */
	public synchronized Guard2 getImportModel() {
		// The data folder is read on the first call only; a later change of that folder does not
		// move this model.
		if (importModel == null)
			importModel = new Guard2(Paths.get(AppSession.getInstance().getDataDirectory(), "imports.properties"));
		return importModel;
	}

	/** Registers the window for the keys and for the changes of the project's data. */
	public <W extends ProjectListener & KeyHandler> void addListener(W window) {
		// The window is registered twice: with the parent for its keys, and here for the project's
		// data changes. removeListener undoes both.
		super.addListener(window);
		subscribe((ProjectListener) window);
	}

	public <W extends ProjectListener & KeyHandler> void removeListener(W window) {
		super.removeListener(window);
		unsubscribe((ProjectListener) window);
	}
}
