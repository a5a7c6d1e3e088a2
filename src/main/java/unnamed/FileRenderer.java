package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an entry given as a row of strings by its first string. */
public class FileRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// An empty array or any other value passes through unchanged and is shown by its toString,
		// as the default renderer does.
		Object shown = value instanceof String[] && ((String[]) value).length > 0 ? ((String[]) value)[0] : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
