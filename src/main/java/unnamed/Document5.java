package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import c.ScanTransform;
import org.jogamp.vecmath.Vector3d;
import toolbar.ToolbarItem;

/**
 * A view of a document: the 3D view or the map. Stand-in for the renderer's document view, which is not part of this
 * build: it keeps the view's camera, projection, selection and toolbar and draws only the toolbar.
 */
public class Document5 extends JPanel {

    /**
     * Copy-on-write, so a listener added while toToolbar is looping over the list does not break
     * the loop.
     */
    private final List<ContentProvider> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ContentProvider listener) {
        listeners.add(listener);
    }

    private static final long serialVersionUID = 1L;

    private final CommandBus commandBus = createCommandBus();
    private ViewMode viewMode = ViewMode.VIEW3D;
    private String modelKey = "";
    private Selection currentSelection;
    private ZoomPanel zoomPanel;
    private int scaleFactor = 1;
    private boolean upToDate = true;
    private boolean completed;

    {
        // Runs before every constructor body, subclasses included, so MenuState holds the starting
        // mode before anything else reads it.
        MenuState.setViewMode(this, viewMode);
    }

    /** The display mode named by the text, or {@link DisplayMode#DEFAULT} when it names none. */
    public static DisplayMode parseDisplayMode(String text) {
        try {
            // valueOf throws IllegalArgumentException for a name that matches no constant exactly
            // (case counts) and NullPointerException for null. Both give DEFAULT.
            return DisplayMode.valueOf(text);
        } catch (IllegalArgumentException | NullPointerException e) {
            return DisplayMode.DEFAULT;
        }
    }

    /** The bus of a view's commands: APPLY_NODE_IN_SITE_LEVEL_COMPONENT shows the node it is given in the map view it is given. */
    private static CommandBus createCommandBus() {
        CommandBus bus = new CommandBus();
        bus.register(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, argument -> {
            MapView view = null;
            Catalog node = null;
            // The argument must be a Map. If several values are MapViews, the last one iterated
            // wins. node stays null when no Catalog is among the values, and displayNode is still
            // called.
            for (Object value : ((Map<?, ?>) argument).values()) {
                if (value instanceof MapView)
                    view = (MapView) value;
                else if (value instanceof Catalog)
                    node = (Catalog) value;
            }
            if (view != null)
                view.displayNode(node, null, null);
        }, true);
        return bus;
    }

    public CommandBus getCommandBus() {
        return commandBus;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        MenuState.setViewMode(this, viewMode);
    }

    /** The key of the model shown. */
    public String getModelKey() {
        return modelKey;
    }

    /** The version of the application the document is shown by. */
    public String getAppVersion() {
        AppPaths paths = AppPaths.getInstance();
        // Empty text, not null, while AppPaths has no instance.
        return paths != null ? paths.getVersion() : "";
    }

    /** The component the document is drawn in: this one. */
    public Document5 getView() {
        return this;
    }

    /** What is selected in the view, or null. */
    public Selection getCurrentSelection() {
        return currentSelection;
    }

    /** The zoom panel that shows this document, or null. */
    public ZoomPanel getZoomPanel() {
        return zoomPanel;
    }

    public void setZoomPanel(ZoomPanel zoomPanel) {
        this.zoomPanel = zoomPanel;
    }

    /** Tells the editor's listeners of the event. */
    public void fire(EditorEvent event) {
        AppContext2 app = AppContext2.getInstance();
        if (app != null)
            app.fire(event);
    }

    /** Gives the view the size and lays it out again. */
    public void resize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        // Keeps the current position. The preferred size is set too, so a later layout does not
        // undo the new size.
        setBounds(getX(), getY(), width, height);
        revalidate();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /** Marks what the view shows as current; when it is not, the view is drawn anew. */
    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
        // Only a stale mark triggers a repaint. Marking the view up to date draws nothing.
        if (!upToDate)
            repaint();
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        setUpToDate(!needsUpdate);
    }

    // The camera of the view: where it stands, the direction it looks in, its projection, and whether it follows the
    // other views' cameras.
    private final Vector3d cameraPosition = new Vector3d();
    private ViewDirection viewDirection = ViewDirection.FRONT;
    private Projection projection = Projection.PERSPECTIVE;
    private boolean cameraLinked;

    /** Whether the camera of this view follows the other views'. */
    public boolean isCameraLinked() {
        return cameraLinked;
    }

    public void setCameraLinked(boolean cameraLinked) {
        this.cameraLinked = cameraLinked;
    }

    /** Moves the camera by the steps along the view's axes. */
    public void moveCamera(double dx, double dy, double dz) {
        // cameraPosition is final and changed in place. Callers only ever get copies of it.
        cameraPosition.add(new Vector3d(dx, dy, dz));
        repaint();
    }

    public Vector3d getCameraPosition() {
        // A copy, so moving it does not move the camera or skip the repaint.
        return new Vector3d(cameraPosition);
    }

    public void setViewDirection(ViewDirection viewDirection) {
        this.viewDirection = viewDirection;
        repaint();
    }

    /** Puts the camera back where it started, looking to the front. */
    public void resetView() {
        cameraPosition.set(0, 0, 0);
        viewDirection = ViewDirection.FRONT;
        repaint();
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
        repaint();
    }

    /** The colour of the border around the view's panels: a shade darker than the view. */
    public Color getBorderColor() {
        // Worked out on each call, so it follows later background changes.
        return getBackground().darker();
    }

    /** The path of the project open in the application, or null where none is. */
    public static String getLocationPath() {
        ConnectOptions options = AppContext4.getConnectOptions();
        Path path = options != null ? options.getPath() : null;
        return path != null ? path.toString() : null;
    }

    // The toolbar drawn over the view, and the scan stations whose positions the camera can be put at.
    private ToolbarItem toolbar;
    private final MouseAdapter toolbarMouse = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            toToolbar(e, EventType.EVT_TYPE_MOUSE_PRESSED);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            toToolbar(e, EventType.EVT_TYPE_MOUSE_RELEASED);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            toToolbar(e, EventType.MOUSE_CLICK);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // A move passes no type, so listeners are not told of it. The toolbar still gets it
            // for hover and tooltips.
            toToolbar(e, null);
        }
    };
    private final List<Vector3d> stations = new ArrayList<>();
    private int station = -1;
    private boolean stationsVisible = true;
    private boolean pointCloudVisible = true;

    public ToolbarItem getToolbar() {
        return toolbar;
    }

    /** Draws the toolbar over the view and hands it the mouse events of the view and its parts; null removes it. */
    public void setToolbar(ToolbarItem toolbar) {
        // Listeners are hooked only when the first toolbar arrives. Swapping one toolbar for
        // another does not hook them again.
        if (this.toolbar == null && toolbar != null)
            listenToMouse();
        this.toolbar = toolbar;
        repaint();
    }

    /** Once shown, the view's mouse events reach its listeners too, whether it has a toolbar or not. */
    @Override
    public void addNotify() {
        super.addNotify();
        listenToMouse();
    }

    private void listenToMouse() {
        // Only the direct children present at call time. Children added later, or nested deeper,
        // do not get the listener.
        List<Component> targets = new ArrayList<>(Arrays.asList(getComponents()));
        targets.add(this);
        for (Component target : targets) {
            // Removing before adding means repeated calls, from addNotify and setToolbar, never
            // register the listener twice.
            target.removeMouseListener(toolbarMouse);
            target.removeMouseMotionListener(toolbarMouse);
            target.addMouseListener(toolbarMouse);
            target.addMouseMotionListener(toolbarMouse);
        }
    }

    /** Tells the listeners of the mouse event (as the notification button's, which hides its dialog on a press), then the toolbar. */
    private void toToolbar(MouseEvent e, EventType type) {
        // Listeners are told even when there is no toolbar.
        if (type != null)
            for (ContentProvider listener : listeners)
                listener.onEvent(new ModelEvent(type));
        if (toolbar == null)
            return;
        // Events from child components carry child coordinates. The toolbar needs them in this
        // view's coordinates.
        Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
        if (toolbar.handleMouse(type, point, getSize()))
            e.consume();
        if (e.getComponent() instanceof JComponent)
            ((JComponent) e.getComponent()).setToolTipText(toolbar.getToolTipText(point, getSize()));
    }

    @Override
    public void paint(Graphics g) {
        // Children are painted first so the toolbar lands on top of them.
        super.paint(g);
        if (toolbar != null) {
            // A copy, so the toolbar's transform, colour or clip changes do not leak into the
            // caller's Graphics. The copy is disposed after use.
            Graphics2D g2 = (Graphics2D) g.create();
            toolbar.paint(g2, getSize());
            g2.dispose();
        }
    }

    /** The document that the view shows: that of the connected project. */
    public Document getOwnerDocument() {
        // Null when no project is connected, as getLocationPath also allows.
        return AppContext4.getConnectOptions();
    }

    /** Takes the stations from the scans kept in the folder and below it, in the order of their files: each scan stands where its transform puts it. */
    public void loadStations(Path dir) {
        // Cleared before the folder is checked, so a missing folder leaves no stations and no
        // current station.
        stations.clear();
        station = -1;
        if (dir == null || !Files.isDirectory(dir))
            return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Files.walk descends every level. Sorting by full path keeps station order the same
            // from run to run. The list is collected before any scan is read.
            for (Path file : files.filter(f -> f.toString().endsWith(ScanData.fileType.extension())).sorted().toList()) {
                try {
                    // The position is the translation column of the transform: elements (0,3),
                    // (1,3) and (2,3).
                    ScanTransform transform = ScanData.read(file).getTransform();
                    stations.add(new Vector3d(transform.getElement(0, 3), transform.getElement(1, 3), transform.getElement(2, 3)));
                } catch (IOException e) {
                    // A file that cannot be read is skipped and the other scans are still loaded.
                    Log.log.warn("not a scan: " + file);
                }
            }
        } catch (IOException e) {
            // If the walk fails, the stations read so far are kept.
            Log.log.error(Log.describe(e));
        }
    }

    /** Puts the camera at the station before the current one; from the first, or from none, at the last. */
    public void previousStation() {
        // With 5 stations: from none (-1) or from 0, the index is -1, which floorMod turns into 4.
        // From 3, it is 2.
        goToStation(Math.max(station, 0) - 1);
    }

    /** Puts the camera at the station after the current one; from the last at the first. */
    public void nextStation() {
        // From none (-1) this goes to 0. From the last (4 of 5) it goes to 5, which wraps to 0.
        goToStation(station + 1);
    }

    private void goToStation(int index) {
        if (stations.isEmpty())
            return;
        // floorMod never returns a negative result, unlike %, so -1 wraps to the last index.
        station = Math.floorMod(index, stations.size());
        cameraPosition.set(stations.get(station));
        repaint();
    }

    public boolean isStationsVisible() {
        return stationsVisible;
    }

    /** Shows or hides the stations; with notify, the view is drawn again. */
    public void setStationsVisible(boolean visible, boolean notify) {
        stationsVisible = visible;
        // With notify false, several changes can be made before a single redraw.
        if (notify)
            repaint();
    }

    public boolean isPointCloudVisible() {
        return pointCloudVisible;
    }

    public void setPointCloudVisible(boolean visible) {
        pointCloudVisible = visible;
        repaint();
    }
}
