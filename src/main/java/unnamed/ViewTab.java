package unnamed;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A tab of the second main window: the shapes of the loaded shape groups that its predicate picks, shown in
 * its tree table, each row with the shape's context menu.
 */
public class ViewTab implements MenuHost, StoreEntry {

	private final AppContext2 project;
	private final MainWindow2 window;
	private final Predicate<BaseShape> predicate;
	private Layout layout;
	private ViewCountTreeTable table;

	public ViewTab(AppContext2 project, MainWindow2 window, Predicate<BaseShape> predicate) {
		this.project = project;
		this.window = window;
		this.predicate = predicate;
	}

	public Layout getLayout() {
		return layout;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public ViewCountTreeTable getTable() {
		return table;
	}

	public void setTable(ViewCountTreeTable table) {
		this.table = table;
	}

	/** Hands each shape of this tab to the action. */
	public void forEach(Consumer<BaseShape> action) {
		// Reads the shared groups at each call, so the tab follows what is loaded now; a null
		// project lets every shape the predicate picks through.
		for (ShapeGroup group : MotionConfig.shapeGroups)
			for (BaseShape shape : group.getShapes())
				if (predicate.test(shape) && (project == null || project.accepts(shape)))
					action.accept(shape);
	}

	/** A tree of this tab's shapes: one row each under a root. */
	public TreeNode getNode() {
		TreeNode root = new TreeNode();
		// Each call builds a fresh tree, one row per shape in group order.
		forEach(shape -> root.add(new ContextMenuBuilder(this, shape).build(false)));
		return root;
	}

	@Override
	public TreeNode getData() {
		return getNode();
	}

	/** The window, which may name a method that builds the menus. */
	@Override
	public Object getMenuDelegate() {
		return window;
	}

	@Override
	public Detector getDetector() {
		return new Detector() {
			@Override
			public void analyzeAll(List<BaseShape> shapes) {
				window.beginUpdate(shapes);
			}

			@Override
			public void analyze(BaseShape shape) {
				// One shape goes through the window's update as a list of one.
				window.updateElements(List.of(shape), false, false);
			}
		};
	}

	@Override
	public void refresh(BaseShape shape) {
		// Before a table is set, this does nothing; the shape itself is not passed on, so the
		// table repaints as a whole.
		if (table != null)
			table.onRepaint(new MenuViewEvent(this));
	}
}
