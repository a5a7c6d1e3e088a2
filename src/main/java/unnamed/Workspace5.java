package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import geometry.Point3;

/**
 * The workspace of an editing window: its settings and modes, the selected column, and the create mode that the
 * buttons of its toolbars pick.
 */
public class Workspace5 extends Workspace implements ActionListener {

	private boolean readOnlyMode;
	private boolean extendedMode;
	private boolean editLocked;
	private Column selectedColumn;
	private Object createModeClass;
	private int createMode;
	private String canvasTag;
	private String lastAction;
	private int fitCount;

	public boolean isReadOnlyMode() {
		return readOnlyMode;
	}

	public void setReadOnlyMode(boolean readOnlyMode) {
		this.readOnlyMode = readOnlyMode;
	}

	public boolean isExtendedMode() {
		return extendedMode;
	}

	public void setExtendedMode(boolean extendedMode) {
		this.extendedMode = extendedMode;
	}

	/** Whether editing is locked, as while a change is being made. */
	public boolean isEditLocked() {
		return editLocked;
	}

	public void setEditLocked(boolean editLocked) {
		this.editLocked = editLocked;
	}

	public Column getSelectedColumn() {
		return selectedColumn;
	}

	public void setSelectedColumn(Column column) {
		selectedColumn = column;
	}

	/** Runs the command with its argument: SET_ITEM_CREATE_MODE_CLASS sets the kind of item that create modes make. */
	public void execute(Command command, Object argument) {
		if (command == Command.SET_ITEM_CREATE_MODE_CLASS) {
			createModeClass = argument;
		}
	}

	public Object getCreateModeClass() {
		return createModeClass;
	}

	/**
	 * Makes the code the create mode, for the canvas of the tag where there is one; refused while editing is locked.
	 * The code of a shape's type makes that shape in the active document.
	 */
	public boolean applyCreateMode(int code, String tag) {
		if (editLocked) {
			return false;
		}
		createMode = code;
		canvasTag = tag;
		createShape(code);
		return true;
	}

	/** Makes the shape whose type the code is in the application's active document and turns the view to it; null where none is made. */
	Object createShape(int code) {
		AppContext2 app = AppContext2.getInstance();
		EditableDocument document = app != null ? app.getActiveDocument() : null;
		if (document == null) {
			return null;
		}
		ConnectOptions options = document.getOptions();
		Object shape;
		switch (code) {
		case Sphere.TYPE_ID:
			shape = new Sphere(app, options);
			break;
		case Prism.TYPE_ID:
			shape = new Prism(app, options);
			break;
		case ContourShape.TYPE_ID:
			shape = new ContourShape(app, options);
			break;
		case FrameShape.typeCode:
			shape = new FrameShape(app, options);
			break;
		default:
			return null;
		}
		document.addElement(shape);
		document.focus(shape, null);
		return shape;
	}

	public int getCreateMode() {
		return createMode;
	}

	public String getCanvasTag() {
		return canvasTag;
	}

	/**
	 * Fits a shape to the points of the active document's items from the point its view is turned to (else the
	 * selected point): a cylinder the view is turned to is fitted again, else a new one is fitted as a path fit job.
	 */
	public void fitShape() {
		AppContext2 app = AppContext2.getInstance();
		EditableDocument document = app != null ? app.getActiveDocument() : null;
		Point3 point = document == null ? null : document.getFocusPoint() != null ? document.getFocusPoint() : app.getSelectedPoint();
		if (point == null) {
			return;
		}
		List<Item> items = new ArrayList<>();
		for (Object element : document.getElements()) {
			if (element instanceof Item item) {
				items.add(item);
			}
		}
		ConnectOptions options = document.getOptions();
		Bookmark bookmark = options != null ? options.getBookmark() : null;
		if (document.getFocused() instanceof Cylinder cylinder) {
			PathFitter.buildShape(items, cylinder, point, options, false, 0, RenderOptionRegistry.DEFAULT_RANGE_ENABLED,
					RenderOptionRegistry.DEFAULT_RANGE_MIN, RenderOptionRegistry.DEFAULT_RANGE_MAX, false, options, bookmark, 0);
			return;
		}
		FitJob job = new FitJob();
		job.items = items;
		job.point = point;
		job.options = options;
		job.bookmark = bookmark;
		PathFitter.runJob(job, ++fitCount, new HashMap<>(), 0);
	}

	/** Keeps the action command of the toolbar button that was pressed, and selects it in the button's panel. */
	@Override
	public void actionPerformed(ActionEvent e) {
		lastAction = e.getActionCommand();
		if (e.getSource() instanceof Component button && button.getParent() instanceof RadioButtonPanel panel) {
			panel.setSelectedValue(lastAction);
		}
	}

	private Level2 renderLevel = Level2.MEDIUM;

	/** Whether the touch screen mode is on: the session keeps it. */
	public boolean isTouchModeActive() {
		return getSession().isTouchModeActive();
	}

	/** The level of detail the views are drawn in; at VERY_LOW the views cannot be docked. */
	public Level2 getRenderLevel() {
		return renderLevel;
	}

	/** Whether the views are laid out docked in the main window: the first view is. */
	public boolean getLayoutMode() {
		List<ScanViewPanel> views = getViews();
		return !views.isEmpty() && views.get(0).getDockParent() != null;
	}

	public String getLastAction() {
		return lastAction;
	}
}
