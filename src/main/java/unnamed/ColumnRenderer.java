package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a count column: centred, in bold, so that it reads as something to click. As the renderer of a tree
 * column, it shows the named properties of the row's content, joined by a separator, in cells of a fixed size.
 */
public class ColumnRenderer extends DefaultTableCellRenderer implements TreeCellRenderer {

	private List<String> columns = List.of();
	private String separator = "";

	public ColumnRenderer(JTable table) {
		// The table is not used; with no columns set, this renderer shows an empty text in a tree.
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public ColumnRenderer(List<String> columns, String separator, int width, int height) {
		this.columns = columns;
		this.separator = separator;
		setPreferredSize(new Dimension(width, height));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Values other than a SelectionResult, and nodes without content, give an empty text for
		// each column.
		TreeNode node = value instanceof SelectionResult ? ((SelectionResult) value).getNode() : null;
		Buildable content = node == null ? null : node.getContent();
		List<String> texts = new ArrayList<>();
		for (String column : columns)
			texts.add(content == null ? "" : String.valueOf(content.lookup(column)));
		setText(String.join(separator, texts));
		setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
		setBackground(UIManager.getColor(selected ? "Tree.selectionBackground" : "Tree.textBackground"));
		// Opaque only when selected, so unselected rows keep the tree's background.
		setOpaque(selected);
		return this;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Bold is derived on every call, since the superclass call sets the table's font again.
		c.setFont(c.getFont().deriveFont(Font.BOLD));
		return c;
	}
}
