package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an item of the language box, {name, native name, code}, by its names. */
public class LanguageRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object text = value;
		if (value instanceof String[] item) {
			// Only the first two entries are read: a name equal to its native name shows once, as
			// "English"; otherwise "German (Deutsch)".
			text = item[0].equals(item[1]) ? item[0] : item[0] + " (" + item[1] + ")";
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
