package unnamed;

import java.awt.Font;

/** An entry of a {@link FontComboBox}: a font family, or the separator between the recent fonts and all fonts when the family is null. */
class FontItem {

    final String family;
    final Font font;

    FontItem(FontComboBox comboBox, String family) {
        this.family = family;
        // The size is the box's at creation; later size changes don't reach existing entries. The
        // separator gets no font.
        this.font = family != null ? new Font(family, Font.PLAIN, comboBox.getFontSize()) : null;
    }

    boolean isSeparator() {
        return family == null;
    }

    @Override
    public String toString() {
        // The separator shows as empty text.
        return family != null ? family : "";
    }
}
