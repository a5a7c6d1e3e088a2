package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders a count column: centred, in bold, so that it reads as something to click. */
public class ColumnRenderer extends DefaultTableCellRenderer {

	public ColumnRenderer(JTable table) {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		c.setFont(c.getFont().deriveFont(Font.BOLD));
		return c;
	}
}
