package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The application's shared connect options and the element trees that show them. */
public class AppContext4 {

    /**
     * Made during class loading, before the static fields below are set. Its field initialisers
     * must not use those fields.
     */
    private static final AppContext4 instance = new AppContext4();
    private static final ConnectOptions connectOptions = new ConnectOptions();

    private final List<ElementTreeTable> trees = new CopyOnWriteArrayList<>();

    private final List<TreeTableBase> tables = new CopyOnWriteArrayList<>();
    private Object selected;
    private final List<Owner> views = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a site set by one thread is seen by the others. It starts with an empty root
     * node, so findNode works before any site is set.
     */
    private volatile Criteria criteria = new Criteria(new Catalog("", ""));
    private static Attachment attachment;
    private static GeometryFactory attachmentOwner;
    private static Joint activeScale;
    /**
     * Must stay below connectOptions: static fields are set in textual order, and placed above it
     * the factory would get null.
     */
    private static final PointFactory pointFactory = new PointFactory(connectOptions);
    private int markerSize = 8;

    public static ConnectOptions getConnectOptions() {
        return connectOptions;
    }

    public static AppContext4 getTreeRegistry() {
        return instance;
    }

    public void register(ElementTreeTable tree) {
        trees.add(tree);
    }

    public static AppContext4 getInstance() {
        return instance;
    }

    public static AppContext4 instance() {
        return instance;
    }

    public static ConnectOptions getOptions() {
        return connectOptions;
    }

    /** The coordinate system that imports are placed in: the document's options. */
    public static GeometryFactory getCoordinateSystem() {
        return getOptions();
    }

    /** Registers a tree table that follows the selection. */
    public void add(TreeTableBase table) {
        tables.add(table);
    }

    public void remove(TreeTableBase table) {
        tables.remove(table);
    }

    /**
     * Makes the item the selected one, and the element the view's tools work on where it is one; tells the tree views,
     * the application's active document and the tree tables.
     */
    public void select(Object item) {
        selected = item;
        // These are static and shared by all callers. A selection of another type clears them, so
        // no stale element stays attached.
        attachment = item instanceof Attachment element ? element : null;
        attachmentOwner = item instanceof Connection2 element ? element.getContext() : null;
        if (AppContext2.getInstance() != null)
            AppContext2.getInstance().selectElement(item, null, false, SelectMode.DEFAULT);
        // Only shapes reach the tree views; selecting anything else leaves their selection as it
        // was.
        if (item instanceof BaseShape) {
            for (Owner view : views) {
                view.setSelection(Collections.singleton((BaseShape) item), null, false);
            }
        }
        // The tree tables hear of the change last, after the application and the tree views.
        StateEvent event = new StateEvent(this, SelectionEventType.SELECTION_CHANGED, item);
        for (TreeTableBase table : tables) {
            table.onEvent(event);
        }
    }

    public Object getSelected() {
        return selected;
    }

    /** Shows the state again in every tree table. */
    public void refresh() {
        for (TreeTableBase table : tables) {
            table.repaint();
        }
    }

    /** Registers a tree view whose current shape follows the selection. */
    public void add(Owner view) {
        views.add(view);
    }

    /** The site being worked on. */
    public Criteria getCriteria() {
        return criteria;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    /** The node of the site with the key, or null when there is none. */
    public Catalog findNode(String key) {
        return findNode(criteria.getRoot(), key);
    }

    /**
     * Depth-first in child order; the first node whose key matches wins, so duplicate keys deeper
     * in the tree are never found. A null key finds nothing.
     */
    private static Catalog findNode(Catalog node, String key) {
        if (node == null || key == null)
            return null;
        if (key.equals(node.getKey()))
            return node;
        for (Catalog child : node.getChildren()) {
            Catalog found = findNode(child, key);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The element that the view's tools work on; null when there is none. */
    public static Attachment getAttachment() {
        return attachment;
    }

    /** The coordinate system the attached element was attached in; null when none. */
    public static GeometryFactory getOwner() {
        return attachmentOwner;
    }

    /** The axes of the coordinate system; the unit axes where there is none. */
    public static AxisFrame getAxisFrame(GeometryFactory system) {
        // A new AxisFrame is made on every call when there is no system.
        return system == null ? new AxisFrame() : system.getAxisFrame();
    }

    /** The element being moved or turned now; null between changes. */
    public static Joint getActiveScale() {
        return activeScale;
    }

    public static void setActiveScale(Joint element) {
        activeScale = element;
    }

    public PointFactory getPointFactory() {
        return pointFactory;
    }

    public static ConnectOptions options() {
        return connectOptions;
    }

    public static ConnectOptions getConfig() {
        return connectOptions;
    }

    public static AppContext4 get() {
        return instance;
    }

    /** The system that coordinates are given in where no other is chosen: the application's unit system. */
    public CoordinateSystem getDefaultCoordinateSystem() {
        return getUnitSystem();
    }

    /** The coordinate systems offered for imports and exports: the default one where withDefault is set. */
    public static CoordinateSystem[] getCoordinateSystems(boolean withDefault) {
        // Without the default the array is empty, never null.
        return withDefault ? new CoordinateSystem[] { instance.getDefaultCoordinateSystem() } : new CoordinateSystem[0];
    }

    /** The units lengths are shown in: the unit the session's settings keep, which the measurement panel sets; metres where none is kept. */
    public UnitSystem getUnitSystem() {
        // The symbol is matched against each unit's toString. A symbol no unit matches gives the
        // plain UnitSystem.
        String symbol = AppSession.getInstance().getSetting("unit", LengthUnit.METRE.toString());
        for (LengthUnit unit : LengthUnit.values())
            if (unit.toString().equals(symbol))
                return new UnitSystem(symbol, unit.getFactor());
        return new UnitSystem();
    }

    /** The criteria of the site being worked on. */
    public static Criteria current() {
        return getInstance().getCriteria();
    }

    /** The size in pixels of the marker of a shape's active point. */
    public int getMarkerSize() {
        return markerSize;
    }
}
