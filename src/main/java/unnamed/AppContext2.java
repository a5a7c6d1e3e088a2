package unnamed;

/** The running application: its settings and view state. The last one created is the current one. */
public class AppContext2 {

	private static AppContext2 current;

	private final PropertyMap properties = new PropertyMap();

	private boolean wireframe;

	private javax.swing.JFrame frame;

	public AppContext2() {
		current = this;
	}

	public static AppContext2 getCurrent() {
		return current;
	}

	public static AppContext2 current() {
		return current;
	}

	/** Ends this application context: it is no longer the current one. */
	public void close() {
		if (current == this) {
			current = null;
		}
	}

	/** The application's main frame, or null before there is one. */
	public javax.swing.JFrame getFrame() {
		return frame;
	}

	public void setFrame(javax.swing.JFrame frame) {
		this.frame = frame;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	private EditableDocument activeDocument;
	private boolean view3DActive;
	private PointCluster activePointCluster;
	private geometry.Point3 selectedPoint;
	private boolean editable = true;

	/** The current application context. */
	public static AppContext2 getInstance() {
		return current;
	}

	/** The document view the user works in, or null. */
	public EditableDocument getActiveDocument() {
		return activeDocument;
	}

	public void setActiveDocument(EditableDocument document) {
		this.activeDocument = document;
	}

	public EditableDocument getDocument() {
		return getActiveDocument();
	}

	public boolean is3DViewActive() {
		return view3DActive;
	}

	public PointCluster getActivePointCluster() {
		return activePointCluster;
	}

	/** The component that menus opened from nowhere in particular belong to. */
	public java.awt.Component getMainComponent() {
		return frame;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Turns the document's view to the element, at the point of it where one is given. */
	public void findElement(Object element, EditableDocument document, geometry.Point3 at) {
		if (document != null)
			document.focus(element, at);
	}

	/** Makes the element, at the point of it where one is given, the selected one. */
	public void selectElement(Object element, geometry.Point3 at, boolean fromView, SelectMode mode) {
		this.selectedPoint = at;
	}

	public geometry.Point3 getSelectedPoint() {
		return selectedPoint;
	}

	/** Opens the shape in the document (the active one where none is given) and turns the view to it. */
	public void open(BaseShape shape, EditableDocument document, boolean fromView, GraphicsSettings settings) {
		EditableDocument target = document != null ? document : activeDocument;
		if (target != null) {
			target.addElement(shape);
			target.focus(shape, null);
		}
	}

	/** Puts the shape into the document, at the given point where one is given. */
	public void insert(BaseShape shape, EditableDocument document, geometry.Point3 at) {
		if (document != null) {
			document.addElement(shape);
			document.focus(shape, at);
		}
	}

	private final java.util.List<KeyHandler> keyHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.awt.KeyEventDispatcher keyDispatcher = this::dispatchKey;

	public static AppContext2 instance() {
		return current;
	}

	private final Workspace workspace = new Workspace5();

	/** The workspace that the application's windows share. */
	public Workspace getWorkspace() {
		return workspace;
	}

	/** The application's title: that of its main frame. */
	public String getTitle() {
		return frame != null && frame.getTitle() != null ? frame.getTitle() : "";
	}

	/** The name of the document the user works in. */
	public String getSubtitle() {
		return activeDocument != null && activeDocument.getName() != null ? activeDocument.getName() : "";
	}

	/** Whether the look and feel draws light on dark. */
	public boolean isDarkMode() {
		java.awt.Color background = javax.swing.UIManager.getColor("Panel.background");
		return background != null
				&& java.awt.Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null)[2] < 0.5f;
	}

	/** Draws the application's windows anew. */
	public void refresh() {
		if (frame != null)
			frame.repaint();
		for (ViewComponent view : registeredViews)
			if (view instanceof java.awt.Component)
				((java.awt.Component) view).repaint();
	}

	/** Tells the views that what they show has changed. */
	public void notifyChanged(Object changed) {
		refresh();
		if (!suspended) {
			ProjectEvent event = new ProjectEvent(changed == null ? this : changed);
			for (ProjectListener listener : projectListeners)
				listener.onDataChanged(event);
		}
	}

	/** From now on, the window takes the key events before the windows registered earlier. */
	public void addKeyHandler(KeyHandler handler) {
		if (keyHandlers.isEmpty())
			java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
		keyHandlers.remove(handler);
		keyHandlers.add(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		if (keyHandlers.remove(handler) && keyHandlers.isEmpty())
			java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
	}

	/** Offers the key to the registered windows, the last registered first, until one takes it. */
	private boolean dispatchKey(java.awt.event.KeyEvent event) {
		for (int i = keyHandlers.size() - 1; i >= 0; i--) {
			if (keyHandlers.get(i).handleKey(event))
				break;
		}
		return false;
	}

	private final java.util.List<ExportSource> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Registers a part that is told of model changes. */
	public void addListener(ExportSource listener) {
		listeners.add(listener);
	}

	/** Registers a window for the keys, and where it shows the model, for the model's changes too. */
	public void addListener(KeyHandler window) {
		addKeyHandler(window);
		if (window instanceof ExportSource && !listeners.contains(window))
			listeners.add((ExportSource) window);
	}

	public void removeListener(KeyHandler window) {
		removeKeyHandler(window);
		listeners.remove(window);
	}

	/** Tells every registered part of a model change. */
	public void fireModelChanged(ModelEvent2 event) {
		for (ExportSource listener : listeners)
			listener.onModelChanged(event);
	}

	private final java.util.List<ExportSource> exportSources = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<java.util.function.Predicate<BaseShape>> filters = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<Owner> treeViews = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<MenuHost> tabs = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<EditableDocument> documents = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<Messages> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<javax.swing.JFrame> windows = new java.util.concurrent.CopyOnWriteArrayList<>();
	private PropertyMap tableOptions = new PropertyMap();

	/** The current application context, for the windows that register while they are shown. */
	public static AppContext2 getInstance2() {
		return current;
	}

	public void register(javax.swing.JFrame window) {
		if (!windows.contains(window))
			windows.add(window);
	}

	public void unregister(javax.swing.JFrame window) {
		windows.remove(window);
	}

	public java.util.List<javax.swing.JFrame> getWindows() {
		return windows;
	}

	/** The window that other windows open over. */
	public javax.swing.JFrame getWindow() {
		return frame;
	}

	public PropertyMap getTableOptions() {
		return tableOptions;
	}

	public void add(ExportSource source) {
		exportSources.add(source);
		addListener(source);
	}

	/** Adds a filter of the shapes that the views draw. */
	public void add(java.util.function.Predicate<BaseShape> filter) {
		filters.add(filter);
	}

	/** Whether every registered filter lets the shape through. */
	public boolean accepts(BaseShape shape) {
		for (java.util.function.Predicate<BaseShape> filter : filters)
			if (!filter.test(shape))
				return false;
		return true;
	}

	public void add(Owner treeView) {
		treeViews.add(treeView);
	}

	public void add(MenuHost tab) {
		tabs.add(tab);
	}

	/** Adds a document view; the first one becomes the active one. */
	public void add(EditableDocument document) {
		documents.add(document);
		if (activeDocument == null)
			activeDocument = document;
	}

	/** Shows a message to the user, at a place in the list of messages, of a kind such as Messages.DEFAULT_TYPE. */
	public void add(Messages message, int index, int type) {
		messages.add(Math.max(0, Math.min(index, messages.size())), message);
		javax.swing.JDialog dialog = new javax.swing.JOptionPane(message.getText(),
				type == Messages.DEFAULT_TYPE ? javax.swing.JOptionPane.PLAIN_MESSAGE : type).createDialog(frame, getTitle());
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	public java.util.List<Messages> getMessages() {
		return messages;
	}

	/** Opens the second main window (the detection window) over this application's window, with its settings. */
	public MainWindow2 openMainWindow2(String label) {
		MainWindow2 window = new MainWindow2(this, getProperties(), label, new PropertyMap());
		window.showWindow(true);
		return window;
	}

	private final java.util.List<EditorListener> editorListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<ViewComponent> registeredViews = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<MapView> mapViews = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final IconLoader resourceLoader = new IconLoader();
	private String caption;

	/** Adds a listener of the editor's events; a listener is added once. */
	public void register(EditorListener listener) {
		if (!editorListeners.contains(listener))
			editorListeners.add(listener);
	}

	/** Tells the registered listeners of the event. */
	public void fire(EditorEvent event) {
		for (EditorListener listener : editorListeners)
			listener.handleEvent(event);
	}

	/** Runs the task of the action on the Swing event thread. */
	public void dispatch(EditorAction action, Object task) {
		if (!(task instanceof Runnable))
			return;
		if (javax.swing.SwingUtilities.isEventDispatchThread())
			((Runnable) task).run();
		else
			javax.swing.SwingUtilities.invokeLater((Runnable) task);
	}

	/** Runs the command with the argument: CREATE_POV_WINDOW opens a window that shows the document's image. */
	public void execute(Command2 command, Object argument) {
		if (command == Command2.CREATE_POV_WINDOW && argument instanceof Document4) {
			Document4 document = (Document4) argument;
			javax.swing.JFrame window = new javax.swing.JFrame(document.getFileName());
			window.add(new javax.swing.JScrollPane(new javax.swing.JLabel(new javax.swing.ImageIcon(document.getLocation().toString()))));
			window.setSize(640, 480);
			window.setLocationRelativeTo(frame);
			window.setVisible(true);
		}
	}

	/** The caption of the editor, or null while none is set. */
	public String getCaption() {
		return caption;
	}

	/** Sets the caption; with show, the main frame takes it as its title. */
	public void setCaption(String caption, boolean show) {
		this.caption = caption;
		if (show && frame != null)
			frame.setTitle(caption);
	}

	/** Keeps the view in step with the open site. */
	public void registerView(ViewComponent view) {
		registeredViews.add(view);
	}

	public void addMapView(MapView view) {
		mapViews.add(view);
	}

	/** Loads the icons of the application's buttons. */
	public IconLoader getResourceLoader() {
		return resourceLoader;
	}

	private ViewerController activeView = new ViewerController();
	private final java.util.List<Overlay> overlays = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The controller of the view the user works in. */
	public ViewerController getActiveView() {
		return activeView;
	}

	public void setActiveView(ViewerController view) {
		activeView = view;
	}

	/** Shows the overlay over the main window's content, the first registered one where there is no frame; the last one shown is the active one. */
	public void addOverlay(Overlay overlay) {
		overlays.add(overlay);
		javax.swing.JFrame host = frame != null ? frame : windows.isEmpty() ? null : windows.get(0);
		if (host != null) {
			host.getLayeredPane().add(overlay.getComponent(), javax.swing.JLayeredPane.POPUP_LAYER);
			host.getLayeredPane().repaint();
		}
	}

	public void removeOverlay(Overlay overlay) {
		if (overlay == null || !overlays.remove(overlay)) {
			return;
		}
		java.awt.Container parent = overlay.getComponent().getParent();
		if (parent != null) {
			parent.remove(overlay.getComponent());
			parent.repaint();
		}
	}

	public Overlay getActiveOverlay() {
		return overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
	}

	/** The view being worked in, or null when none is open. */
	public ExportKey getCurrentView() {
		return AppContext5.getInstance().getCurrentView();
	}

	/** Tells the parts that show the model that the element changed. */
	public void refreshJoint(Joint joint) {
		fireModelChanged(new ModelEvent2(ChangeType.MATRIX_MODIFIED, false));
	}

	/** Shows the column again in the view: the parts that show its data are told. */
	public void showColumn(Column column, ExportKey view, Object options) {
		fireModelChanged(new ModelEvent2(ChangeType.SPECIFIC_DATA_MODIFIED, false, column));
	}

	/** Shows the document again in the view: the parts that show its data are told. */
	public void showDocument(Document2 document, ExportKey view) {
		fireModelChanged(new ModelEvent2(ChangeType.SPECIFIC_DATA_MODIFIED, false, document.getColumn()));
	}

	/** Opens the pose editor of the column, over the editor's frame. */
	public void editColumn(Column column, AbstractEditor editor) {
		Account2 item = new Account2(null);
		item.setModel(column);
		new PoseEditPanel(editor.getFrame(), item).setVisible(true);
	}

	public void removeJoint(Joint joint) {
		refreshJoint(joint);
	}

	public ExportKey getActiveLayer() {
		return getCurrentView();
	}

	public void addColumn(Column column, ExportKey layer, Object options) {
		showColumn(column, layer, options);
	}

	public void addDocument(Document2 document, ExportKey layer) {
		showDocument(document, layer);
	}

	private final java.util.List<javax.swing.JDialog> dialogs = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Counts the dialog among the application's open windows while it is shown. */
	public void register(javax.swing.JDialog dialog) {
		if (!dialogs.contains(dialog))
			dialogs.add(dialog);
	}

	public void unregister(javax.swing.JDialog dialog) {
		dialogs.remove(dialog);
	}

	private static final DialogRegistry dialogRegistry = new DialogRegistry();

	/** The dialogs of the program that are open. */
	public static DialogRegistry getDialogRegistry() {
		return dialogRegistry;
	}

	private final java.util.List<ProjectListener> projectListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	private boolean suspended;
	private boolean firstOption;
	private boolean secondOption;

	/** Tells the listener of the changes of the project's data, from now on. */
	public void subscribe(ProjectListener listener) {
		suspended = false;
		projectListeners.remove(listener);
		projectListeners.add(listener);
	}

	/** Registers the object with the application: a project listener is told of the changes of the project's data. */
	public void subscribe(Object subscriber) {
		if (subscriber instanceof ProjectListener)
			subscribe((ProjectListener) subscriber);
	}

	public void unsubscribe(Object subscriber) {
		if (subscriber instanceof ProjectListener)
			unsubscribe((ProjectListener) subscriber);
	}

	public void unsubscribe(ProjectListener listener) {
		suspended = false;
		projectListeners.remove(listener);
	}

	/** Holds back the changes of the project's data from the listeners until one subscribes or unsubscribes. */
	public void suspend() {
		suspended = true;
	}

	public void setFirstOption(boolean firstOption) {
		this.firstOption = firstOption;
	}

	public void setSecondOption(boolean secondOption) {
		this.secondOption = secondOption;
	}

	private final java.util.List<Object> dataSources = new java.util.ArrayList<>();

	/** The sources of data, such as scans, that items of the document use. */
	public java.util.List<Object> getDataSources() {
		return dataSources;
	}

	/** Drops the item the editor was working on, such as a shape that was replaced. */
	public void discard(Object item) {
		AppContext4.getInstance().select(null);
	}

	/** Runs the command: CREATE_ITEM selects the new item. */
	public void execute(Command command, Object argument) {
		if (command == Command.CREATE_ITEM)
			AppContext4.getInstance().select(argument);
	}

	private ContentComponent contentComponent;
	private QualityLevel qualityLevel = QualityLevel.MEDIUM;

	/** The content tree of the application; made when first asked for. */
	public synchronized ContentComponent getContentComponent() {
		if (contentComponent == null)
			contentComponent = new ContentComponent(this);
		return contentComponent;
	}

	/** The options the content can be searched by: the labels of the element types. */
	public String[] getModel() {
		return java.util.Arrays.stream(ElementType.values()).map(ElementType::getLabel).toArray(String[]::new);
	}

	/** Loads the views anew. */
	public void reload() {
		for (EditableDocument document : documents)
			document.repaint();
		refresh();
	}

	/** Whether a licence is activated; the full views need one. */
	public boolean isLicensed() {
		return Edition.getCurrent() != ActivationState.NONE;
	}

	/** Runs the command in the workspace. */
	public void fireCommand(Command command, Object argument) {
		getWorkspace().execute(command, argument);
	}

	/** The level of quality the views are drawn in; a context may give it as its own kind of level. */
	public Enum<?> getQualityLevel() {
		return qualityLevel;
	}

	public void registerViewer(EditableDocument viewer) {
		add(viewer);
	}

	public void unregisterViewer(EditableDocument viewer) {
		documents.remove(viewer);
		if (activeDocument == viewer)
			activeDocument = documents.isEmpty() ? null : documents.get(0);
	}

	public void registerExportSource(ExportSource source) {
		add(source);
	}

	public void unregisterExportSource(ExportSource source) {
		exportSources.remove(source);
		listeners.remove(source);
	}

	public static AppContext2 get() {
		return current;
	}

	/** Lists the dialog among the program's open dialogs. */
	public void registerDialog(java.awt.Window dialog) {
		dialogRegistry.register(dialog);
	}

	public void unregisterDialog(java.awt.Window dialog) {
		dialogRegistry.unregister(dialog);
	}

	/** The main window, that dialogs open over; null before there is one. */
	public javax.swing.JFrame getMainWindow() {
		return frame;
	}

	public javax.swing.JFrame getMainFrame() {
		return frame;
	}

	/** Logs a task's report under its title and description. */
	public void publish(Messages title, Messages description, java.util.Map<String, ?> report) {
		StringBuilder text = new StringBuilder(title + ": " + description);
		for (java.util.Map.Entry<String, ?> entry : report.entrySet())
			text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
		Log.log.info(text.toString());
	}

	/** A window that opens: where it takes keys, it gets them before the windows registered earlier. */
	public void register(java.awt.Window window) {
		if (window instanceof KeyHandler)
			addKeyHandler((KeyHandler) window);
	}

	public void unregister(java.awt.Window window) {
		if (window instanceof KeyHandler)
			removeKeyHandler((KeyHandler) window);
	}

	/** Closes the connection, logging where that fails. */
	public static void closeConnection(java.sql.Connection connection) {
		try {
			connection.close();
		} catch (java.sql.SQLException e) {
			Log.log.error(Log.format(e));
		}
	}

	private final java.util.List<ScanJob> keptScans = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Keeps the scan after its import, to be imported again. */
	public void saveScan(ScanJob scan) {
		keptScans.add(scan);
	}

	private boolean foreignStationsVisible;

	/** Whether the views show the stations of other projects too. */
	public boolean isForeignStationsVisible() {
		return foreignStationsVisible;
	}

	/** Shows or hides the stations of other projects; with notify, the views are drawn again. */
	public void setForeignStationsVisible(boolean visible, boolean notify) {
		foreignStationsVisible = visible;
		if (notify)
			reload();
	}

	/** Shows or hides the point cloud in the views of the mode. */
	public void setPointCloudVisible(boolean visible, ViewMode mode) {
		java.util.List<Document5> views = new java.util.ArrayList<>(documents);
		views.addAll(mapViews);
		for (Document5 view : views)
			if (view.getViewMode() == mode || mode == ViewMode.ALL)
				view.setPointCloudVisible(visible);
	}

	/** Writes a picture of the view into the screenshots folder, as a PNG named by the time; null where that fails. */
	public java.nio.file.Path takeScreenshot(Document5 view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
			return null;
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		AppPaths paths = AppPaths.getInstance();
		java.nio.file.Path folder = (paths != null ? paths.getHomePath()
				: java.nio.file.Path.of(System.getProperty("java.io.tmpdir"), AppPaths.getDefaultName())).resolve("screenshots");
		folder.toFile().mkdirs();
		java.nio.file.Path file = folder.resolve("screenshot-"
				+ new java.text.SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new java.util.Date()) + ".png");
		return ImageUtil.write(image, file.toFile(), ImageFormat.PNG) ? file : null;
	}

	/** Shows where the camera of the document's 3D view stands on the maps: centred on it, and marked. */
	public void localizeOn2D(Document document, boolean center, boolean mark) {
		java.util.List<EditableDocument> views = new java.util.ArrayList<>(documents);
		if (activeDocument != null)
			views.add(0, activeDocument);
		for (EditableDocument view : views) {
			if (view.getOwnerDocument() != document)
				continue;
			org.jogamp.vecmath.Vector3d position = view.getCameraPosition();
			for (MapView map : mapViews) {
				if (center)
					map.centerOn(new geometry.Point3(position.x, position.y, position.z), null, 0);
				if (mark)
					map.draw(new Vector3(position.x, position.y, position.z), null, 10, 10);
			}
			return;
		}
	}

	/** The types of column that loaders keep; all where null. */
	public static java.util.Set<Integer> allowedTypes;
}
