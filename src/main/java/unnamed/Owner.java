package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * Holds a joint's settings and view modes; the no-argument constructor gives no window, tool bar
 * or layout.
 */
public class Owner extends JPanel implements ExportSource {

	/** The joint this stands for: its key, whether it is flipped, and which axes of the shape are its x, y, z. */
	private String key;
	private boolean flipped;
	/**
	 * applyOptions sets only x and y; axisZ keeps the value it has.
	 */
	private int axisX = 1, axisY = 2, axisZ = -1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

	public int getAxisX() {
		return axisX;
	}

	public int getAxisY() {
		return axisY;
	}

	public int getAxisZ() {
		return axisZ;
	}

	public void setAxes(int axisX, int axisY, int axisZ) {
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
	}

	/** The shape the tree view and its tool bar work on, its view modes, and the parts told when they change. */
	private BaseShape currentShape;
	private int guiLevel = 1;
	/**
	 * In applyOptions firstOption 1 gives axes x=1, y=2, and firstOption 2 gives x=2, y=1.
	 */
	private int firstOption = 1, secondOption = 1;
	private boolean optionSelected;
	/**
	 * One entry per type code 0 to 4; isViewOption and setViewOption throw for any other index.
	 */
	private final boolean[] viewOptions = {true, true, true, true, true};
	/**
	 * Copy on write, so a listener added while applyOptions tells them is not told that round and
	 * causes no failure.
	 */
	private final List<ExportSource> listeners = new CopyOnWriteArrayList<>();

	public BaseShape getCurrentShape() {
		return currentShape;
	}

	/** How much the views show: 1 the normal level, 2 the detailed one. */
	public int getGuiLevel() {
		return guiLevel;
	}

	/** The group of the mode tool bar pressed last is the level the views show. */
	public void setActiveGroup(int activeGroup) {
		// Not range-checked: any value becomes the level.
		guiLevel = activeGroup;
	}

	public int getFirstOption() {
		return firstOption;
	}

	public void setFirstOption(int firstOption) {
		this.firstOption = firstOption;
	}

	public int getSecondOption() {
		return secondOption;
	}

	public void setSecondOption(int secondOption) {
		this.secondOption = secondOption;
	}

	public boolean isOptionSelected() {
		return optionSelected;
	}

	public void setOptionSelected(boolean optionSelected) {
		this.optionSelected = optionSelected;
	}

	public boolean isViewOption(int index) {
		return viewOptions[index];
	}

	public void setViewOption(int index, boolean on) {
		viewOptions[index] = on;
	}

	public void addListener(ExportSource listener) {
		listeners.add(listener);
	}

	/**
	 * Makes the current shape the joint this stands for, as the modes say: the second option 2 takes the frame stored
	 * on the shape (flipped), the first option picks which of the shape's axes is x; then tells the registered parts
	 * that the modes changed, so that they show the shape again.
	 */
	public void applyOptions() {
		// Without a current shape the key becomes null.
		setKey(currentShape != null ? currentShape.getTypeName() : null);
		setFlipped(secondOption == 2);
		// y is 3 minus x, so firstOption 1 gives axes 1 and 2 and firstOption 2 gives 2 and 1.
		setAxes(firstOption, 3 - firstOption, axisZ);
		// Every listener gets the same event object.
		ModelEvent2 event = new ModelEvent2(ChangeType.STRUCTURE_MODIFIED, false);
		for (ExportSource listener : listeners)
			listener.onModelChanged(event);
	}

	/** The tree view of a window: its mode tool bar over the view of the current shape. */
	private MainWindow2 window;
	private AppContext2 app;
	private boolean active;
	private final DocumentView view = new DocumentView();
	private ModeToolBar modeToolBar;

	{
		// the view draws a shape while the view option of its type is on; types past the options are always drawn
		view.setFilter(shape -> shape.getTypeCode() < 0 || shape.getTypeCode() >= viewOptions.length || isViewOption(shape.getTypeCode()));
	}

	/**
	 * No window, app or tool bar: refreshSelection skips the tool bar and the side panel is never
	 * told.
	 */
	public Owner() {
	}

	public Owner(MainWindow2 window, AppContext2 app, boolean editable) {
		super(new BorderLayout());
		this.window = window;
		this.app = app;
		modeToolBar = new ModeToolBar(this);
		// the modes change the shapes: a tree view that is not editable offers none
		for (Component mode : modeToolBar.getToolBar().getComponents())
			mode.setEnabled(editable);
		add(modeToolBar.getToolBar(), BorderLayout.NORTH);
		add(view, BorderLayout.CENTER);
	}

	public DocumentView getView() {
		return view;
	}

	public BaseShape getSelectedItem() {
		return currentShape;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Makes the first of the shapes the current one and shows it, and its details in the window's side panel. */
	public void setSelection(Set<BaseShape> shapes, ConnectOptions options, boolean animate) {
		// The set's iteration order decides which shape is first; an empty set clears the current
		// shape.
		currentShape = shapes.isEmpty() ? null : shapes.iterator().next();
		// The side panel is told only where there is a window that has one.
		if (window != null && window.sidePanel != null)
			window.sidePanel.setItem(currentShape);
		// Called with null as well, where the set was empty.
		view.focus(currentShape, null, animate, CameraMode.LOOKAT);
		refreshSelection();
	}

	/** Shows the current shape's state again in the tool bar and the registered parts. */
	public void refreshSelection() {
		if (modeToolBar != null)
			modeToolBar.refreshState();
		// Runs on every selection, so the listeners hear a structure change each time.
		applyOptions();
	}
}
