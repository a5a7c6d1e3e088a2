/*
 * Keeps the import window's settings in static fields that start with defaults, and load replaces
 * them from a Store. Every getter returns the current field, so values read before load are the
 * defaults. The public store and extra are shared state.
 */
package unnamed;

import java.util.ArrayList;

/** The settings of the import window: the columns of its element tree and the ratios it sorts by. */
public class AppSettings2 {

    public static Store store = new Store();
    public static PropertyMap extra = new PropertyMap();

    private static String[] tags = {"Name", "Type"};
    private static boolean enabled = false;
    private static int maxItems = 100;
    private static String title = "";
    private static ArrayList<Object> items = new ArrayList<>();
    private static PropertyMap overrides = new PropertyMap();
    private static String sourceUrl = null;
    private static double minRatio = 1.0;
    private static double maxRatio = 10.0;

    /** Takes the settings that the store holds; a setting it does not hold keeps its value. */
    public static void load(Store settings) {
        store = settings;
        // Tags are kept as comma-joined text, so the default "Name,Type" round-trips to the same
        // two-element array.
        tags = text("tags", String.join(",", tags)).split(",");
        enabled = Boolean.parseBoolean(text("enabled", String.valueOf(enabled)));
        // Stored text that is not an integer makes parseInt throw NumberFormatException, and load
        // stops there.
        maxItems = Integer.parseInt(text("maxItems", String.valueOf(maxItems)));
        title = text("title", title);
        sourceUrl = text("sourceUrl", sourceUrl);
        minRatio = CollectionUtils.parseDouble(text("minRatio", String.valueOf(minRatio)));
        maxRatio = CollectionUtils.parseDouble(text("maxRatio", String.valueOf(maxRatio)));
        // Items are appended, never cleared, so a second load adds to the list. Empty entries are
        // skipped, so "a,,b" gives [a, b].
        for (String item : text("items", "").split(","))
            if (!item.isEmpty())
                items.add(item);
        overrides.parse(text("overrides", ""));
    }

    /**
     * A key the store lacks, or maps to null, yields the default, which may itself be null, as for
     * sourceUrl.
     */
    private static String text(String key, String defaultValue) {
        Object value = store.lookup(key);
        return value != null ? value.toString() : defaultValue;
    }

    public static String[] getTags() {
        return tags;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getMaxItems() {
        return maxItems;
    }

    public static String getTitle() {
        return title;
    }

    public static ArrayList<Object> getItems() {
        return items;
    }

    public static PropertyMap getOverrides() {
        return overrides;
    }

    public static String getSourceUrl() {
        return sourceUrl;
    }

    public static double getMinRatio() {
        return minRatio;
    }

    public static double getMaxRatio() {
        return maxRatio;
    }
}
