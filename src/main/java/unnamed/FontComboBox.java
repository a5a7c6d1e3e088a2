/*
 * Editable combo box of installed font families, with recently chosen ones listed first. Selecting
 * an item fires itemStateChanged, which moves that name to the front of recentFonts and calls
 * rebuildItems. rebuildItems refills the box and the two name-to-item maps, then reselects the
 * font through selectFont. The updating flag guards selectFont against re-entry.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class FontComboBox extends JComboBox<Object> implements ItemListener {
    private static final long serialVersionUID = 1L;

    /**
     * Point size for the items, initially the default JLabel font size; setFontSize rebuilds the
     * list with it.
     */
    int fontSize;
    String fontName = FontComboBox.initialFontName;

    private int maxRecent = 5;

    List<String> fontFamilies;
    /**
     * These maps link family names to the items currently in the box, so selectFont can find an
     * item by name; rebuildItems clears and refills both.
     */
    private HashMap<String, FontItem> filteredItems = new HashMap<>();
    /**
     * Most recent first, capped at maxRecent by itemStateChanged and setMaxRecent.
     */
    private LinkedList<String> recentFonts;
    private HashMap<String, FontItem> recentItems = new HashMap<>();
    /**
     * Set while selectFont changes the selection, so a nested selectFont triggered by the
     * resulting item event does not act.
     */
    private boolean updating;

    private static final String initialFontName;

    public FontComboBox() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontsInstalled = ge.getAvailableFontFamilyNames();

        // Sorted so the full list shows families alphabetically; Arrays.asList wraps the sorted
        // array as a fixed-size list.
        Arrays.sort(fontsInstalled);
        fontFamilies = Arrays.asList(fontsInstalled);

        recentFonts = new LinkedList<>();
        fontSize = new JLabel().getFont().getSize();
        rebuildItems(null);
        setEditable(true);
        setEditor(new FontComboEditor(this));
        setRenderer(new FontCellRenderer(this));
        addItemListener(this);
    }

    private boolean isAvailableFont(String fontFamily) {
        if (FontLookup.find(fontFamily) == null) {
            return false;
        } else {
            return true;
        }
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        fontSize = size;
        rebuildItems(getSelectedFontName());
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName != null && fontName.length() > 0 ? fontName : null;
        rebuildItems(getSelectedFontName());
    }

    public int getMaxRecent() {
        return maxRecent;
    }

    public void setMaxRecent(int n) {
        String[] configNames = PathUtil.getNames();

        maxRecent = n;
        boolean changedValue = false;
        // without names the last entry is dropped before the size is checked
        if (configNames == null) {
            recentFonts.removeLast();
            changedValue = true;
        }
        // Trims the oldest names from the end; e.g. recent [D, A, B] with n = 1 leaves [D]. The
        // box is rebuilt only if something was removed.
        while (recentFonts.size() > n) {
            recentFonts.removeLast();
            changedValue = true;
        }
        if (changedValue) {
            rebuildItems(getSelectedFontName());
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        String selectedFontName = getSelectedFontName();
        if (selectedFontName != null) {
                // Nothing changes when maxRecent is 0 or the name is already first. With maxRecent
                // 3 and recent [A, B, C], selecting D gives [D, A, B, C], and the last entry is
                // dropped to leave [D, A, B]. Selecting B instead gives [B, A, C] with no trim.
                boolean firstIsntSelected = maxRecent > 0 && (recentFonts.size() <= 0 ? true
                        : !recentFonts.getFirst().equals(selectedFontName));
                if (firstIsntSelected) {
                    recentFonts.remove(selectedFontName);
                    recentFonts.addFirst(selectedFontName);
                    if (recentFonts.size() > maxRecent) {
                        recentFonts.removeLast();
                    }
                    rebuildItems(selectedFontName);
            }
        }
    }

    private void rebuildItems(String selectFontName) {
        String[] configNames = PathUtil.getNames();

        // Rebuilds from scratch in this order: recent items, then an item with a null family, then
        // every sorted family that FontLookup finds. Last, it restores the selection by name.
        removeAllItems();
        filteredItems.clear();
        recentItems.clear();
        if (recentFonts.size() > 0) {
            Iterator<String> iter = recentFonts.iterator();
            // without names the first entry is taken without checking hasNext()
            boolean checkNext = configNames != null;
            while (true) {
                if (checkNext && !iter.hasNext()) {
                    addItem(new FontItem(this, null));
                    break;
                }
                checkNext = true;
                String fontFamily = iter.next();
                FontItem item = new FontItem(this, fontFamily);
                addItem(item);
                recentItems.put(fontFamily, item);
            }
        }
        Iterator<String> iter = fontFamilies.iterator();
        boolean checkNext = configNames != null;
        while (true) {
            if (checkNext && !iter.hasNext()) {
                if (selectFontName != null) {
                    selectFont(selectFontName);
                }
                break;
            }
            checkNext = true;
            String fontFamily = iter.next();
            if (isAvailableFont(fontFamily)) {
                FontItem item = new FontItem(this, fontFamily);
                addItem(item);
                filteredItems.put(fontFamily, item);
            }
        }
    }

    public String getSelectedFontName() {
        if (getSelectedItem() != null) {
            return ((FontItem) getSelectedItem()).font.getFontName();
        } else {
            return null;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Width comes from this box's own items and renderer, height from a plain JComboBox, so
        // larger preview fonts do not make the box taller.
        return new Dimension(super.getPreferredSize().width, new JComboBox<Object>().getPreferredSize().height);
    }

    public void selectFont(String fontName) {
            if (!updating) {
                updating = true;

                FontItem selectedItem = null;
                // Recent items are looked up before the full list, so a name present in both
                // selects the entry near the top.
                selectedItem = recentItems.get(fontName);
                if (selectedItem == null) {
                    selectedItem = filteredItems.get(fontName);
                }
                if (selectedItem != null) {
                    // Reselecting the current item is skipped, so no item event fires for it.
                    if (selectedItem.equals(getSelectedItem())){
                        updating = false;
                        return;
                    }
                    setSelectedItem(selectedItem);
                }
            }
            updating = false;
    }

    static {
        // Each character of key is XORed with 45 combined with a value picked by its index modulo
        // 7; the interned result is the starting fontName.
        final String key = "";
        final char[] data = key.toCharArray();
        for (int ai = 0; ai < data.length; ai++) {
            int k;
            switch (ai % 7) {
                case 0:
                    k = 94;
                    break;
                case 1:
                    k = 98;
                    break;
                case 2:
                    k = 40;
                    break;
                case 3:
                    k = 88;
                    break;
                case 4:
                    k = 98;
                    break;
                case 5:
                    k = 3;
                    break;
                default:
                    k = 14;
                    break;
            }
            data[ai] ^= (char) (45 ^ k);
        }
        initialFontName = new String(data).intern();
    }
}
