package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import bibliothek.util.Path;
import geometry.Point3;
import geometry.Vector3d;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * The workspace of an editing window: its settings and modes, the selected column, and the create mode that the
 * buttons of its toolbars pick.
 */
public class Workspace5 extends Workspace implements ActionListener {

	private Column selectedColumn;
	private int fitCount;
	private JPanel editors;
	private SelectionTreeTable tree;
	private RadioButtonPanel createModes;

	/** Whether the session's project is read only: its file cannot be written, or it is marked so. */
	public boolean isReadOnlyMode() {
		// False when the session's document is not a ProjectDocument.
		return getSession().getDocument() instanceof ProjectDocument project && project.isReadOnly();
	}

	/** Whether the program runs with its extended functions, as its start options say. */
	public boolean isExtendedMode() {
		return ExtendedMode.isEnabled();
	}

	/** Whether editing is locked: the scene lock of the view settings. */
	public boolean isEditLocked() {
		return EditableDocument.isSceneLocked();
	}

	/** The shape made last, which holds the kind its create mode makes. */
	public Column getSelectedColumn() {
		return selectedColumn;
	}

	/**
	 * Runs the command with its argument: SHOW_POV_WINDOW docks the dockable and brings the window to the front; the
	 * others run through the active document.
	 */
	public void execute(Command command, Object argument) {
		// SHOW_POV_WINDOW with an argument that is not a dockable goes on to the workspace's
		// execute, so through the document.
		if (command == Command.SHOW_POV_WINDOW && argument instanceof DockableBase dockable) {
			dock(dockable);
			if (getFrame() != null)
				getFrame().toFront();
		} else {
			super.execute(command, argument);
		}
	}

	/**
	 * Makes the code the create mode, for the canvas of the tag where there is one; refused while editing is locked.
	 * The code of a shape's type makes that shape in the active document.
	 */
	public boolean applyCreateMode(int code, String tag) {
		// Locked: nothing is made and false is given; otherwise true, even where the code makes no
		// shape.
		if (isEditLocked()) {
			return false;
		}
		createShape(code, tag);
		return true;
	}

	/**
	 * Makes the shape whose type the code is in the document of the view the tag names, else in the application's
	 * active document, and turns the view to it; null where none is made.
	 */
	Object createShape(int code, String tag) {
		AppContext2 app = AppContext2.getInstance();
		EditableDocument document = app != null ? app.getActiveDocument() : null;
		// A view whose id matches wins over the active document; with several matches the last one
		// does.
		for (ScanViewPanel view : getViews()) {
			// A null tag matches no view.
			if (view.getUniqueId().toString().equals(tag)) {
				document = view.getViewer();
			}
		}
		if (document == null) {
			return null;
		}
		ConnectOptions options = document.getOptions();
		// A code with no case makes nothing; the type ids must be compile-time constants for these
		// cases.
		Object shape = switch (code) {
		case Sphere.TYPE_ID -> new Sphere(app, options);
		case Prism.TYPE_ID -> new Prism(app, options);
		case ContourShape.TYPE_ID -> new ContourShape(app, options);
		case FrameShape.typeCode -> new FrameShape(app, options);
		default -> null;
		};
		if (shape == null) {
			return null;
		}
		// The column keeps the code it was made from; the selected column is always the one made
		// last.
		if (shape instanceof Column column) {
			column.setCriterion(code);
			selectedColumn = column;
		}
		// A connection without a frame gets its default one before it is added, so the direction
		// editor has a frame to turn.
		if (shape instanceof Connection2 joint && !joint.hasFrame()) {
			joint.frame = joint.getDefaultFrame();
		}
		// Added before the editors are built, since their tree reads the document's elements.
		document.addElement(shape);
		document.focus(shape, null);
		AppContext4.getInstance().select(shape);
		showEditors(app, document, shape);
		return shape;
	}

	/**
	 * Shows the panels that edit the shape beside the document that shows it: the step moves of the active view,
	 * the shape's position and direction where it has them, the tree of the document's shapes, and the tags of the
	 * main window's books.
	 */
	void showEditors(AppContext2 app, EditableDocument document, Object shape) {
		// The previous shape's editors and tree come down first, so one set shows and the context
		// drops the old tree.
		if (editors != null && editors.getParent() instanceof EditableDocument shown) {
			shown.remove(editors);
			shown.removeTree(tree);
			AppContext4.getInstance().remove(tree);
		}
		editors = new JPanel();
		editors.setLayout(new BoxLayout(editors, BoxLayout.Y_AXIS));
		editors.add(new MeasureSpinnerPanel(app, document, "", 0, 1));
		if (shape instanceof ShapeBase solid) {
			VectorEditor position = new VectorEditor(Messages.get("Position"));
			position.setValue(new Point3(solid.getLocation()));
			position.addListener(solid::moveTo);
			// Keeps the position editor in step when the shape's centre changes from elsewhere.
			solid.addFieldListener((key, old) -> {
				if (key instanceof CenterComponent)
					position.setValue(new Point3(solid.getLocation()));
			});
			editors.add(position);
			if (solid.isSplittable()) {
				JButton split = new JButton(Messages.get("Split"));
				split.addActionListener(e -> split(document, solid));
				editors.add(split);
			}
		}
		if (shape instanceof Connection2 joint && joint.getBaseFrame() != null) {
			AxisFrame frame = joint.getBaseFrame();
			DirectionPicker direction = new DirectionPicker(new Messages("Direction"), true, true, PositionFormat.POSITION3,
					FieldState.ENABLED, null);
			// Each new picker value turns the frame's direction to it.
			direction.addPropertyChangeListener("value", e -> frame.setDirection(new Vector3d((Point3) e.getNewValue()), true));
			editors.add(direction);
		}
		// Reads the document's elements at each call, so the tree follows later additions;
		// elements that are not Buildable are wrapped.
		DataSource<TreeNode> source = new DataSource<>() {
			@Override
			public TreeNode getData() {
				TreeNode root = new TreeNode();
				for (Object element : document.getElements()) {
					TreeNode node = new TreeNode();
					node.setValue(element instanceof Buildable ? element : new NodeHolder(element));
					root.add(node);
				}
				return root;
			}
		};
		// The shape's simple class name is the key for its configured fields, columns, entries and
		// options.
		String key = shape.getClass().getSimpleName();
		String[] fieldNames = MotionConfig.getFieldNames(key);
		tree = new SelectionTreeTable(source, new TreeModel(source.getData(), fieldNames), MotionConfig.settings,
				MotionConfig.isFlagged(key), MotionConfig.getColumnCount(key), ConfigParser.toPropertyMap(fieldNames),
				ConfigParser.toPropertyMapAlt(fieldNames), new ArrayList<>(MotionConfig.getEntries(key)), MotionConfig.getOptions(key));
		tree.setTableOptions(app.getTableOptions());
		AppContext4.getInstance().add(tree);
		document.addTree(tree);
		editors.add(new JScrollPane(tree));
		if (shape instanceof Column host && getFrame() instanceof MainFrame main) {
			JButton tags = new JButton(Messages.get("Tags..."));
			tags.addActionListener(e -> showTags(main, host));
			editors.add(tags);
		}
		// Placed EAST in the document, then revalidated so the new panel is laid out.
		document.add(editors, BorderLayout.EAST);
		document.revalidate();
	}

	/**
	 * Splits the shape among the document's split parts, seen through the document's filters: the parts the split
	 * keeps are put into the document, and its view is turned to the split's interior point.
	 */
	void split(EditableDocument document, ShapeBase solid) {
		// Every split part and filter of the document takes part, not only those near the shape.
		List<SplitPart> parts = new ArrayList<>();
		List<ElementFilter> filters = new ArrayList<>();
		for (Object element : document.getElements()) {
			if (element instanceof SplitPart part) {
				parts.add(part);
			}
			if (element instanceof ElementFilter filter) {
				filters.add(filter);
			}
		}
		// -1 when the unit system's symbol is not in the list.
		int units = Arrays.asList(MotionConfig.unitTexts).indexOf(AppContext4.get().getUnitSystem().getSymbol());
		Settings3 result = solid.splitInto(parts, filters, false, 0, new HashMap<>(), units);
		for (SplitPart part : result.getParts()) {
			document.addElement(part);
		}
		// The interior point needs at least three values: x, y and z.
		double[] point = result.getInteriorPoint();
		// The original shape stays in the document beside its parts.
		document.focus(solid, new Point3(point[0], point[1], point[2]));
	}

	/** Shows the books on the main window's shelves; a click on a book's box tags it to the host, or untags it. */
	void showTags(MainFrame main, Column host) {
		EditorController model = main.getDataModel();
		TreeRoot root = new TreeRoot(new TreeRow(new RootEntry(), false, false));
		for (Shelf shelf : model.getShelves()) {
			for (Book book : shelf.getBooks()) {
				root.getRootRow().getChildren().add(new TreeRow(book, book.isTagged(host), false));
			}
		}
		TreeDialog dialog = new TreeDialog(main, root, Messages.get("Tags"));
		JXTreeTable table = dialog.getTreeTable();
		table.addMouseListener(new TreeTableMouseHandler(model, table, host));
		for (MutableTreeTableNode row : root.getRootRow().getChildren()) {
			registerTagItems(model, table, (TreeRow) row, host);
		}
		dialog.setVisible(true);
	}

	/** The menu a right click opens on a book's row: items that tag the book to the host and untag it, as its box does. */
	private static void registerTagItems(EditorController model, JXTreeTable table, TreeRow row, Column host) {
		Book book = (Book) row.getUserObject();
		// The book's old items go first, so opening the dialog again does not add a second pair.
		MenuRegistry.unregister(book);
		// Two items per book: tag first, then untag.
		for (boolean tag : new boolean[] { true, false }) {
			JMenuItem item = new JMenuItem(Messages.get(tag ? "Tag" : "Untag"));
			item.addActionListener(e -> {
				if (tag) {
					book.tag(host, false);
				} else {
					book.untag(host, false);
				}
				// The row's box follows the menu choice, and the model hears of the changed book.
				row.setSelected(tag);
				table.repaint();
				model.onTagsChanged(List.of(book));
			});
			MenuRegistry.register(book, item);
		}
	}

	/**
	 * Fits a shape to the points of the active document's items from the point its view is turned to (else the
	 * selected point): a cylinder the view is turned to is fitted again, else a new one is fitted as a path fit job.
	 */
	public void fitShape() {
		AppContext2 app = AppContext2.getInstance();
		EditableDocument document = app != null ? app.getActiveDocument() : null;
		// The focus point wins over the selected point; app is never null when document is not.
		// With neither point, nothing is fitted.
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
		// A focused cylinder is refitted at once and nothing else runs.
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
		// Each new job gets the next number for this workspace: 1, 2, 3.
		PathFitter.runJob(job, ++fitCount, new HashMap<>(), 0);
	}

	/** Selects the action command of the toolbar button that was pressed in the button's panel, else in the create modes' panel. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A source outside a radio panel falls back to the create modes; before show that is null
		// and nothing happens.
		RadioButtonPanel panel = e.getSource() instanceof Component button && button.getParent() instanceof RadioButtonPanel parent
				? parent : createModes;
		if (panel != null) {
			panel.setSelectedValue(e.getActionCommand());
		}
	}

	/** Whether the touch screen mode is on: the session keeps it. */
	public boolean isTouchModeActive() {
		return getSession().isTouchModeActive();
	}

	/** The level of detail the views are drawn in, the application's quality level; at VERY_LOW the views cannot be docked. */
	public Level2 getRenderLevel() {
		return getAppContext().getQualityLevel();
	}

	/** Whether the views are laid out docked in the main window: the first view is. */
	public boolean getLayoutMode() {
		List<ScanViewPanel> views = getViews();
		// False with no views, or when the first view is not docked.
		return !views.isEmpty() && views.get(0).getDockParent() != null;
	}

	/**
	 * Shows the workspace in the window with the 3D view of the session's project and the panels of its document
	 * docked, and the workspace's toolbars over them.
	 */
	@Override
	public Component show(JFrame frame, Component browser) {
		AppSession session = getSession();
		// The view's path is the session's file path as text, or null when there is none.
		new ScanViewPanel(this, Objects.toString(session.getFilePath(), null), session.getProjectTitle(), -1, "view");
		new DocumentDockable(this, 0, "document");
		register(new EditorDockPanel(this, new Path("editor"), getProperties()));
		new LeftDockPanel(this, new Path("content"));
		JPanel panel = new JPanel(new BorderLayout());
		// super.show docks the dockables registered so far, so they are made before it.
		panel.add(super.show(frame, browser), BorderLayout.CENTER);
		DividerToolBar divider = new DividerToolBar(this, SwingConstants.HORIZONTAL);
		divider.setupDividerButtons();
		Box toolBars = Box.createVerticalBox();
		toolBars.add(divider);
		// Set here, so actionPerformed before show falls back to nothing.
		createModes = new RadioButtonPanel(this, SwingConstants.HORIZONTAL);
		toolBars.add(createModes);
		// Both toolbars follow every refresh of the workspace.
		addView(divider::refresh);
		addView(createModes::refresh);
		panel.add(toolBars, BorderLayout.NORTH);
		return panel;
	}
}
