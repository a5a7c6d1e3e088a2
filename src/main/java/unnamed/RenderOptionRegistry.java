package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The render options of the application: the switches among its settings (the settings whose value is true or false). */
public class RenderOptionRegistry {

    private final AppContext3 settings;

    public RenderOptionRegistry(AppContext3 settings) {
        this.settings = settings;
    }

    /** The options by name, in the order of the settings. */
    public Map<String, Boolean> getOptions() {
        Map<String, Boolean> options = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : settings.getProperties().entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                options.put(entry.getKey(), (Boolean) entry.getValue());
            }
        }
        return options;
    }

    /** Switches the option and draws the views anew. */
    public void setOption(String name, boolean enabled) {
        settings.getProperties().put(name, enabled);
        settings.refresh();
    }

    /** The smallest size of a shape, and the margin a split leaves about a cut, in metres. */
    public static final double MIN_SIZE = 0.001;
    public static final double SPLIT_MARGIN = 0.01;
}
