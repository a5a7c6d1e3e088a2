package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/** Draws each family of a {@link FontComboBox} in its own font, or in the box's font name when one is set; the separator as a line. */
class FontCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final FontComboBox comboBox;
    private final JSeparator separator = new JSeparator();

    FontCellRenderer(FontComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The separator is returned before super, so it gets no text or selection colours.
        if (value instanceof FontItem && ((FontItem) value).isSeparator()) {
            return separator;
        }
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof FontItem) {
            String name = comboBox.getFontName();
            // A font name set on the box draws every entry in that one font; otherwise each family
            // shows in its own. A new Font is made per painted cell.
            c.setFont(name != null && !name.isEmpty() ? new Font(name, Font.PLAIN, comboBox.getFontSize()) : ((FontItem) value).font);
        }
        return c;
    }
}
