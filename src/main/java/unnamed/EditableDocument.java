package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import geometry.Point3;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Vector3d;

/**
 * A document view whose elements can be edited: it holds the elements put into it and the one it is focused on.
 * Stand-in for the renderer's editable view, which is not part of this build: it lists the elements as text.
 */
public class EditableDocument extends Document5 implements ExportSource {

	private final AppContext2 app;
	/**
	 * Kept in the order they were added, with no duplicates; they are painted in this order.
	 */
	private final List<Object> elements = new ArrayList<>();
	private Object focused;
	private Point3 focusPoint;

	private final DocumentView view = new DocumentView();
	/**
	 * Keyed settings; within this class only "toolbar" and "resolution" are read back.
	 */
	private final PropertyMap viewSettings = new PropertyMap();
	private boolean active;
	private ConnectOptions options;
	/**
	 * Insertion-ordered, so the shapes keep the order they were given in.
	 */
	private final Set<BaseShape> selection = new LinkedHashSet<>();
	private final ShapePicker picker;
	private final List<Updatable> trees = new ArrayList<>();

	// A scan viewer's settings: what it shows, how it updates, and whether it is loaded.
	private UpdateMode updateMode = UpdateMode.AUTOMATIC;
	private boolean scanEnabled;
	private boolean loaded;
	private String path;
	private String associatedExport;
	/**
	 * Stays -1 until a resolution is set, and shows as "-1" in the title.
	 */
	private int resolution = -1;
	private boolean walkMode;
	/** The height of a person's eyes over the ground, in metres. */
	private static final double HUMAN_EYE_HEIGHT = 1.7;
	/**
	 * Shared by every document rather than held per view.
	 */
	private static boolean sceneLocked;

	public EditableDocument(AppContext2 app) {
		this.app = app;
		setLayout(new BorderLayout());
		add(view, BorderLayout.CENTER);
		picker = new ShapePicker(this, view);
		// The view is not yet displayable here, so only the setting is kept; the menu is made in
		// addNotify.
		setToolbarVisible(true);
	}

	/** A viewer of scans that updates as the mode says, with the scan on or off, in the project of the options. */
	public EditableDocument(AppContext2 app, UpdateMode updateMode, boolean scanEnabled, ConnectOptions options) {
		this(app);
		// Overrides the defaults the fields start with.
		this.updateMode = updateMode;
		this.scanEnabled = scanEnabled;
		this.options = options;
	}

	/** Loads what the viewer shows. */
	public void initialize() {
		loaded = true;
		view.refresh();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Lets go of what the viewer shows. */
	public void release() {
		loaded = false;
		// The trees are told after the elements are gone, so they rebuild from the empty list.
		elements.clear();
		focused = null;
		resetTrees();
		repaint();
	}

	/** Turns the view back to the element it is focused on. */
	public void triggerQuickAction() {
		// Only a shape can be focused in the 3D view; other elements, or no focus, do nothing.
		if (focused instanceof BaseShape)
			view.focus((BaseShape) focused, focusPoint, true, CameraMode.LOOKAT);
	}

	public boolean isScanEnabled() {
		return scanEnabled;
	}

	public void setScanEnabled(Boolean enabled) {
		// Unboxed, so a null value throws a NullPointerException.
		scanEnabled = enabled;
		repaint();
	}

	/** The node the viewer's shapes are drawn and picked through. */
	public Node2 getNode() {
		return picker.getNode();
	}

	/** The 3D view of the viewer. */
	public DocumentView getView3D() {
		return view;
	}

	/** Shows the project of the options: its scans are the stations the camera steps through. */
	public void applyOptions(ConnectOptions options) {
		setOptions(options);
		loadStations(options != null ? options.getDirectory() : null);
		repaint();
	}

	/** The parts of the viewer's title: what it shows, the export it belongs to, and the resolution. */
	public List<String> getTitleParts() {
		List<String> parts = new ArrayList<>();
		// Always three parts, with empty text where nothing is set; e.g. the path
		// "/scans/site.e57" gives "site.e57".
		parts.add(path != null ? Paths.get(path).getFileName().toString() : "");
		parts.add(associatedExport != null ? associatedExport : "");
		parts.add(String.valueOf(resolution));
		return parts;
	}

	public String getAssociatedExport() {
		return associatedExport;
	}

	public void setAssociatedExport(String associatedExport) {
		this.associatedExport = associatedExport;
	}

	public void setInteractive(boolean interactive) {
		viewSettings.put("interactive", interactive);
	}

	public void setSelectable(boolean selectable) {
		viewSettings.put("selectable", selectable);
	}

	public void setResolutionEnabled(Resolution resolution, boolean enabled, boolean asDefault) {
		setResolution(resolution, enabled, asDefault);
	}

	/** Shows the view's navigation menu, made of all its groups of buttons when first shown, or hides it; a new view shows it. */
	public void setToolbarVisible(boolean visible) {
		// The setting is kept even while the view is hidden, so addNotify can act on it later.
		viewSettings.put("toolbar", visible);
		if (!visible)
			setToolbar(null);
		else if (isDisplayable())
			showToolbar();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Runs once the view has a peer, so a toolbar asked for before display appears here, each
		// time the view is added.
		showToolbar();
	}

	/** Makes the navigation menu once the view is shown with it on. */
	private void showToolbar() {
		// Made at most once while it stays; hiding sets it to null, so showing it again makes a
		// new one.
		if (Boolean.TRUE.equals(viewSettings.get("toolbar")) && getToolbar() == null)
			setToolbar(NavigationMenu.create(this, Arrays.asList(MenuAction.values())));
	}

	public void setStatusVisible(boolean visible) {
		viewSettings.put("status", visible);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	@Override
	public boolean isCameraLinked() {
		return view.isCameraLinked();
	}

	@Override
	public void setCameraLinked(boolean cameraLinked) {
		view.setCameraLinked(cameraLinked);
	}

	/** Whether the selection is shown in the view. */
	public boolean isVisibilityOn() {
		return view.isSelectionVisible();
	}

	public boolean isWalkMode() {
		return walkMode;
	}

	public void toggleWalkMode() {
		walkMode = !walkMode;
		repaint();
	}

	/** Puts the camera at a person's eye height over the point it is focused on. */
	public void applyHumanHeight() {
		Transform3D transform = view.getViewTransform();
		Vector3d eye = new Vector3d();
		// Reads the translation part of the transform, which is the camera's position.
		transform.get(eye);
		// Only the height moves, and x and y stay; e.g. a focus point at z 2.0 puts the eye at
		// 3.7, and with no focus point at 1.7.
		eye.z = (focusPoint != null ? focusPoint.z : 0) + HUMAN_EYE_HEIGHT;
		transform.setTranslation(eye);
		Geometry2.Transform matrix = new Geometry2.Transform();
		transform.get(matrix);
		view.setViewTransform(matrix, null, true);
	}

	public DocumentView getView() {
		return view;
	}

	public void setCaption(String caption) {
		viewSettings.put("caption", caption);
	}

	public void setHeader(String header) {
		viewSettings.put("header", header);
	}

	public void setFooter(String footer) {
		viewSettings.put("footer", footer);
	}

	public void setAutoRefresh(boolean autoRefresh) {
		viewSettings.put("autoRefresh", autoRefresh);
	}

	public void setGridVisible(boolean visible) {
		viewSettings.put("grid", visible);
	}

	public void setFitToView(boolean fit) {
		viewSettings.put("fitToView", fit);
	}

	public void setZoomEnabled(boolean enabled) {
		viewSettings.put("zoom", enabled);
	}

	public void setAxesVisible(boolean visible) {
		viewSettings.put("axes", visible);
	}

	public void setSmooth(boolean smooth) {
		viewSettings.put("smooth", smooth);
	}

	/** Switches a resolution the view can show scans at on or off; a default one is used when nothing else is set. */
	public void setResolution(Resolution resolution, boolean enabled, boolean asDefault) {
		viewSettings.put("resolution." + resolution, enabled);
		// The first default wins: a later asDefault call leaves it, even when that resolution is
		// switched off.
		if (asDefault && !viewSettings.containsKey("resolution"))
			viewSettings.put("resolution", resolution);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public ConnectOptions getOptions() {
		return options;
	}

	public void setOptions(ConnectOptions options) {
		this.options = options;
	}

	/** The document of the viewer's options, where it has them; else that of the connected project. */
	@Override
	public Document getOwnerDocument() {
		return options != null ? options : super.getOwnerDocument();
	}

	/** Shows the shapes as the selected ones, in the given options' document; the first one is focused. */
	public void setSelection(Set<BaseShape> shapes, ConnectOptions options, boolean animate) {
		// Replaces the selection rather than adding to it; the shapes are copied into this set.
		selection.clear();
		selection.addAll(shapes);
		// Null options keep the ones in use.
		if (options != null)
			this.options = options;
		if (!shapes.isEmpty())
			view.focus(shapes.iterator().next(), null, animate, CameraMode.LOOKAT);
		repaint();
	}

	public Set<BaseShape> getSelection() {
		return selection;
	}

	public AppContext2 getApp() {
		return app;
	}

	/** Adds the element; the view is drawn again when the values of a shape among them change. */
	public void addElement(Object element) {
		// An element added twice is kept once and gets no second listener, but the view still
		// repaints.
		if (!elements.contains(element)) {
			elements.add(element);
			// An element that is of several kinds gets every listener that applies.
			if (element instanceof SolidBase solid)
				solid.addValueListener((key, old) -> repaint());
			if (element instanceof ShapeBase shape)
				shape.addFieldListener((key, old) -> repaint());
			if (element instanceof BaseShape shape)
				MotionConfig.addShape(shape);
			// The trees rebuild only when the list really changed.
			resetTrees();
		}
		repaint();
	}

	/** Takes the element out of the view. */
	public void removeElement(Object element) {
		// The trees are told only when the element was there.
		if (elements.remove(element))
			resetTrees();
		repaint();
	}

	/** Registers a tree of the elements: it is built again from its source when they change. */
	public void addTree(Updatable tree) {
		trees.add(tree);
	}

	public void removeTree(Updatable tree) {
		trees.remove(tree);
	}

	private void resetTrees() {
		for (Updatable tree : trees)
			tree.onReset(new ViewEvent(this));
	}

	public List<Object> getElements() {
		return elements;
	}

	/** Turns the view to the element, at the given point of it where one is given. */
	public void focus(Object element, Point3 at) {
		// The element need not be among the elements, and the point may be null.
		focused = element;
		focusPoint = at;
		repaint();
	}

	public Object getFocused() {
		return focused;
	}

	public Point3 getFocusPoint() {
		return focusPoint;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The first baseline is at 20 pixels, then 16 more per line; e.g. the third element is
		// drawn at y 52.
		int y = 20;
		for (Object element : elements) {
			// The focused element is found by identity and marked with a leading arrow.
			g.drawString((element == focused ? "> " : "  ") + element, 10, y);
			y += 16;
		}
	}

	/** Draws the marks of the shapes over the view: their points where selected, and their names. */
	@Override
	protected void paintChildren(Graphics g) {
		// Children are painted first so that the marks lie over the view.
		super.paintChildren(g);
		for (Object element : elements)
			if (element instanceof SolidBase solid)
				solid.draw(picker.getNode(), (Graphics2D) g);
	}

	/** Whether the scenes of all documents are locked against editing. */
	public static boolean isSceneLocked() {
		return sceneLocked;
	}

	public static void setSceneLocked(boolean locked) {
		sceneLocked = locked;
	}
}
