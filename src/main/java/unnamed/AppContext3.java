package unnamed;

/** The part of the application that shows single shapes to the user. */
public class AppContext3 extends AppContext2 {

	private static final AppContext3 instance = new AppContext3();

	public static AppContext3 getInstance() {
		return instance;
	}

	private final Store store = new Store();
	private final PropertyMap treeOptions = new PropertyMap();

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
		if (app == null)
			return;
		app.selectElement(shape, null, false, SelectMode.DEFAULT);
		if (app.getActiveDocument() != null)
			app.findElement(shape, app.getActiveDocument(), null);
	}

	private final java.util.List<Document5> documents = new java.util.concurrent.CopyOnWriteArrayList<>();
	private Level2 qualityLevel = Level2.MEDIUM;
	private double spacing = 10.0;
	private float brushSize = 0.5F;
	private boolean brushEnabled = true;
	private double strength = 1.0;
	private java.awt.Color color = java.awt.Color.RED;

	/** The level of detail the graphics of this machine allow. */
	public Level2 getQualityLevel() {
		return qualityLevel;
	}

	/** The open documents. */
	public java.util.List<Document5> getDocuments() {
		return documents;
	}

	public void addDocument(Document5 document) {
		documents.add(document);
	}

	/** A viewer that the application registers is one of its open documents. */
	@Override
	public void registerViewer(EditableDocument viewer) {
		super.registerViewer(viewer);
		addDocument(viewer);
	}

	@Override
	public void unregisterViewer(EditableDocument viewer) {
		super.unregisterViewer(viewer);
		documents.remove(viewer);
	}

	public java.util.List<Document5> getViews() {
		return documents;
	}

	/** The open documents shown in the given mode. */
	public java.util.List<Document5> getViewsOfMode(ViewMode mode) {
		java.util.List<Document5> views = new java.util.ArrayList<>();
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
		brushEnabled = enabled != 0;
		if (notify)
			refresh();
	}

	public void setStrength(double strength, boolean notify) {
		this.strength = strength;
		if (notify)
			refresh();
	}

	public java.awt.Color getColor() {
		return color;
	}

	public void setColor(java.awt.Color color, boolean notify) {
		this.color = color;
		if (notify)
			refresh();
	}

	private javax.swing.Action tableAction;

	/** The context that lists the projects to choose from: the start's. */
	public AppContext getViewManager() {
		return AppContext.getInstance();
	}

	/** The text a path field shows for the path: its absolute, normalised form. */
	public String getPathText(java.nio.file.Path path) {
		return path == null ? null : path.toAbsolutePath().normalize().toString();
	}

	/** The action that Enter runs on a row of the project tables, or null. */
	public javax.swing.Action getTableAction() {
		return tableAction;
	}

	public void setTableAction(javax.swing.Action action) {
		tableAction = action;
	}

	/** Ends the edit of the table cell that has the focus, keeping what was typed. */
	public void stopEditing() {
		java.awt.Component focus = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		javax.swing.JTable table = focus instanceof javax.swing.JTable ? (javax.swing.JTable) focus
				: (javax.swing.JTable) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JTable.class, focus);
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** The sound capture devices: one for each mixer that has a capture line, named after the mixer. */
	public java.util.List<Document5> getDevices() {
		java.util.List<Document5> devices = new java.util.ArrayList<>();
		javax.sound.sampled.Line.Info capture = new javax.sound.sampled.Line.Info(javax.sound.sampled.TargetDataLine.class);
		for (javax.sound.sampled.Mixer.Info info : javax.sound.sampled.AudioSystem.getMixerInfo()) {
			if (javax.sound.sampled.AudioSystem.getMixer(info).isLineSupported(capture)) {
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

	private int limit;
	private int count;
	private boolean locked;
	private boolean flag;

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

	private final DocumentStore documentStore = new DocumentStore();

	/** The user interface of the application: this context, which holds its main frame. */
	public AppContext2 getUi() {
		return this;
	}

	/** Shows the message under the title, with the details below it, over the component. */
	public void showMessage(java.awt.Component parent, Messages message, Messages title, String details) {
		java.awt.Window owner = parent == null ? getFrame() : javax.swing.SwingUtilities.getWindowAncestor(parent);
		if (parent instanceof java.awt.Window && ((java.awt.Window) parent).isDisplayable())
			owner = (java.awt.Window) parent;
		new TextDialog(owner, title.getText(), message.getText(), details).setVisible(true);
	}

	public DocumentStore getDocumentStore() {
		return documentStore;
	}

	private SessionController controller;
	private Guard2 importModel;

	/** What the import windows work through. */
	public synchronized SessionController getController() {
		if (controller == null)
			controller = new SessionController(this);
		return controller;
	}

	/** The files of the import folder against those imported before, kept in the data folder; made when first asked for. */
	public synchronized Guard2 getImportModel() {
		if (importModel == null)
			importModel = new Guard2(java.nio.file.Paths.get(AppSession.getInstance().getDataDirectory(), "imports.properties"));
		return importModel;
	}

	/** Registers the window for the keys and for the changes of the project's data. */
	public <W extends ProjectListener & KeyHandler> void addListener(W window) {
		super.addListener(window);
		subscribe((ProjectListener) window);
	}

	public <W extends ProjectListener & KeyHandler> void removeListener(W window) {
		super.removeListener(window);
		unsubscribe((ProjectListener) window);
	}
}
