package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The render options of the application: the switches among its settings (the settings whose value is true or false). */
public class RenderOptionRegistry {

    /**
     * Options are read from and written to these settings; nothing is cached here.
     */
    private final AppContext3 settings;

    /** The smallest size of a shape, and the margin a split leaves about a cut, in metres. */
    public static final double MIN_SIZE = 0.001;
    public static final double SPLIT_MARGIN = 0.01;
    /** The smallest length of a drawn shape, in metres: a prism is at least this high. */
    public static final double minValue = MIN_SIZE;
    /** Fitting paths to scanned points; lengths in metres. */
    public static final int MAX_ANCHORS = 20;
    public static final double AXIS_STEP = 0.5;
    public static final double PROBE_LENGTH = 1.0;
    public static final double PROBE_TOLERANCE = 0.005;
    public static final double PROBE_DEPTH = 0.02;
    public static final double PROBE_RESOLUTION = 0.01;
    public static final int PROBE_ITERATIONS = 200;
    public static final int TRACE_STEPS = 50;
    public static final int SAMPLE_BATCH_SIZE = 500;
    public static final int MAX_ROUNDS = 50;
    public static final int MAX_STALE_ROUNDS = 10;
    public static final double SAMPLE_SPACING = 0.005;
    public static final double SURFACE_TOLERANCE = 0.005;
    public static final double MAX_FIT_ERROR = 0.005;
    public static final boolean DEFAULT_RANGE_ENABLED = false;
    /**
     * The default range runs from 1 cm to 2 m and is off unless enabled.
     */
    public static final double DEFAULT_RANGE_MIN = 0.01;
    public static final double DEFAULT_RANGE_MAX = 2.0;
    public static final double END_PROBE_RADIUS_FACTOR = 1.5;
    public static final double END_PROBE_OFFSET = 0.02;
    public static final double END_PROBE_MIN_LENGTH = 0.05;
    public static final double BIN_WIDTH = 0.01;
    public static final int WINDOW_BINS = 5;
    public static final double INLIER_BAND_FACTOR = 0.1;
    public static final double RUN_TOLERANCE = 0.02;

    public RenderOptionRegistry(AppContext3 settings) {
        this.settings = settings;
    }

    /** The options by name, in the order of the settings. */
    public Map<String, Boolean> getOptions() {
        // A linked map keeps the order in which the settings are iterated.
        Map<String, Boolean> options = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : settings.getProperties().entrySet()) {
            // Settings of any other type are left out, so each option is a true or false value.
            if (entry.getValue() instanceof Boolean) {
                options.put(entry.getKey(), (Boolean) entry.getValue());
            }
        }
        return options;
    }

    /** Switches the option and draws the views anew. */
    public void setOption(String name, boolean enabled) {
        // A name not yet among the settings is added and shows as an option from then on.
        settings.getProperties().put(name, enabled);
        // Refreshing after the value is stored lets the views read the new value.
        settings.refresh();
    }

}
