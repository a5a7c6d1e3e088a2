package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import geometry.Point3f;

/** A site as it is opened: the root of its node tree and the features it was made with. */
public class Criteria {

    private final Catalog root;

    /**
     * One site per key, shared by all callers; computeIfAbsent makes at most one site per key even
     * when threads find at once.
     */
    private static final Map<ExportKey, Criteria> opened = new ConcurrentHashMap<>();
    private Settings settings;

    public Criteria(Catalog root) {
        this.root = root;
    }

    public Catalog getRoot() {
        return root;
    }

    /** The features of the site, read from its tree: it has local areas where a node below the root has a map. Null without a root. */
    public FeatureSet getFeatureSet() {
        return root != null ? new FeatureSet(hasAreas(root)) : null;
    }

    /**
     * Depth first, stopping at the first node with a map; the root's own map does not count.
     */
    private static boolean hasAreas(Catalog node) {
        for (Catalog child : node.getChildren())
            if (child.hasMap() || hasAreas(child))
                return true;
        return false;
    }

    /** The site opened for the key; with create, a new empty one when there is none. */
    public static Criteria find(ExportKey key, boolean create) {
        // Without create this gives null for a key never opened; a created site has no root, so
        // its feature set is null.
        return create ? opened.computeIfAbsent(key, k -> new Criteria(null)) : opened.get(key);
    }

    /** The kind of files the page of these criteria shows, or null where it shows all kinds. */
    public Settings getSettings() {
        return settings;
    }

    /** The point as its coordinates separated by spaces. */
    public static String toText(Point3f point) {
        // For example, the point (1, 2.5, 0) gives "1.0 2.5 0.0".
        return point.x + " " + point.y + " " + point.z;
    }

    /** The catalog that imports go to: the root. */
    public Catalog getSource() {
        return getRoot();
    }
}
