package unnamed;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import geometry.Point3;

/**
 * A document view whose elements can be edited: it holds the elements put into it and the one it is focused on.
 * It lists them as text; the 3D drawing of the full program is not part of this build.
 */
public class EditableDocument extends JPanel implements ExportSource {

	private final AppContext2 app;
	private final List<Object> elements = new ArrayList<>();
	private Object focused;
	private Point3 focusPoint;

	private final DocumentView view = new DocumentView();
	private final PropertyMap viewSettings = new PropertyMap();
	private boolean active;
	private ConnectOptions options;
	private final java.util.Set<BaseShape> selection = new java.util.LinkedHashSet<>();

	public EditableDocument(AppContext2 app) {
		this.app = app;
		setLayout(new java.awt.BorderLayout());
		add(view, java.awt.BorderLayout.CENTER);
	}

	public DocumentView getView() {
		return view;
	}

	/** A setting of how the view is shown (caption, header, footer, grid and so on), by name. */
	public Object getViewSetting(String name) {
		return viewSettings.get(name);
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

	/** Shows the shapes as the selected ones, in the given options' document; the first one is focused. */
	public void setSelection(java.util.Set<BaseShape> shapes, ConnectOptions options, boolean animate) {
		selection.clear();
		selection.addAll(shapes);
		if (options != null)
			this.options = options;
		if (!shapes.isEmpty())
			view.focus(shapes.iterator().next(), null, animate, CameraMode.LOOKAT);
		repaint();
	}

	public java.util.Set<BaseShape> getSelection() {
		return selection;
	}

	public AppContext2 getApp() {
		return app;
	}

	public void addElement(Object element) {
		if (!elements.contains(element))
			elements.add(element);
		repaint();
	}

	public List<Object> getElements() {
		return elements;
	}

	/** Turns the view to the element, at the given point of it where one is given. */
	public void focus(Object element, Point3 at) {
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
		int y = 20;
		for (Object element : elements) {
			g.drawString((element == focused ? "> " : "  ") + element, 10, y);
			y += 16;
		}
	}

	private static boolean sceneLocked;

	/** Whether the scenes of all documents are locked against editing. */
	public static boolean isSceneLocked() {
		return sceneLocked;
	}

	public static void setSceneLocked(boolean locked) {
		sceneLocked = locked;
	}
}
