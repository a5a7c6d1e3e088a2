package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import geometry.Point3;
import org.jogamp.vecmath.Vector3d;

/** The running application: its settings and view state. The last one created is the current one. */
public class AppContext2 {

	/**
	 * Every constructor call sets this, so the newest context is the current one.
	 */
	private static AppContext2 current;

	private final PropertyMap properties = new PropertyMap();

	private boolean wireframe;

	private JFrame frame;

	private EditableDocument activeDocument;
	private boolean view3DActive;
	private PointCluster activePointCluster;
	private Point3 selectedPoint;
	private boolean editable = true;
	private final List<KeyHandler> keyHandlers = new CopyOnWriteArrayList<>();
	/**
	 * One dispatcher instance is kept so that the same object can be removed from the focus
	 * manager later.
	 */
	private final KeyEventDispatcher keyDispatcher = this::dispatchKey;
	private final Workspace workspace = new Workspace5();
	private final List<ExportSource> listeners = new CopyOnWriteArrayList<>();
	private final List<ExportSource> exportSources = new CopyOnWriteArrayList<>();
	private final List<Predicate<BaseShape>> filters = new CopyOnWriteArrayList<>();
	private final List<Owner> treeViews = new CopyOnWriteArrayList<>();
	private final List<MenuHost> tabs = new CopyOnWriteArrayList<>();
	private final List<EditableDocument> documents = new CopyOnWriteArrayList<>();
	private final List<Messages> messages = new CopyOnWriteArrayList<>();
	private final List<JFrame> windows = new CopyOnWriteArrayList<>();
	private PropertyMap tableOptions = new PropertyMap();
	private final List<EditorListener> editorListeners = new CopyOnWriteArrayList<>();
	private final List<ViewComponent> registeredViews = new CopyOnWriteArrayList<>();
	private final List<MapView> mapViews = new CopyOnWriteArrayList<>();
	private final IconLoader resourceLoader = new IconLoader();
	private String caption;
	private ViewerController activeView = new ViewerController();
	private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
	private final List<JDialog> dialogs = new CopyOnWriteArrayList<>();
	private static final DialogRegistry dialogRegistry = new DialogRegistry();
	private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();
	private boolean suspended;
	private boolean firstOption;
	private boolean secondOption;
	private final List<Object> dataSources = new ArrayList<>();
	private ContentComponent contentComponent;
	private QualityLevel qualityLevel = QualityLevel.MEDIUM;
	private final List<ScanJob> keptScans = new CopyOnWriteArrayList<>();
	private boolean foreignStationsVisible;
	/** The types of column that loaders keep; all where null. */
	public static Set<Integer> allowedTypes;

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
		// Closing an older context leaves a newer one current.
		if (current == this) {
			current = null;
		}
	}

	/** The application's main frame, or null before there is one. */
	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	/** The current application context. */
	public static AppContext2 getInstance() {
		return current;
	}

	/** The document view the user works in, or null. */
	public EditableDocument getActiveDocument() {
		return activeDocument;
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
	public Component getMainComponent() {
		return frame;
	}

	public boolean isEditable() {
		return editable;
	}

	/** Turns the document's view to the element, at the point of it where one is given. */
	public void findElement(Object element, EditableDocument document, Point3 at) {
		if (document != null)
			document.focus(element, at);
	}

	/** Makes the element, at the point of it where one is given, the selected one of the active document; the view turns to it unless the choice came from the view. */
	public void selectElement(Object element, Point3 at, boolean fromView, SelectMode mode) {
		// The point is kept even where the element is not a shape and the selection stays as it
		// was.
		this.selectedPoint = at;
		if (activeDocument != null && element instanceof BaseShape shape)
			activeDocument.setSelection(Set.of(shape), null, !fromView);
	}

	public Point3 getSelectedPoint() {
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
	public void insert(BaseShape shape, EditableDocument document, Point3 at) {
		if (document != null) {
			document.addElement(shape);
			document.focus(shape, at);
		}
	}

	public static AppContext2 instance() {
		return current;
	}

	/** The workspace that the application's windows share. */
	public Workspace getWorkspace() {
		return workspace;
	}

	/** The application's title: that of its main frame. */
	public String getTitle() {
		// An empty string rather than null where there is no frame or no title.
		return frame != null && frame.getTitle() != null ? frame.getTitle() : "";
	}

	/** The name of the document the user works in. */
	public String getSubtitle() {
		return activeDocument != null && activeDocument.getName() != null ? activeDocument.getName() : "";
	}

	/** Whether the look and feel draws light on dark. */
	public boolean isDarkMode() {
		Color background = UIManager.getColor("Panel.background");
		// Brightness (the HSB value, the largest of red, green and blue over 255) below one half
		// counts as dark: a background of 60, 63, 65 gives 65/255 ≈ 0.25.
		return background != null
				&& Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null)[2] < 0.5f;
	}

	/** Draws the application's windows anew; its tree views show their current shape's state again. */
	public void refresh() {
		if (frame != null)
			frame.repaint();
		for (ViewComponent view : registeredViews)
			if (view instanceof Component)
				((Component) view).repaint();
		for (Owner treeView : treeViews)
			treeView.refreshSelection();
	}

	/** Tells the views that what they show has changed. */
	public void notifyChanged(Object changed) {
		// The views are redrawn even while suspended; only the project listeners are held back.
		refresh();
		if (!suspended) {
			// Without a changed object, the context itself is the event's source.
			ProjectEvent event = new ProjectEvent(changed == null ? this : changed);
			for (ProjectListener listener : projectListeners)
				listener.onDataChanged(event);
		}
	}

	/** From now on, the window takes the key events before the windows registered earlier. */
	public void addKeyHandler(KeyHandler handler) {
		// The dispatcher is added only with the first handler, so the focus manager holds it once.
		if (keyHandlers.isEmpty())
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
		// Removing first moves a handler that is registered again to the end, where it is asked
		// first, and keeps it from being listed twice.
		keyHandlers.remove(handler);
		keyHandlers.add(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		// The dispatcher goes with the last handler; removing a handler that was never added
		// changes nothing.
		if (keyHandlers.remove(handler) && keyHandlers.isEmpty())
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
	}

	/** Offers the key to the registered windows, the last registered first, until one takes it. */
	private boolean dispatchKey(KeyEvent event) {
		// Walked from the end so that the latest registered window is offered the key first.
		for (int i = keyHandlers.size() - 1; i >= 0; i--) {
			if (keyHandlers.get(i).handleKey(event))
				break;
		}
		// Returning false lets the focus manager pass the event on to its usual target, even where
		// a handler took it.
		return false;
	}

	/** Registers a part that is told of model changes. */
	public void addListener(ExportSource listener) {
		listeners.add(listener);
	}

	/** Registers a window for the keys, and where it shows the model, for the model's changes too. */
	public void addListener(KeyHandler window) {
		addKeyHandler(window);
		// A window that also shows the model is added to the model listeners once.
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

	/** The current application context, for the windows that register while they are shown. */
	public static AppContext2 getInstance2() {
		return current;
	}

	/** Counts the window among the application's windows; a window that handles keys takes them while it is registered. */
	public void register(JFrame window) {
		// Listed once however often it is registered; a key handler that registers again moves to
		// the front of the key order.
		if (!windows.contains(window))
			windows.add(window);
		if (window instanceof KeyHandler)
			addKeyHandler((KeyHandler) window);
	}

	public void unregister(JFrame window) {
		windows.remove(window);
		if (window instanceof KeyHandler)
			removeKeyHandler((KeyHandler) window);
	}

	public List<JFrame> getWindows() {
		return windows;
	}

	/** The window that other windows open over. */
	public JFrame getWindow() {
		return frame;
	}

	public PropertyMap getTableOptions() {
		return tableOptions;
	}

	public void add(ExportSource source) {
		exportSources.add(source);
		// The source is also made a model listener, so it is told of model changes.
		addListener(source);
	}

	/** Adds a filter of the shapes that the views draw. */
	public void add(Predicate<BaseShape> filter) {
		filters.add(filter);
	}

	/** Whether every registered filter lets the shape through. */
	public boolean accepts(BaseShape shape) {
		// Any one filter can hide a shape; with no filters every shape passes.
		for (Predicate<BaseShape> filter : filters)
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
		// Only the first document added becomes the active one; later ones leave the choice as it
		// is.
		if (activeDocument == null)
			activeDocument = document;
	}

	/** Shows a message to the user, at a place in the list of messages, of a kind such as Messages.DEFAULT_TYPE. */
	public void add(Messages message, int index, int type) {
		// The index is clamped to 0..size: -3 puts the message first, and 99 in a list of 2 puts
		// it last.
		messages.add(Math.max(0, Math.min(index, messages.size())), message);
		// DEFAULT_TYPE becomes a plain message; any other value goes to JOptionPane as its message
		// type.
		JDialog dialog = new JOptionPane(message.getText(),
				type == Messages.DEFAULT_TYPE ? JOptionPane.PLAIN_MESSAGE : type).createDialog(frame, getTitle());
		// Not modal, so showing the message does not block the caller.
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	public List<Messages> getMessages() {
		return messages;
	}

	/** Opens the second main window (the detection window) over this application's window, with its settings. */
	public MainWindow2 openMainWindow2(String label) {
		MainWindow2 window = new MainWindow2(this, getProperties(), label, new PropertyMap());
		window.showWindow(true);
		return window;
	}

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
		// A task that is not a Runnable is ignored.
		if (!(task instanceof Runnable))
			return;
		// On the event thread the task runs at once; from any other thread it is queued and runs
		// later.
		if (SwingUtilities.isEventDispatchThread())
			((Runnable) task).run();
		else
			SwingUtilities.invokeLater((Runnable) task);
	}

	/** Runs the command with the argument: CREATE_POV_WINDOW opens a window that shows the document's image. */
	public void execute(Command2 command, Object argument) {
		if (command == Command2.CREATE_POV_WINDOW && argument instanceof Document4) {
			Document4 document = (Document4) argument;
			JFrame window = new JFrame(document.getFileName());
			window.add(new JScrollPane(new JLabel(new ImageIcon(document.getLocation().toString()))));
			window.setSize(640, 480);
			// With no main frame, the window is centred on the screen.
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

	/** The controller of the view the user works in. */
	public ViewerController getActiveView() {
		return activeView;
	}

	/** Shows the overlay over the main window's content, the first registered one where there is no frame; the last one shown is the active one. */
	public void addOverlay(Overlay overlay) {
		overlays.add(overlay);
		// Hosted by the main frame, else by the first registered window; with neither, the overlay
		// is only listed and not shown.
		JFrame host = frame != null ? frame : windows.isEmpty() ? null : windows.get(0);
		if (host != null) {
			// The popup layer puts the overlay above the window's content.
			host.getLayeredPane().add(overlay.getComponent(), JLayeredPane.POPUP_LAYER);
			host.getLayeredPane().repaint();
		}
	}

	public void removeOverlay(Overlay overlay) {
		// Null, or an overlay that is not listed, is left alone, so a second removal does nothing.
		if (overlay == null || !overlays.remove(overlay)) {
			return;
		}
		Container parent = overlay.getComponent().getParent();
		if (parent != null) {
			parent.remove(overlay.getComponent());
			parent.repaint();
		}
	}

	public Overlay getActiveOverlay() {
		// The newest overlay is the active one; null when there is none.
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
		// A new Account2 made with null carries the column into the panel.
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

	/** Counts the dialog among the application's open windows while it is shown; a dialog that handles keys takes them meanwhile. */
	public void register(JDialog dialog) {
		// Listed once however often it is registered; a key handler that registers again moves to
		// the front of the key order.
		if (!dialogs.contains(dialog))
			dialogs.add(dialog);
		if (dialog instanceof KeyHandler)
			addKeyHandler((KeyHandler) dialog);
	}

	public void unregister(JDialog dialog) {
		dialogs.remove(dialog);
		if (dialog instanceof KeyHandler)
			removeKeyHandler((KeyHandler) dialog);
	}

	/** The dialogs of the program that are open. */
	public static DialogRegistry getDialogRegistry() {
		return dialogRegistry;
	}

	/** Tells the listener of the changes of the project's data, from now on. */
	public void subscribe(ProjectListener listener) {
		// Any subscribe or unsubscribe ends a suspension.
		suspended = false;
		// Removing first keeps a listener from being listed twice.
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

	/** The sources of data, such as scans, that items of the document use. */
	public List<Object> getDataSources() {
		return dataSources;
	}

	/** Drops the item the editor was working on, such as a shape that was replaced. */
	public void discard(Object item) {
		// Whatever the item, the selection is cleared.
		AppContext4.getInstance().select(null);
	}

	/** Runs the command: CREATE_ITEM selects the new item. */
	public void execute(Command command, Object argument) {
		if (command == Command.CREATE_ITEM)
			AppContext4.getInstance().select(argument);
	}

	/** The content tree of the application; made when first asked for. */
	public synchronized ContentComponent getContentComponent() {
		// Synchronized so that two threads asking at once never make two content components.
		if (contentComponent == null)
			contentComponent = new ContentComponent(this);
		return contentComponent;
	}

	/** The options the content can be searched by: the labels of the element types. */
	public String[] getModel() {
		return Arrays.stream(ElementType.values()).map(ElementType::getLabel).toArray(String[]::new);
	}

	/** Loads the views anew. */
	public void reload() {
		for (EditableDocument document : documents)
			document.repaint();
		refresh();
	}

	/** Whether a licence is activated; the full views need one. */
	public boolean isLicensed() {
		// Any activation state other than NONE counts as licensed.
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
		// When the active viewer goes, the first remaining one takes over, or null where none is
		// left.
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
	public void registerDialog(Window dialog) {
		dialogRegistry.register(dialog);
	}

	public void unregisterDialog(Window dialog) {
		dialogRegistry.unregister(dialog);
	}

	/** The main window, that dialogs open over; null before there is one. */
	public JFrame getMainWindow() {
		return frame;
	}

	public JFrame getMainFrame() {
		return frame;
	}

	/** Logs a task's report under its title and description. */
	public void publish(Messages title, Messages description, Map<String, ?> report) {
		// One log entry: title and description, then one line for each entry of the report.
		StringBuilder text = new StringBuilder(title + ": " + description);
		for (Map.Entry<String, ?> entry : report.entrySet())
			text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
		Log.log.info(text.toString());
	}

	/** Closes the connection, logging where that fails. */
	public static void closeConnection(Connection connection) {
		try {
			connection.close();
		} catch (SQLException e) {
			// A failing close is only logged; the caller sees no exception.
			Log.log.error(Log.format(e));
		}
	}

	/** Keeps the scan after its import, to be imported again. */
	public void saveScan(ScanJob scan) {
		keptScans.add(scan);
	}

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
		// Documents and map views are handled alike; ALL reaches every view whatever its own mode.
		List<Document5> views = new ArrayList<>(documents);
		views.addAll(mapViews);
		for (Document5 view : views)
			if (view.getViewMode() == mode || mode == ViewMode.ALL)
				view.setPointCloudVisible(visible);
	}

	/** Writes a picture of the view into the screenshots folder, as a PNG named by the time; null where that fails. */
	public Path takeScreenshot(Document5 view) {
		// BufferedImage needs a positive width and height, so a view without a size gives no
		// picture.
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
			return null;
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		AppPaths paths = AppPaths.getInstance();
		// Without AppPaths, the folder lies under the system's temporary directory.
		Path folder = (paths != null ? paths.getHomePath()
				: Path.of(System.getProperty("java.io.tmpdir"), AppPaths.getDefaultName())).resolve("screenshots");
		folder.toFile().mkdirs();
		// The name carries the time to the millisecond, so shots taken a moment apart get separate
		// files.
		Path file = folder.resolve("screenshot-"
				+ new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".png");
		return ImageUtil.write(image, file.toFile(), ImageFormat.PNG) ? file : null;
	}

	/** Shows where the camera of the document's 3D view stands on the maps: centred on it, and marked. */
	public void localizeOn2D(Document document, boolean center, boolean mark) {
		List<EditableDocument> views = new ArrayList<>(documents);
		// The active view is put first, so it is the one used where several show the document; it
		// may then appear twice in the list.
		if (activeDocument != null)
			views.add(0, activeDocument);
		for (EditableDocument view : views) {
			if (view.getOwnerDocument() != document)
				continue;
			Vector3d position = view.getCameraPosition();
			for (MapView map : mapViews) {
				if (center)
					map.centerOn(new Point3(position.x, position.y, position.z), null, 0);
				if (mark)
					map.draw(new Vector3(position.x, position.y, position.z), null, 10, 10);
			}
			// Only the first view that shows the document is used.
			return;
		}
	}

}
