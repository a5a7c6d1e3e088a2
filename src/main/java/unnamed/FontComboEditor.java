package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The text field of an editable {@link FontComboBox}: the typed family becomes a font entry. */
class FontComboEditor extends BasicComboBoxEditor {

    private final FontComboBox comboBox;

    FontComboEditor(FontComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public void setItem(Object item) {
        super.setItem(item instanceof FontItem ? ((FontItem) item).family : item);
    }

    @Override
    public Object getItem() {
        String text = editor.getText().trim();
        // Blank or spaces-only text gives null. Each call makes a new entry, equal only to itself,
        // since FontItem keeps Object's equals.
        return text.isEmpty() ? null : new FontItem(comboBox, text);
    }
}
