package unnamed;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTreeTable;

/** The tree table of a layout's elements, its columns named by the settings. */
public class ElementTreeTable extends JXTreeTable implements FilterListener {

    private static final long serialVersionUID = 1L;

    private final ElementRoot root;

    /**
     * @param headers column name to the title shown in its header
     * @param visibleRows how many rows the table asks room for
     * @param showGrid whether lines divide the cells
     */
    public ElementTreeTable(ElementRoot root, TreeModel model, Store store, boolean showGrid, int visibleRows,
            PropertyMap samples, PropertyMap headers, ArrayList<?> items, PropertyMap metadata) {
        super(model);
        this.root = root;
        root.getEvents().addListener((type, bookmark) -> refresh());
        setShowGrid(showGrid);
        if (visibleRows > 0) {
            setVisibleRowCount(visibleRows);
        }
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
        refresh();
    }

    @Override
    public void filterCleared(FilterEvent event) {
        refresh();
    }

    /** Shows the root's elements as they are now, all rows open. */
    private void refresh() {
        ((TreeModel) getTreeTableModel()).setData(root.getView());
        expandAll();
    }

    /** Applies the host's tree options: "rowHeight" (Integer) and "rootVisible" (Boolean). */
    public void applyOptions(PropertyMap options) {
        if (options == null) {
            return;
        }
        Integer rowHeight = options.getAs("rowHeight", Integer.class, null);
        if (rowHeight != null) {
            setRowHeight(rowHeight);
        }
        setRootVisible(options.getAs("rootVisible", Boolean.class, isRootVisible()));
        if (isRootVisible() && root.isExpanded()) {
            expandRow(0);
        }
    }
}
