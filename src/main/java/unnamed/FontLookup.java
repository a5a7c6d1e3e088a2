package unnamed;

import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds the installed fonts that can show ordinary text. */
public class FontLookup {

    private static final Map<String, Font> fonts = new ConcurrentHashMap<>();
    /**
     * Marks a family as unusable in the cache, as a ConcurrentHashMap can't hold null values;
     * misses are cached too, so each family is tested once.
     */
    private static final Font NONE = new Font(Font.DIALOG, Font.PLAIN, 1);

    /** The font of the family, or null when it is not installed or cannot show letters and digits. */
    public static Font find(String family) {
        Font font = fonts.computeIfAbsent(family, name -> {
            Font candidate = new Font(name, Font.PLAIN, 12);
            // An unknown family falls back to another font, so a differing family name marks it as
            // not installed; canDisplayUpTo gives -1 only when all three characters show.
            boolean usable = candidate.getFamily().equalsIgnoreCase(name) && candidate.canDisplayUpTo("Aa0") == -1;
            return usable ? candidate : NONE;
        });
        return font == NONE ? null : font;
    }
}
