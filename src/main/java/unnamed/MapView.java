/*
 * Draws the displayed node's texture and a list of rectangular markers, using a MapCamera whose
 * centre, in map units, is placed at the component's middle and whose zoom scales map units to
 * pixels. Both constructors install mouse handlers that move the centre on drag and scale the zoom
 * on the wheel, but only while interaction is switched on. The display, centring and marker
 * methods change the shared camera and marker list and then repaint, and paintComponent reads that
 * state again on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

import geometry.Point3;

/**
 * The map of a site node: draws the node's texture with the markers put on it, centred on the camera and zoomed.
 * With interaction on, dragging moves the map and the wheel zooms it.
 */
public class MapView extends Document5 implements ViewComponent, EditorListener {

    private static final long serialVersionUID = 1L;

    private final AppContext2 session;
    private final MapCamera camera = new MapCamera();
    /**
     * Markers hold x and y in map units but width and height in screen pixels; the copy-on-write
     * list lets a paint iterate a snapshot while draw or clear change it.
     */
    private final List<Rectangle2D.Float> markers = new CopyOnWriteArrayList<>();
    private String title;
    private String viewId;
    private String viewLabel;
    private String primaryLabel;
    private String secondaryLabel;
    private Document5 document;
    private Catalog displayedNode;
    private Catalog selection;
    /**
     * Gates both dragging and wheel zoom, and is off until setInteractive(true).
     */
    private boolean interactive;
    private boolean animated;
    /**
     * When set, the two labels are not painted.
     */
    private boolean compact;
    /**
     * The last mouse point of a drag, in screen pixels; it is null when the press came with
     * interaction off, which makes the drag do nothing.
     */
    private Point dragStart;

    public MapView(AppContext2 session, CanvasMode mode, String title) {
        this.session = session;
        this.title = title;
        installMouse();
    }

    public MapView(AppContext2 session, ViewMode mode, String title) {
        this.session = session;
        setViewMode(mode);
        this.title = title;
        installMouse();
    }

    private void installMouse() {
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                dragStart = interactive ? e.getPoint() : null;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (dragStart == null)
                    return;
                Point3 center = camera.getCenter(null);
                // A drag of d pixels moves the centre d / zoom map units the other way, so the map
                // follows the pointer: at zoom 2, a 10-pixel drag to the right lowers center.x by
                // 5.
                center.x -= (e.getX() - dragStart.x) / camera.getZoom();
                center.y -= (e.getY() - dragStart.y) / camera.getZoom();
                camera.setCenter(center);
                // Restarting from the current point makes each event apply only the movement since
                // the previous one.
                dragStart = e.getPoint();
                repaint();
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (interactive) {
                    // Each wheel notch scales the zoom by 1.1, dividing for positive rotation and
                    // multiplying for negative; from zoom 1, one positive notch gives about 0.909
                    // and one negative notch brings it back to 1.
                    camera.setZoom((float) (camera.getZoom() * Math.pow(1.1, -e.getPreciseWheelRotation())));
                    repaint();
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    @Override
    public void handleEvent(EditorEvent event) {
        repaint();
    }

    /** The map edits its own view. */
    public MapView getEditor() {
        return this;
    }

    /** Starts with nothing shown, looking at the origin. */
    public void initialize() {
        markers.clear();
        displayedNode = null;
        camera.reset();
        repaint();
    }

    public MapCamera getCamera() {
        return camera;
    }

    public MapCamera getTransform() {
        return camera;
    }

    public float getZoom() {
        return camera.getZoom();
    }

    public double getScale() {
        return camera.getZoom();
    }

    /**
     * A level of 0 or less keeps the zoom but still repaints; level 3 sets the zoom to 3.0.
     */
    public void setZoomLevel(int level) {
        if (level > 0)
            camera.setZoom(level);
        repaint();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        revalidate();
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewLabel(String viewLabel) {
        this.viewLabel = viewLabel;
    }

    public void setPrimaryLabel(String label) {
        primaryLabel = label;
        repaint();
    }

    public void setSecondaryLabel(String label) {
        secondaryLabel = label;
        repaint();
    }

    public Document5 getDocument() {
        return document;
    }

    public void setDocument(Document5 document) {
        this.document = document;
    }

    public Catalog getSelection() {
        return selection;
    }

    public void setSelection(Catalog selection) {
        this.selection = selection;
        repaint();
    }

    /** The node shown, or null. */
    public Catalog getDisplayedNode() {
        return displayedNode;
    }

    public Catalog getCatalog() {
        return displayedNode;
    }

    /** How the scene of the node shown is set, or null when no node is shown. */
    public SceneConfig getViewSettings() {
        return displayedNode != null ? displayedNode.getSceneConfig() : null;
    }

    /** Shows the node, centred on the point where one is given. */
    public void displayNode(Catalog node, Point3 at, ExportKey view) {
        // The old node's markers are dropped; a null point keeps the current centre.
        displayedNode = node;
        markers.clear();
        if (at != null)
            camera.setCenter(at);
        repaint();
    }

    public void open(Catalog node, Point3 at, ExportKey view) {
        displayNode(node, at, view);
    }

    public void clearDisplay() {
        displayedNode = null;
        markers.clear();
        repaint();
    }

    /** Centres the view on the point; a zoom of 0 or less keeps the zoom. */
    public void centerOn(Point3 point, ExportKey view, double zoom) {
        camera.setCenter(point);
        if (zoom > 0)
            camera.setZoom((float) zoom);
        repaint();
    }

    /** Centres the view on x, y at the scale; false when the scale cannot be shown. */
    public boolean focusOn(double x, double y, double scale) {
        // Written as !(scale > 0) so that NaN is refused as well as zero and negative scales.
        if (!(scale > 0))
            return false;
        centerOn(new Point3(x, y, 0), null, scale);
        return true;
    }

    public void restoreView(Point3 center, ExportKey view, float zoom) {
        centerOn(center, view, zoom);
    }

    public void resetView() {
        camera.reset();
        repaint();
    }

    public void refreshView() {
        revalidate();
        repaint();
    }

    /** Puts a marker of the given size, in screen pixels, at the map position. */
    public void draw(Vector3 position, ExportKey view, float width, float height) {
        // Only x and y of the position are kept, as map coordinates, while the size stays in
        // pixels.
        markers.add(new Rectangle2D.Float((float) position.x, (float) position.y, width, height));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Works on a copy of the Graphics so that colour changes do not reach later painting; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        float zoom = camera.getZoom();
        Point3 center = camera.getCenter(null);
        // Screen position of the map origin: with width 800, center.x 100 and zoom 2, originX is
        // 400 - 200 = 200, so map x 100 lands at 200 + 100 * 2 = 400, the middle.
        double originX = getWidth() / 2.0 - center.x * zoom;
        double originY = getHeight() / 2.0 - center.y * zoom;
        if (displayedNode != null && displayedNode.getTexture() != null) {
            // The texture is loaded from its location string on every paint and drawn at the
            // origin, scaled by the zoom.
            Image image = new ImageIcon(displayedNode.getTexture().getLocation().toString()).getImage();
            g2.drawImage(image, (int) originX, (int) originY, (int) (image.getWidth(null) * zoom),
                    (int) (image.getHeight(null) * zoom), null);
        }
        g2.setColor(Color.RED);
        for (Rectangle2D.Float marker : markers) {
            // The marker's position is scaled by the zoom but its size is not; subtracting half
            // the size centres the rectangle on its map point.
            g2.draw(new Rectangle2D.Double(originX + marker.x * zoom - marker.width / 2, originY + marker.y * zoom - marker.height / 2,
                    marker.width, marker.height));
        }
        g2.setColor(getForeground());
        // Labels stack 15 pixels apart from baseline 15, and a null label takes no line, so a lone
        // secondary label is drawn at the top.
        int y = 15;
        for (String label : new String[] { primaryLabel, secondaryLabel }) {
            if (label != null && !compact) {
                g2.drawString(label, 5, y);
                y += 15;
            }
        }
        g2.dispose();
    }
}
