package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The base of the tree tables: shows a content tree, keeps the selected row, opens the context menu of a
 * row's content, and follows the application's selection and search filter.
 */
public abstract class TreeTableBase extends JXTreeTable implements TreeSelectionListener, MouseListener {

	protected TreePath leadPath;
	protected SelectionResult selectedNode;

	private final PropertyBag settings;
	private final int settingsType;
	private final PropertyBag treeTableSettings;
	private final PropertyBag colors;
	private final List<PropertyBag> fonts;
	private final PropertyBag sizeAndPosition;
	private PropertyBag tableOptions;

	/**
	 * @param showExplorer whether the tree shows handles to open and close rows
	 * @param treeTableSettings preferred column widths by column name
	 */
	protected TreeTableBase(TreeModel treeModel, PropertyBag settings, boolean showExplorer, int settingsType,
			PropertyBag treeTableSettings, PropertyBag colors, List<PropertyBag> fonts, PropertyBag sizeAndPosition) {
		super(treeModel);
		this.settings = settings;
		this.settingsType = settingsType;
		this.treeTableSettings = treeTableSettings;
		this.colors = colors;
		this.fonts = fonts;
		this.sizeAndPosition = sizeAndPosition;
		setRootVisible(false);
		setShowsRootHandles(showExplorer);
		applyColumnWidths();
		getTreeSelectionModel().addTreeSelectionListener(this);
		addMouseListener(this);
	}

	public TreeModel getTreeModel() {
		return (TreeModel) getTreeTableModel();
	}

	public PropertyBag getSettings() {
		return settings;
	}

	public PropertyBag getTableOptions() {
		return tableOptions;
	}

	public void setTableOptions(PropertyBag tableOptions) {
		this.tableOptions = tableOptions;
	}

	private void applyColumnWidths() {
		if (treeTableSettings == null)
			return;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			Object width = treeTableSettings.get(String.valueOf(column.getHeaderValue()));
			if (width instanceof Number)
				column.setPreferredWidth(((Number) width).intValue());
		}
	}

	/**
	 * Shows a new content tree (a {@link TreeNode}); expands all rows where asked, and keeps the column
	 * widths where asked.
	 */
	public void applyData(Object data, boolean expand, boolean keepColumnWidths) {
		int[] widths = new int[getColumnModel().getColumnCount()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = getColumnModel().getColumn(i).getWidth();
		getTreeModel().setData(data instanceof TreeNode ? (TreeNode) data : new TreeNode());
		if (expand)
			expandAll();
		if (keepColumnWidths)
			for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++)
				getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		createNoOpTask().run();
	}

	/** Asks the application to show its state again. */
	protected abstract void refresh();

	/** The task run after new data is shown. */
	protected abstract Runnable createNoOpTask();

	/** Follows a change of the application's state. */
	public abstract void onEvent(StateEvent event);

	public void filterChanged(FilterEvent event) {
		refresh();
	}

	public void filterCleared(FilterEvent event) {
		refresh();
	}

	/** Selects the row under the pointer; the right button opens the context menu of the row's content. */
	@Override
	public void mousePressed(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		if (!isRowSelected(row))
			getTreeSelectionModel().setSelectionPath(getPathForRow(row));
		if (!SwingUtilities.isRightMouseButton(e))
			return;
		Object last = getPathForRow(row).getLastPathComponent();
		Buildable content = last instanceof SelectionResult && ((SelectionResult) last).getNode() != null
				? ((SelectionResult) last).getNode().getContent() : null;
		if (content instanceof PlayerEventListener)
			new EventDispatcher(new PointerEvent(this, (PlayerEventListener) content, e.getX(), e.getY())).dispatch();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
