package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.swingx.JXTreeTable;

/** The tree table of a layout's elements, its columns named by the settings. */
public class ElementTreeTable extends JXTreeTable implements FilterListener {

    private static final long serialVersionUID = 1L;

    private final ElementRoot root;
    private ConditionGroup filter;

    /**
     * @param headers column name to the title shown in its header
     * @param visibleRows how many rows the table asks room for
     * @param showGrid whether lines divide the cells
     */
    public ElementTreeTable(ElementRoot root, TreeModel model, Store store, boolean showGrid, int visibleRows,
            PropertyMap samples, PropertyMap headers, ArrayList<?> items, PropertyMap metadata) {
        super(model);
        this.root = root;
        // Any bookmark event on the root rebuilds the shown tree, whatever its type or bookmark.
        root.getEvents().addListener((type, bookmark) -> refresh());
        setShowGrid(showGrid);
        // Zero or less keeps the table's own visible row count.
        if (visibleRows > 0) {
            setVisibleRowCount(visibleRows);
        }
        // Columns are matched by their header value, which is the column name until it is replaced
        // here; names with no title in the headers keep the name.
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            Object name = getColumnModel().getColumn(i).getHeaderValue();
            Object title = headers.get(String.valueOf(name));
            if (title != null) {
                getColumnModel().getColumn(i).setHeaderValue(title);
            }
        }
    }

    @Override
    public void filterChanged(FilterEvent event) {
        filter = event.getGroup();
        refresh();
    }

    @Override
    public void filterCleared(FilterEvent event) {
        filter = null;
        refresh();
    }

    /** Shows the root's elements as they are now, all rows open; under a filter, only those that match and their parents. */
    private void refresh() {
        TreeModel model = (TreeModel) getTreeTableModel();
        // Unfiltered, the root's own node is shown; filtered, a tree of copies is shown, so the
        // root's children stay untouched.
        TreeNode shown = filter == null ? root.getView() : filtered(root.getView(), model.getColumnNames());
        // Where nothing matches, an empty copy of the root is shown, so the model is never given
        // null.
        model.setData(shown != null ? shown : copy(root.getView()));
        // Rows are opened again after each rebuild, whether filtered or not.
        expandAll();
    }

    /** A copy of the node with the children that match the filter or hold a match; null where none does. */
    private TreeNode filtered(TreeNode node, String[] columns) {
        TreeNode result = copy(node);
        for (TreeNode child : node.getChildren()) {
            TreeNode kept = filtered(child, columns);
            if (kept != null) {
                result.add(kept);
            }
        }
        // A parent that fails the filter but has one matching child is kept with just that child;
        // a leaf that fails is dropped.
        return result.getChildren().isEmpty() && !matches(node, columns) ? null : result;
    }

    /**
     * The copy takes only the value and no children, so filtered can add just the kept ones.
     */
    private static TreeNode copy(TreeNode node) {
        TreeNode result = new TreeNode();
        result.setValue(node.getValue());
        return result;
    }

    /** Whether the node's row, its values by column name, meets the filter. */
    private boolean matches(TreeNode node, String[] columns) {
        Buildable content = node.getContent();
        // A node with no content never matches, though it may still be kept as the parent of a
        // match.
        if (content == null) {
            return false;
        }
        Map<String, Object> record = new HashMap<>();
        for (String column : columns) {
            record.put(column, content.lookup(column));
        }
        // The filter is set here, since matches is only reached through filtered, which refresh
        // calls only under a filter.
        return filter.matches(record);
    }

    /** Applies the host's tree options: "rowHeight" (Integer) and "rootVisible" (Boolean). */
    public void applyOptions(PropertyMap options) {
        if (options == null) {
            return;
        }
        // Without a rowHeight the current height stays.
        Integer rowHeight = options.getAs("rowHeight", Integer.class, null);
        if (rowHeight != null) {
            setRowHeight(rowHeight);
        }
        // Without rootVisible the current setting stays.
        setRootVisible(options.getAs("rootVisible", Boolean.class, isRootVisible()));
        // Row 0 is the root only while the root is shown.
        if (isRootVisible() && root.isExpanded()) {
            expandRow(0);
        }
    }
}
