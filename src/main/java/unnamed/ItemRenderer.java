package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a coordinate system in a list or combo box by its name. */
public class ItemRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Only coordinate systems are shown by name; any other value is passed on as it is, for
		// the default rendering.
		Object shown = value instanceof CoordinateSystem ? ((CoordinateSystem) value).getName() : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
