package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a count column: centred, in bold, so that it reads as something to click. As the renderer of a tree
 * column, it shows the named properties of the row's content, joined by a separator, in cells of a fixed size.
 */
public class ColumnRenderer extends DefaultTableCellRenderer implements javax.swing.tree.TreeCellRenderer {

	private java.util.List<String> columns = java.util.List.of();
	private String separator = "";

	public ColumnRenderer(JTable table) {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public ColumnRenderer(java.util.List<String> columns, String separator, int width, int height) {
		this.columns = columns;
		this.separator = separator;
		setPreferredSize(new java.awt.Dimension(width, height));
	}

	@Override
	public Component getTreeCellRendererComponent(javax.swing.JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		TreeNode node = value instanceof SelectionResult ? ((SelectionResult) value).getNode() : null;
		Buildable content = node == null ? null : node.getContent();
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (String column : columns)
			texts.add(content == null ? "" : String.valueOf(content.lookup(column)));
		setText(String.join(separator, texts));
		setForeground(javax.swing.UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
		setBackground(javax.swing.UIManager.getColor(selected ? "Tree.selectionBackground" : "Tree.textBackground"));
		setOpaque(selected);
		return this;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		c.setFont(c.getFont().deriveFont(Font.BOLD));
		return c;
	}
}
