/*
 * Models an extruded polygon solid: a closed base profile pushed a fixed height along an axis
 * normal, with a matching top ring and one quad side face per base edge. setProfile or the stored
 * segments supply the base. rebuild derives the top ring, bounds, screen edge points, side quads
 * and per-side frames, and the picking, drawing, editing and export methods read those cached
 * lists. Faces are numbered 0 for the base, 1 to n for the sides and n + 1 for the top; vertices 0
 * to n - 1 are base and n to 2n - 1 top. Height is held in internal units, divided by the unit
 * scale on the way in and multiplied back out.
 */
package unnamed;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.PointSink;
import geometry.Transform;
import geometry.Transform2;
import geometry.Vector3d;
import geometry.Vector3f;

import annotations.Localized;
import annotations.NonNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;

public class Prism extends SolidBase {

    /**
     * Identifier returned by getTypeId; getTypeName looks up the display name with it.
     */
    public static final int TYPE_ID = 3419;
    public static final int FLAG_PRIMARY = 1;
    public static final int FLAG_SECONDARY = 2;

    /**
     * Extrusion distance in internal units, the real length divided by getUnitScale(). setProfile,
     * setHeight and parseSettings store its absolute value clamped to
     * RenderOptionRegistry.minValue. loadLines and readFrom store the read value as is, and
     * rebuild then repairs a zero or negative value.
     */
    private float height = 0.0f;

    /**
     * Base ring fetched from segments in rebuild, in local coordinates; its size n drives the
     * face, edge and vertex numbering used across the class.
     */
    private List<Point3f> bottomPoints;
    /**
     * Built in rebuild by offsetting each base point along the axis normal, so index i in both
     * rings names the same vertical edge.
     */
    private List<Point3f> topPoints;
    /**
     * Both rings mapped through getFrame() by getEdgePoints; draw and intersects(ViewFrustum) read
     * these cached lists rather than recomputing them.
     */
    private List<Point3> bottomEdgePoints;
    private List<Point3> topEdgePoints;
    /**
     * One four-point quad per base index, filled by rebuild from getEdgeQuad(n, true);
     * sideQuadEdges holds the same corners mapped through the frame.
     */
    private List<List<Point3f>> sideQuadPoints;
    private List<List<Point3>> sideQuadEdges;
    /**
     * Per-side hit frames built in rebuild in side order; a null entry marks a side whose bottom
     * edge has no direction, and collectHits skips such sides.
     */
    private List<AxisFrame> faceFrames;

    public Prism() {
        super();
        // Runs after super() so these prism flags replace whatever SolidBase set up.
        initDefaults();
    }

    public Prism(AppContext2 app, ConnectOptions conn) {
        super(app, conn);
        initDefaults();
    }

    private void initDefaults() {
        this.closedOutline = true;
        this.valid = true;
        this.editable = true;
        this.selectable = true;
        this.rotatable = false;
    }

    /**
     * Replaces the base profile and height. The points are fitted into a polygon and wound to
     * agree with the extrusion direction, then passed with the holes to setShape, and the height
     * is stored in internal units. Null or empty points, or a fit that yields no indices or no
     * frame, leave the prism unchanged.
     */
    public void setProfile(List<Point3f> points, List<PolygonPoint> nestedPoints, Vector3f axisNormal, double height,
                           boolean flipAxis) {
        if (CollectionUtils.isEmpty(points)) {
            return;
        }
        // Only the points the fit selects make up the outline, in the fit's index order; points
        // the fit leaves out are discarded.
        List<Point3f> planarPoints = new ArrayList<>();
        PolygonFit fit = new PolygonFit(points, false);
        List<Integer> polygonIndices = fit.getIndices();
        AxisFrame frame = fit.getFrame();
        if (CollectionUtils.isEmpty(polygonIndices) || frame == null) {
            return;
        }
        for (int index : polygonIndices) {
            planarPoints.add(points.get(index));
        }
        Vector3f normal = frame.getNormal();
        // The extrusion direction is the explicit axisNormal when given, else the fitted plane
        // normal. A negative height flips it, so a height of -3 extrudes the other way with length
        // 3.
        Vector3f orientation = axisNormal != null ? new Vector3f(axisNormal) : new Vector3f(normal);
        if (height < 0.0) {
            orientation.negate();
        }
        List<PolygonPoint> interiors = nestedPoints;
        // A negative dot product means the fitted winding faces against the extrusion. In that
        // case the outer ring and each hole ring are reversed from index 0; with matching winding
        // they pass through unchanged.
        double dotProduct = Rounding.dot(normal, orientation);
        if (dotProduct < 0.0f) {
            planarPoints = PointListUtil.reverse(planarPoints, 0);
            if (!CollectionUtils.isEmpty(interiors)) {
                List<PolygonPoint> ringList = new ArrayList<>();
                for (PolygonPoint ring : interiors) {
                    List<Point3f> points2 = PointListUtil.reverse(ring.getPoints(), 0);
                    ringList.add(new PolygonPoint(points2));
                }
                interiors = ringList;
            }
        }
        super.setShape(planarPoints, interiors);
        // This method only ever sets sloped, never clears it, and only when the caller passes
        // flipAxis and the outline is flat within minValue.
        if (Planarity.isFlat(planarPoints, RenderOptionRegistry.minValue) && flipAxis) {
            this.sloped = true;
        }
        // Stored as |height| clamped to minValue, then divided by the unit scale. With height -2.5
        // and a unit scale of 2 the field holds 1.25, and getHeight(false) reports 2.5 again.
        this.height = (float) Math.max(Math.abs(height), RenderOptionRegistry.minValue) / getUnitScale();
    }

    /**
     * These fixed answers also gate applyShapeValue: with hasArea and hasComponents both false
     * here, it fires no AREA or COMPONENTS change.
     */
    @Override
    public boolean hasArea() {
        return false;
    }

    @Override
    public boolean hasLengthInfo() {
        return false;
    }

    @Override
    public boolean hasSurface() {
        return false;
    }

    @Override
    public boolean hasComponents() {
        return false;
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    /**
     * worldSpace true returns the raw internal value; false multiplies by the unit scale to give
     * the real length used for display and Quantity values.
     */
    public float getHeight(boolean worldSpace) {
        return this.height * (worldSpace ? 1.0f : getUnitScale());
    }

    /**
     * Order matters: invalidate drops derived state and rebuild recreates the rings and frames.
     * Only after that is the cache flagged valid.
     */
    @Override
    public void refreshGeometry() {
        invalidate();
        rebuild();
        setCacheValid(true);
    }

    /**
     * Reads three numeric settings from key-value text, comparing keys in lower case against table
     * entries. Null or empty text counts as success.
     */
    @Override
    @Deprecated
    public boolean parseSettings(String text) {
        boolean status = true;
        if (text == null || "".equals(text)) {
            return true;
        }
        PropertyMap map = Lines.find(text);
        if (map != null) {
            // NEGATIVE_INFINITY marks a setting as not yet seen. The range and height change only
            // when all three were found, so a partial set leaves the shape untouched.
            float w = Float.NEGATIVE_INFINITY;
            float d = Float.NEGATIVE_INFINITY;
            float h = Float.NEGATIVE_INFINITY;
            for (Object item : map.entrySet()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                String lowerKey = key.toLowerCase();
                if (lowerKey.equals(strings[37])) {
                    // Float.parseFloat throws NumberFormatException on a malformed value, and that
                    // exception leaves this method.
                    w = Float.parseFloat(value);
                } else if (lowerKey.equals(strings[0])) {
                    d = Float.parseFloat(value);
                } else if (lowerKey.equals(strings[59])) {
                    h = Float.parseFloat(value);
                } else {
                    // An unrecognised key makes the result false, but parsing continues, so
                    // recognised keys in the same text still apply.
                    status = false;
                }
            }
            if (w != Float.NEGATIVE_INFINITY && d != Float.NEGATIVE_INFINITY && h != Float.NEGATIVE_INFINITY) {
                // Width and depth go through the same abs, minValue clamp and unit-scale division
                // as the height before setRange.
                double cx = Math.max(Math.abs(w), RenderOptionRegistry.minValue) / getUnitScale();
                double cy = Math.max(Math.abs(d), RenderOptionRegistry.minValue) / getUnitScale();
                super.setRange(cx, cy);
                height = (float) Math.max(Math.abs(h), RenderOptionRegistry.minValue) / getUnitScale();
            }
        }
        return status;
    }

    /**
     * Builds the side quad for a side index in the order top, bottom, next bottom, next top,
     * looking both vertices up through indexSequence, so sides run backwards round the ring. For n
     * = 4, index 0 uses vertices 3 and 2, and index 3 wraps to vertices 0 and 3. Returns null when
     * the index is out of range for either ring.
     */
    private List<Point3f> getEdgeQuad(int index, boolean worldSpace) {
        List<Point3f> bottomPoints = this.bottomPoints;
        List<Point3f> topPoints = this.topPoints;
        if (bottomPoints == null || index >= bottomPoints.size()) {
            return null;
        }
        if (topPoints == null || index >= topPoints.size()) {
            return null;
        }
        int size = bottomPoints.size();
        List<Integer> edgeIndices = indexSequence(size);
        List<Point3f> points = new ArrayList<>();
        points.add(topPoints.get(edgeIndices.get(index)));
        points.add(bottomPoints.get(edgeIndices.get(index)));
        points.add(bottomPoints.get(edgeIndices.get((index + 1) % size)));
        points.add(topPoints.get(edgeIndices.get((index + 1) % size)));
        // With worldSpace false each corner is copied and then mapped through getPointTransform(),
        // so the cached rings stay in local coordinates.
        if (!worldSpace) {
            Transform2 worldTransform = getPointTransform();
            for (int k = 0; k < points.size(); k++) {
                Point3f point = new Point3f(points.get(k));
                worldTransform.transform(point);
                points.set(k, point);
            }
        }
        return points;
    }

    /**
     * Reads the surface value at the vertex index that indexSequence gives for this side, scaled
     * by the unit scale when worldSpace is false. collectHits passes the result as the side's
     * length bound. Without a surface the result is 0.
     */
    private double getEdgeLength(int index, boolean worldSpace) {
        if (surface == null) {
            return 0.0;
        }
        int size = bottomPoints.size();
        List<Integer> edgeIndices = indexSequence(size);
        return surface.getAreaAt(edgeIndices.get(index)) * (worldSpace ? 1.0f : getUnitScale());
    }

    /**
     * Maps the side index through indexSequence before reading faceFrames, so side i reads entry n
     * - 1 - i. Returns null before rebuild has produced frames.
     */
    private AxisFrame getFaceFrame(int index) {
        int surfaceIndex;
        if (faceFrames == null) {
            return null;
        }
        int size = bottomPoints.size();
        List<Integer> edgeIndices = indexSequence(size);
        surfaceIndex = edgeIndices.get(index);
        return faceFrames.get(surfaceIndex);
    }

    // indices from size - 1 down to 0
    private static List<Integer> indexSequence(int size) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int index = size - 1 - i;
            indices.add(index);
        }
        return indices;
    }

    /**
     * AREA, AREAUV and VOLUME are always read-only. Any other prism property is read-only only
     * while the prism is locked and is enabled otherwise. Keys that are not PrismProperty go to
     * the base class.
     */
    @Override
    public Visibility getVisibility(ItemKey key, Object context) {
        PrismProperty p = key.of(PrismProperty.class);
        if (p != null) {
            switch (p) {
                case AREA:
                case AREAUV:
                case VOLUME:
                    return Visibility.READ_ONLY;
                default: {
                    if (isLocked()) {
                        return Visibility.READ_ONLY;
                    }
                    break;
                }
            }
            return Visibility.ENABLED;
        }
        return super.getVisibility(key, context);
    }

    /**
     * Appends every PrismProperty after the inherited keys, so property lists show the base items
     * first.
     */
    @Override
    public Stream<ItemKey> getItemKeys() {
        return Stream.concat(super.getItemKeys(), Stream.of(PrismProperty.values()));
    }

    /**
     * Answers prism properties directly and delegates the rest. A prism property with no case
     * below logs an error and yields null.
     */
    @Override
    public Object getValue(ItemKey key) {
        PrismProperty p = key.of(PrismProperty.class);
        if (p == null) {
            return super.getValue(key);
        }
        switch (p) {
            case HEIGHT:
                // Height is reported in metres from the scaled value getHeight(false).
                return new Quantity<>(LengthUnit.METRE, getHeight(false));
            case VOLUME:
                return new Quantity<>(VolumeUnit.METRE3, getVolume());
            case AREA:
                return new Quantity<>(AreaUnit.METRE2, getArea());
            case AREAUV:
                return new Quantity<>(AreaUnit.METRE2, getBaseArea());
            case TOP_VERTEX_TABLE:
                // The top ring is copied point by point and mapped through the point transform
                // when one exists. Null entries stay null so list positions still match vertex
                // numbers.
                Transform2 pointTransform = getPointTransform();
                List<Point3f> shape = new ArrayList<>();
                for (Point3f point : topPoints) {
                    Point3f transformed = point != null ? new Point3f(point) : null;
                    if (transformed != null && pointTransform != null) {
                        pointTransform.transform(transformed);
                    }
                    shape.add(transformed);
                }
                // Paired with the current top-row selection from getSelectedIndex() so the
                // receiving table can keep its highlight.
                PointList<Point3f> list = new PointList<>(shape, getSelectedIndex());
                return new ListEvent(ListAction.FULL_LIST, list);
            default:
                break;
        }
        Log.log.error(strings[65] + getClass().getSimpleName() + strings[75] + key + "");
        return null;
    }

    /**
     * Writes a prism property and, on success, reports the old and new values through updateValue;
     * non-prism keys go to the base class.
     */
    @Override
    public boolean setValue(ItemKey key, Object value, boolean ready) {
        PrismProperty p = key.of(PrismProperty.class);
        if (p == null) {
            return super.setValue(key, value, ready);
        }
        // The old value is read before the switch changes any state, because updateValue needs it
        // for the change notification.
        Object old = getValue(key);
        switch (p) {
            case HEIGHT:
                // Only a Quantity of kind LENGTH is accepted, converted to metres before
                // setHeight. Any other kind or type returns false without a notification.
                if (value instanceof Quantity quantity) {
                    if (quantity.hasKind(QuantityKind.LENGTH)) {
                        Quantity<LengthUnit> h = quantity;
                        setHeight(h.valueIn(LengthUnit.METRE).doubleValue(), ready);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                break;
            // Derived values cannot be written; the call returns false and nothing changes.
            case AREA:
            case VOLUME:
            case AREAUV:
                return false;
            case TOP_VERTEX_TABLE:
                if (!applyShapeValue(value)) {
                    return false;
                }
                break;
            default:
                // Prism properties without a case are logged and rejected.
                Log.log.error(strings[110] + getClass().getSimpleName() + strings[55] + key + "");
                return false;
        }
        updateValue(key, old, true, ready, ready);
        return true;
    }

    /**
     * Applies an edit coming from the top-vertex table. A PointList holds new top positions: each
     * is shifted down by height along the axis normal to recover the base, and setProfile rebuilds
     * the outline from them. A ListEvent with SELECT_INDEX moves the selection to the matching top
     * vertex, and other actions are logged. Any other value type returns false.
     */
    private boolean applyShapeValue(Object value) {
        if (value instanceof PointList) {
            List<Point3f> shape = new ArrayList<>();
            PointList<Point3f> list = (PointList<Point3f>) value;
            for (Point3f point : list) {
                // Without an axis the points are copied unshifted, so the table's top positions
                // become the base.
                point = axis != null ? Rounding.offset(point, axis.getNormal(), -height) : new Point3f(point);
                shape.add(point);
            }
            // flipAxis true lets setProfile mark the prism sloped when the new outline is flat.
            setProfile(shape, null, null, height, true);
        } else if (value instanceof ListEvent) {
            ListEvent le = (ListEvent) value;
            switch (le.getAction()) {
                case SELECT_INDEX:
                    // Table rows are top vertices, so the row is offset by the base count: with 4
                    // base points, row 1 selects vertex 5.
                    setSelectedIndex(mapIndex(le.getIndex()) + bottomPoints.size(), true);
                    break;
                default:
                    Log.log.error(strings[56] + le.getAction());
                    break;
            }
        } else {
            return false;
        }
        if (hasComponents()) {
            fireValueChanged(BaseProperty.COMPONENTS, null);
        }
        if (hasArea()) {
            fireValueChanged(BaseProperty.AREA, null);
        }
        return true;
    }

    /**
     * Rebuilds derived geometry from segments in this order: clear the dirty flag, repair the
     * height, and read the base ring. Then it computes the top ring, both bounds, the plane
     * transforms, the screen edge lists, and the per-side quads and frames, before finishBuild.
     */
    @Override
    public void rebuild() {
        super.setDirty(false);
        // A zero or negative height, for example after readFrom, becomes its absolute value or
        // minValue divided by the unit scale, whichever is larger.
        if (height <= 0.0f) {
            height = (float) Math.max(Math.abs(height), RenderOptionRegistry.minValue / getUnitScale());
        }
        bottomPoints = segments.getPoints(strings[27], (Transform2) null);
        // With fewer than three base points the method stops here, and the top ring, edge lists
        // and side data keep whatever the previous build left.
        if (bottomPoints == null || bottomPoints.size() < 3) {
            return;
        }
        Transform2 pointTransform = getPointTransform();
        topPoints = new ArrayList<>();
        // One scratch point is reused for the world-space bounds; localBounds receives the local
        // base and top points directly.
        Point3f worldPoint = new Point3f();
        for (Point3f bottomPoint : bottomPoints) {
            localBounds.add((PointSink) bottomPoint);
            worldPoint.set(bottomPoint);
            if (pointTransform != null) {
                pointTransform.transform(worldPoint);
            }
            bounds.add((PointSink) worldPoint);
            // Each top point is its base point offset by height along the axis normal, or an
            // unshifted copy when there is no axis.
            Point3f topPoint = axis != null ? Rounding.offset(bottomPoint, axis.getNormal(), height) : new Point3f(bottomPoint);
            topPoints.add(topPoint);
            localBounds.add((PointSink) topPoint);
            worldPoint.set(topPoint);
            if (pointTransform != null) {
                pointTransform.transform(worldPoint);
            }
            bounds.add((PointSink) worldPoint);
        }
        // When getPlaneTransforms returns transforms, its three entries become the base, local and
        // inverse local transforms that setTransform later combines.
        Transform2[] plane = getPlaneTransforms(pointTransform, localBounds);
        if (plane != null) {
            baseTransform = plane[0];
            localTransform = plane[1];
            inverseLocalTransform = plane[2];
        }
        Transform frame = this.getFrame();
        bottomEdgePoints = getEdgePoints(bottomPoints, frame);
        topEdgePoints = getEdgePoints(topPoints, frame);
        int size2 = bottomPoints.size();
        sideQuadPoints = new ArrayList<>(size2);
        sideQuadEdges = new ArrayList<>(size2);
        faceFrames = new ArrayList<>(size2);
        // Side data is appended once per base index in order, so sideQuadPoints, sideQuadEdges and
        // faceFrames share positions.
        for (int n = 0; n < size2; n++) {
            List<Point3f> quad = getEdgeQuad(n, true);
            sideQuadPoints.add(quad);
            List<Point3> quadEdges = new ArrayList<>();
            for (Point3f quadPoint : quad) {
                Point3 pe = new Point3(quadPoint);
                if (frame != null) {
                    frame.transform(pe);
                }
                quadEdges.add(pe);
            }
            sideQuadEdges.add(quadEdges);
            // The face's u direction runs along the quad's bottom edge, from corner 2 to corner 1.
            // A degenerate edge gives null, and that side gets a null frame but still keeps its
            // quad.
            Vector3f uDir = Rounding.normal(quad.get(2), quad.get(1));
            if (uDir == null) {
                faceFrames.add(null);
                continue;
            }
            Vector3f normal = axis.getNormal();
            AxisFrame faceFrame = new AxisFrame();
            // The frame is centred on the midpoint of the quad's diagonal, between the top of one
            // vertical edge and the bottom of the other, with the axis normal as its second axis.
            Point3f center = Rounding.midpoint(quad.get(0), quad.get(2));
            faceFrame.setCenter(center);
            faceFrame.setAxes(uDir, normal, false, false);
            faceFrames.add(faceFrame);
        }
        finishBuild();
    }

    /**
     * Builds the scene graph: three line segments per base index (vertical, base and top edge),
     * then one or two face shapes, then the overlay elements. Returns null without a parent.
     */
    @Override
    public BranchGroup createNode(Node2 parent) {
        if (parent == null) {
            return null;
        }
        setSceneValid(false);
        ShapeOverlay overlay = ShapeOverlay.getInstance();
        Mode2 mode = overlay.mode;
        boolean selected = isHighlighted();
        boolean hovered = isHovered();
        // The hit result is consulted only while the prism is highlighted and the overlay shows
        // axes or is in default mode; otherwise no edge or face is emphasised.
        HitResult hit = (selected && (overlay == null || overlay.isShowAxes() || mode == Mode2.DEFAULT)) ? findHitResult() : null;
        BranchGroup branch = new BranchGroup();
        Prism shape = this;
        List<Point3f> bottomPoints = this.bottomPoints;
        List<Point3f> topPoints = this.topPoints;
        int size = bottomPoints.size();
        String materialName = getStyleKey(parent.getKey());
        for (int i = 0; i < size; i++) {
            Point3f start = bottomPoints.get(i);
            Point3f end = topPoints.get(i);
            // Edge styling follows the edge numbering. Vertical edge i matches hit index i, the
            // base edge starting at i matches i + n, and the top edge starting at i matches i +
            // 2n. With n = 4, hit index 9 emphasises the top edge from vertex 1 to 2.
            String styleName = (hit == null || hit.kind != HitKind.EDGE || hit.index == -1 || i != hit.index)
                    ? "" : strings[123];
            Shape3D sideEdge = Lines.createSegment(start.x, start.y, start.z, end.x, end.y, end.z, getColor(),
                    styleName, isPickable(), 0.0f, true,
                    parent, selected, hovered, materialName);
            if (sideEdge != null) {
                branch.addChild(sideEdge);
            }
            Point3f bottomStart = bottomPoints.get(i);
            Point3f bottomEnd = bottomPoints.get((i + 1) % size);
            String bottomStyleName = (hit == null || hit.kind != HitKind.EDGE || hit.index == -1 || i + size != hit.index)
                    ? "" : strings[148];
            Shape3D bottomEdge = Lines.createSegment(bottomStart.x, bottomStart.y, bottomStart.z, bottomEnd.x, bottomEnd.y,
                    bottomEnd.z, getColor(), bottomStyleName, isPickable(), 0.0f,
                    true, parent, selected, hovered,
                    materialName);
            if (bottomEdge != null) {
                branch.addChild(bottomEdge);
            }
            Point3f topStart = topPoints.get(i);
            Point3f topEnd = topPoints.get((i + 1) % size);
            String topStyleName = (hit == null || hit.kind != HitKind.EDGE || hit.index == -1 || i + 2 * size != hit.index)
                    ? "" : strings[148];
            Shape3D topEdge = Lines.createSegment(topStart.x, topStart.y, topStart.z, topEnd.x, topEnd.y,
                    topEnd.z, getColor(), topStyleName, isPickable(), 0.0f,
                    true, parent, selected, hovered,
                    materialName);
            if (topEdge != null) {
                branch.addChild(topEdge);
            }
        }
        String shapeStyleName = strings[129];
        List<Integer> selectedFaces = new ArrayList<>();
        List<Integer> highlightFaces = new ArrayList<>();
        int n = bottomPoints.size();
        // Only a cap hit (face 0 or n + 1) splits the faces. A side hit or no face hit keeps a
        // single shape built with a null face list.
        int faceIndex = hit != null && hit.kind == HitKind.FACE ? hit.index : -1;
        boolean hideIndices = faceIndex == -1
                || faceIndex != 0 && faceIndex != n + 1;
        if (hideIndices) {
            selectedFaces = null;
            highlightFaces = null;
        } else {
            // With a cap hit the n + 2 face numbers are split: for n = 4 and a top hit (face 5),
            // faces 0 to 4 go to the plain shape and face 5 to the emphasised one.
            for (int k = 0; k < 2 + n; k++) {
                if (k != faceIndex) {
                    selectedFaces.add(k);
                } else {
                    highlightFaces.add(k);
                }
            }
        }
        Appearance appearance = Node2.styleAppearance(shapeStyleName, selected, hovered, getSurfaceStyle(), materialName,
                null, getColor(),
                parent, true);
        Shape3D shapeFaces = new Shape3D();
        List<Geometry> g = toGeometries(selectedFaces);
        GeometryUtil.setGeometries(shapeFaces, g);
        shapeFaces.setCapability(12);
        shapeFaces.setCapability(15);
        // User data points back at this prism, so a picked Shape3D can be traced to the object
        // that built it.
        shapeFaces.setUserData(shape);
        shapeFaces.setPickable(isPickable());
        shapeFaces.setAppearance(appearance);
        branch.addChild(shapeFaces);
        // The second shape exists only when a cap was hit, and it uses a different style entry
        // from the table.
        if (!CollectionUtils.isEmpty(highlightFaces)) {
            appearance = Node2.styleAppearance(strings[96], selected, hovered,
                    getSurfaceStyle(), materialName, null, getColor(), parent, true);
            shapeFaces = new Shape3D();
            g = toGeometries(highlightFaces);
            GeometryUtil.setGeometries(shapeFaces, g);
            shapeFaces.setCapability(12);
            shapeFaces.setCapability(15);
            shapeFaces.setUserData(shape);
            shapeFaces.setPickable(isPickable());
            shapeFaces.setAppearance(appearance);
            branch.addChild(shapeFaces);
        }
        // The overlay gets the inverse of the axis transform; a copy is inverted so the prism's
        // own transform is left as it is.
        Transform2 placement = getAxisTransform();
        Transform2 invTransform = new Transform2(placement);
        invTransform.invert();
        ShapeOverlay.drawElements(branch, parent, selected, hovered,
                materialName, getColor(), invTransform, getTolerance());
        return branch;
    }

    /**
     * Returns the geometry list built without a face filter, the same call createNode makes when
     * no cap is emphasised.
     */
    @Override
    public Object getGeometry() {
        List<Geometry> g = toGeometries(null);
        return g;
    }

    /**
     * Builds face geometry from the world-space base outline, the hole rings and the internal
     * height, limited to the given face numbers when a list is passed.
     */
    private List<Geometry> toGeometries(List<Integer> faces) {
        List<Geometry> g = GeometryUtil.buildGeometries(getOutlinePoints(0, true),
                getPointRings(true), getHeight(true), faces);
        return g;
    }

    /**
     * Appends a height line, using the internal value, after the inherited info lines.
     */
    @Override
    public List<String> getInfoLines() {
        List<String> lines = super.getInfoLines();
        lines.add(strings[76] + height);
        return lines;
    }

    /**
     * Reads the inherited fields, then scans each line for the height key. Each line is split on a
     * table separator and only the first two tokens matter. A matching key without a value hands
     * an empty string to Float.parseFloat, which throws NumberFormatException.
     */
    @Override
    public void loadLines(List<String> lines, Criteria criteria) {
        super.loadLines(lines, criteria);
        for (String line : lines) {
            String key = "";
            String value = "";
            String[] tokens = line.split(strings[70]);
            key = tokens[0];
            if (tokens.length == 2) {
                value = tokens[1];
            }
            if (key.equals(strings[143])) {
                height = Float.parseFloat(value.trim());
            }
        }
        // The cache is cleared before rebuild so the rings and bounds are recomputed with the
        // newly read height.
        clearCache();
        rebuild();
    }

    /**
     * The name depends only on whether a material reference is found under a fixed key;
     * getDisplayName returns the same value.
     */
    @Override
    public String getName() {
        String materialName = getMaterialRef(strings[107]);
        if (materialName != null) {
            return strings[53];
        }
        return strings[133];
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    @Localized
    public String getTypeName() {
        return lookupName(getTypeId());
    }

    /**
     * Distance from a world point to the solid. The point is converted to local coordinates, dn is
     * its position along the axis, and dp is its distance from the profile surface. Inside the
     * slab from 0 to |height| only dp counts; outside it, dm adds the distance to the nearer cap
     * plane. The result is sqrt(dp² + dm²) in real units, so dp = 3 and dm = 4 give 5 times the
     * unit scale.
     */
    @Override
    public double distanceTo(double x, double y, double z) {
        if (height == 0.0f) {
            return super.distanceTo(x, y, z);
        }
        if (axis == null) {
            return Double.POSITIVE_INFINITY;
        }
        if (surface == null) {
            return Double.POSITIVE_INFINITY;
        }
        Transform2 m = getMatrix();
        // The fourth argument 1.0 treats the input as a point, so the matrix translation applies
        // to it.
        double xl = SphericalConverter.toX(x, y, z, 1.0, m);
        double yl = SphericalConverter.toY(x, y, z, 1.0, m);
        double zl = SphericalConverter.toZ(x, y, z, 1.0, m);
        double height = Math.abs(this.height);
        double dn = axis.getDistance(xl, yl, zl);
        double dp = surface.getDistance(xl, yl, zl);
        double dm = 0;
        if (dn < 0 || dn > height) {
            // The cap plane passes through the first top-ring point when the point is above, and
            // through the first base-ring point when it is below.
            List<Point3f> points = dn > height ? topPoints : bottomPoints;
            Point3f p = points.get(0);
            Vector3f n = axis.getNormal();
            dm = Rounding.distanceToPlane(xl, yl, zl, p.x, p.y, p.z, n.x, n.y, n.z);
        }
        return Math.sqrt(dp * dp + dm * dm) * getUnitScale();
    }

    /**
     * Returns the hit nearest the ray origin among base, sides and top, tagged with the prism
     * colour's RGB, or 0 when no colour is set. Returns null when nothing is hit.
     */
    @Override
    public HitRecord pick(Point3 origin, Vector3d vector) {
        List<Pair<Integer, HitRecord>> hits = collectHits(origin, vector, true);
        if (CollectionUtils.isEmpty(hits)) {
            return null;
        }
        HitRecord closest = null;
        double minDistance = Double.POSITIVE_INFINITY;
        for (Pair<Integer, HitRecord> pair : hits) {
            HitRecord hit = pair.getValue();
            if (hit == null) {
                continue;
            }
            double distance = Rounding.distance(hit.getPoint(), origin);
            if (distance < minDistance) {
                minDistance = distance;
                closest = hit;
            }
        }
        if (closest == null) {
            return null;
        }
        closest.setRgb(getColor() != null ? getColor().getRGB() : 0);
        return closest;
    }

    /**
     * Casts the ray against each face in local coordinates and returns pairs of face number and
     * hit: 0 for the base, i + 1 for side i, and n + 1 for the top. Returns null when the prism is
     * not ready, invalid, or has no rings.
     */
    private List<Pair<Integer, HitRecord>> collectHits(Point3 origin, Vector3d vector, boolean nearestOnly) {
        if (!isReady()) {
            return null;
        }
        if (!valid || bottomPoints == null || topPoints == null) {
            return null;
        }
        int n = bottomPoints.size();
        Transform2 m = getMatrix();
        double Sx = SphericalConverter.toX(origin.x, origin.y, origin.z, 1.0, m);
        double Sy = SphericalConverter.toY(origin.x, origin.y, origin.z, 1.0, m);
        double Sz = SphericalConverter.toZ(origin.x, origin.y, origin.z, 1.0, m);
        // The direction is converted with 0.0 in place of 1.0, so only rotation and scale apply to
        // it, not translation.
        double Ex = SphericalConverter.toX(vector.x, vector.y, vector.z, 0.0, m);
        double Ey = SphericalConverter.toY(vector.x, vector.y, vector.z, 0.0, m);
        double Ez = SphericalConverter.toZ(vector.x, vector.y, vector.z, 0.0, m);
        Point3 startLocal = new Point3(Sx, Sy, Sz);
        Vector3d endLocal = new Vector3d(Ex, Ey, Ez);
        List<Pair<Integer, HitRecord>> hits = new ArrayList<>();
        {
            HitRecord hit = surface.pick(startLocal, endLocal, false, Double.POSITIVE_INFINITY);
            if (hit != null) {
                Vector3f normal = hit.getNormal();
                if (normal != null) {
                    // A base hit is kept only when the ray direction and the hit normal point the
                    // same way; its normal is then flipped and turned into the hit colour.
                    double d = Rounding.dot(vector, normal);
                    if (d > 0.0) {
                        normal.negate();
                        Color c = ColorUtil.fromVector(normal.x, normal.y, normal.z, 10);
                        hit.setColor(c);
                        hit.setTransform(getPointTransform());
                        hits.add(new Pair<>(0, hit));
                    }
                }
            }
        }
        for (int i = 0; i < n; i++) {
            double length = getEdgeLength(i, true);
            AxisFrame faceFrame = getFaceFrame(i);
            if (faceFrame != null) {
                // Each side frame bounds its pick by the value from getEdgeLength and by the
                // internal height.
                HitRecord hit = faceFrame.pick(startLocal, endLocal, nearestOnly, length, height);
                if (hit != null) {
                    hit.setTransform(getPointTransform());
                    hits.add(new Pair<>(i + 1, hit));
                }
            }
        }
        {
            // The top cap is tested with the same profile surface. The origin is moved down by
            // height so the top plane lands on the base plane, and the hit position is moved back
            // up by height afterwards.
            Point3 top = Rounding.offset(startLocal, axis.getNormal(), -height);
            HitRecord hit = surface.pick(top, endLocal, nearestOnly, Double.POSITIVE_INFINITY);
            if (hit != null) {
                hit.setPosition(Rounding.offset(hit.getPoint(), axis.getNormal(), height));
                hit.setTransform(getPointTransform());
                hits.add(new Pair<>(n + 1, hit));
            }
        }
        return hits;
    }

    /**
     * Box test against the world bounds collected in rebuild. Returns false when those bounds are
     * missing or empty, or when the axis or surface is absent. Zero height uses the base class
     * test.
     */
    @Override
    public boolean intersects(Bounds bounds) {
        if (height == 0.0f) {
            return super.intersects(bounds);
        }
        if (axis == null) {
            return false;
        }
        if (surface == null) {
            return false;
        }
        if (this.bounds != null && !this.bounds.isEmpty()) {
            return this.bounds.intersects(bounds);
        }
        return false;
    }

    /**
     * A point is inside when, in local coordinates, its axial distance lies within 0 to |height|
     * and the profile surface contains it. The boundary values 0 and |height| both count as
     * inside.
     */
    @Override
    public boolean contains(double x, double y, double z) {
        if (height == 0.0f) {
            return super.contains(x, y, z);
        }
        if (axis == null) {
            return false;
        }
        if (surface == null) {
            return false;
        }
        double height = Math.abs(this.height);
        Transform2 m = getMatrix();
        double xl = SphericalConverter.toX(x, y, z, 1.0, m);
        double yl = SphericalConverter.toY(x, y, z, 1.0, m);
        double zl = SphericalConverter.toZ(x, y, z, 1.0, m);
        double d = axis.getDistance(xl, yl, zl);
        if (d < 0 || d > height) {
            return false;
        }
        return surface.contains(xl, yl, zl);
    }

    /**
     * Sets the height from a real length and does nothing below three points. The old height,
     * areas and volume are captured before the change so each notification carries its previous
     * value. Area, base area and volume fire before the height update itself.
     */
    public void setHeight(double height, boolean ready) {
        if (getPointCount() < 3) {
            return;
        }
        Quantity<LengthUnit> old = new Quantity<>(LengthUnit.METRE, getHeight(false));
        Quantity<LengthUnit> oldArea = new Quantity<>(LengthUnit.METRE, getArea());
        Quantity<LengthUnit> oldAreaUV = new Quantity<>(LengthUnit.METRE, getBaseArea());
        Quantity<LengthUnit> oldVolume = new Quantity<>(LengthUnit.METRE, getVolume());
        // Same conversion as setProfile: absolute value, clamp to minValue, then divide by the
        // unit scale.
        this.height = (float) Math.max(Math.abs(height), RenderOptionRegistry.minValue) / getUnitScale();
        fireValueChanged(PrismProperty.AREA, oldArea);
        fireValueChanged(PrismProperty.AREAUV, oldAreaUV);
        fireValueChanged(PrismProperty.VOLUME, oldVolume);
        updateValue(PrismProperty.HEIGHT, old, true, ready, ready);
    }

    public double getVolume() {
        return computeVolume();
    }

    /**
     * Volume is base area times real height: with internal height 1.25, unit scale 2 and base area
     * 10 the result is 25.
     */
    @Override
    public double computeVolume() {
        return getUnitScale() * Math.abs(height) * getBaseArea();
    }

    @Override
    public double getArea() {
        return computeArea();
    }

    /**
     * Surface area is both caps plus one rectangle per base edge, with each edge length and the
     * height converted by the unit scale. A unit square base (area 1) with scale 1 and height 2
     * gives 2 + 4 × 2 = 10. Zero height or no base ring uses the base class value.
     */
    @Override
    public double computeArea() {
        if (height == 0.0f || bottomPoints == null) {
            return super.computeArea();
        }
        double area = 2.0 * getBaseArea();
        double side = getUnitScale() * Math.abs(height);
        int size = bottomPoints.size();
        for (int i = 0; i < size; i++) {
            area += side * (getUnitScale() * Rounding.length(bottomPoints.get(i), bottomPoints.get((i + 1) % size)));
        }
        return area;
    }

    /**
     * The profile area from the base class, used both as the cap area and as the AREAUV value.
     */
    public double getBaseArea() {
        return super.computeArea();
    }

    /**
     * Counts as visible if any base or top screen point lies in the frustum, or if any vertical
     * edge crosses it; the lists come from the last rebuild.
     */
    @Override
    public boolean intersects(ViewFrustum frustum) {
        if (height == 0.0f) {
            return super.intersects(frustum);
        }
        if (frustum.intersectsPoints(bottomEdgePoints, true)) {
            return true;
        }
        if (frustum.intersectsPoints(topEdgePoints, true)) {
            return true;
        }
        Point3 p1, p2;
        for (int i = 0; i < bottomEdgePoints.size(); i++) {
            p1 = bottomEdgePoints.get(i);
            p2 = topEdgePoints.get(i);
            if (frustum.intersectsSegment(p1, p2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds labels for point count, height, base area and volume on top of the inherited ones;
     * getValues fills the same keys.
     */
    @Override
    public Map<ItemKey, String> getLabels() {
        Map<ItemKey, String> map = super.getLabels();
        map.put(BaseProperty.NUM_POINTS, Messages.get(unnamed.Prism.strings[77]));
        map.put(PrismProperty.HEIGHT, Messages.get(unnamed.Prism.strings[52]));
        map.put(PrismProperty.AREAUV, Messages.get(unnamed.Prism.strings[138]));
        map.put(PrismProperty.VOLUME, Messages.get(unnamed.Prism.strings[142]));
        return map;
    }

    @Override
    public Map<ItemKey, String> getValues() {
        Map<ItemKey, String> map = super.getValues();
        ExportHelper.formatValue(BaseProperty.NUM_POINTS, getPointCount(), map);
        ExportHelper.formatValue(PrismProperty.HEIGHT, getHeight(false), map);
        ExportHelper.formatValue(PrismProperty.AREAUV, getBaseArea(), map);
        ExportHelper.formatValue(PrismProperty.VOLUME, getVolume(), map);
        return map;
    }

    /**
     * The counts scale with the base size n: the A counts are 2n and the B counts 2(n - 2) + 2n,
     * so n = 4 gives 8 and 12.
     */
    @Override
    public int getIndexCountA() {
        return 2 * getPointCount();
    }

    @Override
    public int getIndexCountB() {
        return 2 * (getPointCount() - 2) + 2 * getPointCount();
    }

    @Override
    public int getPointCountA() {
        return 2 * getPointCount();
    }

    @Override
    public int getPointCountB() {
        return 2 * (getPointCount() - 2) + 2 * getPointCount();
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     * Identity index maps: table rows and vertex numbers coincide.
     */
    @Override
    public int mapIndex(int index) {
        return index;
    }

    @Override
    public int mapIndexInverse(int index) {
        return index;
    }

    @Override
    public int getSelectedPoint() {
        return getActiveIndex();
    }

    /**
     * Turns the active vertex into a top-ring row. Base vertices give -1, and with n = 4 an active
     * index of 6 gives row 2.
     */
    public int getSelectedIndex() {
        int size = bottomPoints.size();
        int cursor = getActiveIndex();
        if (cursor < size) {
            return -1;
        }
        return cursor - size;
    }

    /**
     * Screen-space vertex pick. Edge points are recomputed through the current frame, and base
     * points are tried first, so they win where base and top overlap. A top hit is returned offset
     * by the base count. Returns -1 when nothing is within tolerance or the lists are null or
     * empty.
     */
    @Override
    public int pickIndex(int x, int y, Node2 parent, Point3 eye, double tolerance) {
        Transform frame = this.getFrame();
        List<Point3> bottomEdgePoints = getEdgePoints(bottomPoints, frame);
        List<Point3> topEdgePoints = getEdgePoints(topPoints, frame);
        if (bottomEdgePoints == null || topEdgePoints == null) {
            return -1;
        }
        int count = bottomEdgePoints.size();
        if (count == 0) {
            return -1;
        }
        int index = PickUtil.pick(x, y, bottomEdgePoints, null, parent, tolerance);
        if (index != -1) {
            return index;
        }
        index = PickUtil.pick(x, y, topEdgePoints, null,
                parent, tolerance);
        if (index != -1) {
            return count + index;
        }
        return -1;
    }

    /**
     * Returns a copy of a vertex: the base point for index < n, otherwise top-ring entry index -
     * n. When worldSpace is false the copy is mapped through getWorldTransform().
     */
    @Override
    public Point3f getPoint(int index, boolean worldSpace) {
        if (bottomPoints == null || bottomPoints == null) {
            return null;
        }
        int size = bottomPoints.size();
        if (size == 0) {
            return null;
        }
        Point3f point = new Point3f();
        if (index < size) {
            point.set(bottomPoints.get(index));
        } else {
            point.set(topPoints.get(index - size));
        }
        if (!worldSpace) {
            getWorldTransform().transform(point);
        }
        return point;
    }

    /**
     * This shape never reports individual edge picks.
     */
    @Override
    public int pickEdge(int x, int y, Node2 parent, Point3 eye, double tolerance) {
        return -1;
    }

    /**
     * Casts the screen ray through collectHits and keeps only the cap hits, base (0) and top (n +
     * 1). Returns the face number of the nearer one, or -1 when neither cap is hit.
     */
    @Override
    public int pickVertex(int x, int y, Node2 parent, Point3 eye, double tolerance) {
        PickContext pc = new PickContext(parent, null, new Point2(x, y), getTolerance());
        Point3 origin = pc.origin;
        List<Pair<Integer, HitRecord>> hits = collectHits(origin, pc.direction, true);
        if (CollectionUtils.isEmpty(hits)) {
            return -1;
        }
        double minDistance = Double.POSITIVE_INFINITY;
        int index = -1;
        for (Pair<Integer, HitRecord> pair : hits) {
            int i = pair.getKey();
            if (i != 0 && i != getPointCount() + 1) {
                continue;
            }
            HitRecord hit = pair.getValue();
            if (hit == null) {
                continue;
            }
            double distance = Rounding.distance(origin, hit.getPosition());
            if (distance < minDistance) {
                minDistance = distance;
                index = i;
            }
        }
        return index;
    }

    /**
     * Drags a vertex. It needs a scene-space VERTEX hit, enters the editor for the current overlay
     * mode, and builds a pick context from the press and current pixels. Listeners hear of the
     * change only when applyEdit succeeds, using the point list captured before editing.
     */
    @Override
    public boolean handleVertexEdit(ShapeOverlay overlay, Node2 parent,
                                    ActionEvent2 fb, int pixelX0, int pixelY0, Point3 cc, boolean leftClick,
                                    Document4 doc) {
        PointList<Point3f> oldPoints = getPointList(false);
        HitResult hit = findHitResult();
        if (hit == null || hit.kind != HitKind.VERTEX || hit.space != HitSpace.SCENE || hit.index == -1) {
            return false;
        }
        int index = hit.index;
        Mode2 mode = overlay.mode;
        EditorHub.getInstance().enter(mode, null, this, overlay.annotation);
        EditorContext ci = EditorHub.getInstance().getContext();
        PickContext pc = new PickContext(parent, new Point2(pixelX0, pixelY0), new Point2(fb.x, fb.y),
                getTolerance());
        boolean ok = applyEdit(index, ci, pc.origin, pc.direction, pc.tolerance);
        if (ok) {
            onPointsChanged(oldPoints);
        }
        return ok;
    }

    /**
     * Besides the inherited notification, area, base area and volume are announced as changed with
     * no old value.
     */
    @Override
    protected void onPointsChanged(PointList<Point3f> oldPoints) {
        super.onPointsChanged(oldPoints);
        fireValueChanged(PrismProperty.AREA, null);
        fireValueChanged(PrismProperty.AREAUV, null);
        fireValueChanged(PrismProperty.VOLUME, null);
    }

    /**
     * Drags a face. Only the two caps are accepted here (face 0 or n + 1); a side hit returns
     * false.
     */
    @Override
    public boolean handleFaceEdit(ShapeOverlay overlay, Node2 parent,
                                  ActionEvent2 fb, int pixelX0, int pixelY0, Point3 cc, boolean leftClick,
                                  Document4 doc) {
        PointList<Point3f> oldPoints = getPointList(false);
        HitResult hit = findHitResult();
        if (hit == null || hit.kind != HitKind.FACE || hit.space != HitSpace.SCENE || hit.index == -1) {
            return false;
        }
        int index = hit.index;
        if (index == -1) {
            return false;
        }
        if (index != 0 && index != getPointCount() + 1) {
            return false;
        }
        Mode2 mode = overlay.mode;
        EditorHub.getInstance().enter(mode, null, this, overlay.annotation);
        // The face edit reads its starting geometry from the editor properties, not from the live
        // rings.
        PropertyMap ci = EditorHub.getInstance().getProperties();
        PickContext pc = new PickContext(parent, new Point2(pixelX0, pixelY0), new Point2(fb.x, fb.y),
                getTolerance());
        boolean ok = applyFaceEdit(index, ci, pc.origin, pc.direction, pc.tolerance);
        if (ok) {
            onPointsChanged(oldPoints);
        }
        return ok;
    }

    /**
     * Reduces the index modulo the base count so a top vertex edits its base counterpart: with 4
     * base points, index 6 edits vertex 2.
     */
    private boolean applyEdit(int index, EditorContext ci, Point3 cc, Vector3d coordinate, Vector3d screenVector) {
        if (index == -1) {
            return false;
        }
        if (ci == null) {
            return false;
        }
        if (bottomPoints == null) {
            return false;
        }
        int m = bottomPoints.size();
        return applyVertexEdit(index % m, ci, cc, coordinate, screenVector);
    }

    /**
     * Copies the base ring, drops the point at index modulo n, and passes the shorter ring with
     * the current holes and height to setProfile, then reports the old vertex table. Skipped for
     * sloped or frozen prisms, when there is no base ring, and when the ring has three or fewer
     * points.
     */
    @Override
    public void insertVertex(ShapeOverlay parent, int index, boolean execute) {
        if (sloped || frozen) {
            return;
        }
        if (bottomPoints == null) {
            return;
        }
        int size = bottomPoints.size();
        if (size <= 3) {
            return;
        }
        PointList<Point3f> oldPoints = getPointList(false);
        int n = index % size;
        List<Point3f> shape = new ArrayList<>();
        shape.addAll(bottomPoints);
        shape.remove(n);
        setProfile(shape, getPointRings(true), null, height, true);
        updateValue(BaseProperty.VERTEX_TABLE, oldPoints, true, false, false);
    }

    /**
     * Forwards base indices (below n) to insertVertex under the same guards; top indices are
     * ignored.
     */
    @Override
    public void removeVertex(ShapeOverlay parent, int index, boolean execute) {
        if (sloped || frozen) {
            return;
        }
        if (bottomPoints == null) {
            return;
        }
        int size = bottomPoints.size();
        if (size <= 3) {
            return;
        }
        if (index < size) {
            insertVertex(parent, index, execute);
        }
    }

    /**
     * Moves a vertex or, for an index of n or more, an edge, using the snapshot held in the editor
     * context: old points, axis normal, transform and inverse. The eye point and both ray vectors
     * are first mapped by the inverse into the frame of those points.
     */
    private boolean applyVertexEdit(int index, EditorContext ci, Point3 cc, Vector3d coordinate, Vector3d screenVector) {
        if (index == -1) {
            return false;
        }
        if (ci == null) {
            return false;
        }
        if (screenVector == null || coordinate == null || cc == null) {
            return false;
        }
        // This key and the axis-normal key read next are the same table entries that getProperties
        // uses for its base point copies and normal.
        List<Point3f> oldPoints = (List<Point3f>) ci.get(strings[69]);
        if (oldPoints == null) {
            return false;
        }
        int m = oldPoints.size();
        if (!valid || oldPoints.size() < 3) {
            return false;
        }
        Vector3d axisNormal = (Vector3d) ci.get(strings[34]);
        if (axisNormal == null) {
            return false;
        }
        Vector3f normal = new Vector3f(axisNormal);
        Transform2 transform = (Transform2) ci.get(strings[145]);
        if (transform == null) {
            return false;
        }
        Transform2 transformInverse = (Transform2) ci.get(strings[92]);
        if (transformInverse == null) {
            return false;
        }
        Point3f eye = new Point3f(cc);
        transformInverse.transform(eye);
        Vector3f cp = new Vector3f(coordinate);
        transformInverse.transform(cp);
        Vector3f rd = new Vector3f(screenVector);
        transformInverse.transform(rd);
        if (index < m) {
            boolean edited = false;
            Point3f point = oldPoints.get(index);
            Vector3f screenYAxis = new Vector3f(normal);
            // q1 and q2 place the dragged vertex using the axis direction through its original
            // point; if either intersection is null, nothing moves.
            Point3f q1 = Rounding.lineIntersect(eye, rd, point, screenYAxis, false);
            Point3f q2 = Rounding.planeIntersect(q1, screenYAxis, eye, cp);
            if (q1 == null || q2 == null) {
                return false;
            }
            // Segments.solve returns index-to-point updates; entries with a null point or index -1
            // are skipped when applied to a copy of the old ring.
            PropertyMap map = Segments.solve(oldPoints, index, new Point3(q2), sloped, valid, screenYAxis, null);
            if (map != null) {
                List<Point3f> newPoints = new ArrayList<>();
                newPoints.addAll(oldPoints);
                for (Object item : map.entrySet()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                    int n = (Integer) entry.getKey();
                    Point3f value = (Point3f) entry.getValue();
                    if (value != null && n != -1) {
                        newPoints.set(n, value);
                    }
                }
                Vector3d oldNormal = PointListUtil.normal(oldPoints);
                Vector3d newNormal = PointListUtil.normal(newPoints);
                // The move is committed only if the candidate ring keeps its orientation, meaning
                // a positive dot of the old and new normals. q2 is then mapped back through the
                // transform for segments.move. A drag that would turn the polygon over returns
                // false.
                if (oldNormal != null && newNormal != null && Rounding.dot(oldNormal, newNormal) > 0.0) {
                    Point3f p = new Point3f(q2);
                    transform.transform(p);
                    segments.move(index, new Point3(p),
                            getWorldTransform(), getParentFrame(), this.frozen, this.sloped, valid, axis);
                    edited = true;
                }
            }
            return edited;
        }
        // Edge drag pushes the edge from this vertex to the next one sideways. ev is perpendicular
        // to both the axis normal and the edge direction, s is the drag projected on ev, and both
        // endpoints move by s along ev.
        index %= m;
        int lastIndex = (index + 1) % m;
        Point3f a = oldPoints.get(index);
        Point3f b = oldPoints.get(lastIndex);
        Vector3f n = Rounding.normal(a, b);
        Vector3f ev = Rounding.cross(normal, n);
        Point3f p1 = Rounding.planeIntersect(a, ev, eye, rd);
        Point3f p2 = Rounding.lineIntersect(eye, cp, p1, ev, false);
        Vector3f d = Rounding.direction(p1, p2);
        double s = Rounding.dot(d, ev);
        // Each endpoint is updated twice: one table key is cleared with null, then the other is
        // set to the offset point. invalidate then forces the next rebuild.
        segments.update(index, strings[33], (Point3f) null, (Transform2) null, (String) null);
        Point3f a1 = Rounding.offset(a, ev, s);
        segments.update(index, strings[27], a1, null, null);
        segments.update(lastIndex, strings[33], (Point3f) null, (Transform2) null, (String) null);
        Point3f b1 = Rounding.offset(b, ev, s);
        segments.update(lastIndex, strings[27], b1, null, null);
        invalidate();
        return true;
    }

    /**
     * Moves a face using the editor snapshot: pb and nb define the plane of the dragged face, and
     * s is the drag distance along nb.
     */
    private boolean applyFaceEdit(int index, PropertyMap ci, Point3 cc, Vector3d coordinate, Vector3d screenVector) {
        if (index == -1) {
            return false;
        }
        if (ci == null) {
            return false;
        }
        List<Point3f> oldPoints = (List<Point3f>) ci.get(strings[93]);
        if (oldPoints == null) {
            return false;
        }
        if (!valid || oldPoints.size() < 3) {
            return false;
        }
        Vector3d axisNormal = (Vector3d) ci.get(strings[3]);
        if (axisNormal == null) {
            return false;
        }
        Vector3f normal = new Vector3f(axisNormal);
        // A missing snapshot height defaults to 0.0.
        double height = ci.getDouble(strings[109], 0.0);
        Transform2 transform = (Transform2) ci.get(strings[139]);
        if (transform == null) {
            return false;
        }
        Transform2 transformInverse = (Transform2) ci.get(strings[127]);
        if (transformInverse == null) {
            return false;
        }
        Point3f eye = new Point3f(cc);
        transformInverse.transform(eye);
        Vector3f cp = new Vector3f(coordinate);
        transformInverse.transform(cp);
        Vector3f rd = new Vector3f(screenVector);
        transformInverse.transform(rd);
        int size = oldPoints.size();
        Vector3f nb = null;
        Point3f pb = null;
        // Base and top use the axis normal, with the top plane raised by height. A side uses its
        // outline's normal, normalised, and its first point.
        if (index == 0) {
            pb = oldPoints.get(0);
            nb = normal;
        } else if (index == size + 1) {
            pb = Rounding.offset(oldPoints.get(0), normal, height);
            nb = normal;
        } else {
            List<Point3f> outlinePoints = getOutlinePoints(index, true);
            Vector3d normalTemp = PointListUtil.normal(outlinePoints);
            if (normalTemp == null) {
                return false;
            }
            nb = new Vector3f(normalTemp);
            nb.normalize();
            pb = outlinePoints.get(0);
        }
        Point3f p2 = Rounding.planeIntersect(pb, nb, eye, rd);
        Point3f p3 = Rounding.lineIntersect(eye, cp, p2, nb, false);
        if (p2 == null || p3 == null) {
            return false;
        }
        Vector3f ld = Rounding.direction(p2, p3);
        double s = Rounding.dot(ld, nb);
        // Dragging the base by s shortens the prism by s and keeps the top in place. If that would
        // go below minValue, s is cut back: with height 2 and s = 3, newHeight becomes minValue
        // and s becomes 2 - minValue.
        if (index == 0) {
            double newHeight = height - s;
            if (newHeight < RenderOptionRegistry.minValue) {
                newHeight = RenderOptionRegistry.minValue;
                s = height - newHeight;
            }
            List<Point3f> shape = new ArrayList<>();
            for (int n = 0; n < size; n++) {
                Point3f point = oldPoints.get(n);
                point = Rounding.offset(point, normal, s);
                shape.add(point);
            }
            setProfile(shape, getPointRings(true), null, newHeight, true);
            return true;
        }
        // Dragging the top changes only the height, clamped to minValue; the base ring is reused
        // unchanged.
        if (index == size + 1) {
            double newHeight = height + s;
            if (newHeight < RenderOptionRegistry.minValue) {
                newHeight = RenderOptionRegistry.minValue;
            }
            setProfile(oldPoints, getPointRings(true), null, newHeight, true);
            return true;
        }
        // A side face uses the same two vertices as getEdgeQuad(index - 1): with 4 points and
        // index 1, vertices 3 and 2. Both move by s along the face normal, and the edit is
        // rejected if the ring would flip.
        int edge = index - 1;
        List<Integer> indices = indexSequence(size);
        int i1 = indices.get(edge);
        int i2 = indices.get((edge + 1) % size);
        Point3f v1 = oldPoints.get(i1);
        Point3f v2 = oldPoints.get(i2);
        Point3f p1 = Rounding.offset(v1, nb, s);
        Point3f p4 = Rounding.offset(v2, nb, s);
        List<Point3f> newPoints = new ArrayList<>();
        newPoints.addAll(oldPoints);
        newPoints.set(i1, p1);
        newPoints.set(i2, p4);
        Vector3d oldNormal = PointListUtil.normal(oldPoints);
        Vector3d newNormal = PointListUtil.normal(newPoints);
        if (oldNormal == null || newNormal == null) {
            return false;
        }
        double dotProduct = Rounding.dot(oldNormal, newNormal);
        if (!(dotProduct > 0.0)) {
            return false;
        }
        segments.update(i1, strings[103],
                (Point3f) null, (Transform2) null, (String) null);
        segments.update(i1, strings[85],
                p1, null, null);
        segments.update(i2, strings[33],
                (Point3f) null, (Transform2) null, (String) null);
        segments.update(i2, strings[27],
                p4, null, null);
        invalidate();
        return true;
    }

    /**
     * Extends the inherited properties with copies of both rings, the axis normal as a double
     * vector, and |height|. The keys for the base copies and the normal are the ones
     * applyVertexEdit reads. Returns the inherited map alone when either ring is empty.
     */
    @Override
    public PropertyMap getProperties() {
        PropertyMap map = super.getProperties();
        List<Point3f> bottomPoints = this.bottomPoints;
        List<Point3f> topPoints = this.topPoints;
        if (CollectionUtils.isEmpty(bottomPoints) || CollectionUtils.isEmpty(topPoints)) {
            return map;
        }
        Vector3f normal = axis.getNormal();
        Vector3d normalD = new Vector3d(normal);
        int size = bottomPoints.size();
        List<Point3f> newBottomPoints = new ArrayList<>();
        List<Point3f> newTopPoints = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            {
                Point3f point = new Point3f(bottomPoints.get(i));
                newBottomPoints.add(point);
            }
            {
                Point3f point = new Point3f(topPoints.get(i));
                newTopPoints.add(point);
            }
        }
        map.put(strings[69], newBottomPoints);
        map.put(strings[124], newTopPoints);
        map.put(strings[34], normalD);
        map.put(strings[9], Float.valueOf(Math.abs(height)));
        return map;
    }

    /**
     * Returns copies of an edge's endpoints by edge number: 0..n-1 are vertical (base i to top i),
     * n..2n-1 are base edges, and 2n..3n-1 are top edges. With n = 4, index 5 is base 1 to base 2
     * and index 11 is top 3 to top 0. Indices of 3n or more reach the top branch and throw on the
     * list lookup.
     */
    @Override
    public Point3f[] getEdgeEnds(int index, boolean worldSpace) {
        if (index == -1) {
            return null;
        }
        if (bottomPoints == null || topPoints == null) {
            return null;
        }
        int size = bottomPoints.size();
        if (size == 0) {
            return null;
        }
        Point3f[] ends = {
                new Point3f(),
                new Point3f() };
        if (index < size) {
            ends[0].set(bottomPoints.get(index));
            ends[1].set(topPoints.get(index));
        } else if (index < 2 * size) {
            ends[0].set(bottomPoints.get(index - size));
            ends[1].set(bottomPoints.get((index - size + 1) % size));
        } else {
            ends[0].set(topPoints.get(index - 2 * size));
            ends[1].set(topPoints.get((index - 2 * size + 1) % size));
        }
        if (!worldSpace) {
            Transform2 pointTransform = getWorldTransform();
            pointTransform.transform(ends[0]);
            pointTransform.transform(ends[1]);
        }
        return ends;
    }

    /**
     * Outline of a face by number: 0 is the base ring, n + 1 the top ring, and 1..n the side quad
     * for index - 1. Any other index, an invalid prism, or rings under three points give null.
     * Copies are mapped by the point transform when worldSpace is false.
     */
    @Override
    public List<Point3f> getOutlinePoints(int index, boolean worldSpace) {
        if (!valid) {
            return null;
        }
        if (bottomPoints == null || bottomPoints.size() < 3) {
            return null;
        }
        if (topPoints == null || topPoints.size() < 3) {
            return null;
        }
        List<Point3f> out;
        int size = bottomPoints.size();
        if (index >= 0 && index <= size + 1) {
            Transform2 pointTransform;
            pointTransform = getPointTransform();
            if (index == 0 || index == size + 1) {
                List<Point3f> points = index == 0 ? bottomPoints : topPoints;
                out = new ArrayList<>();
                for (Point3f point : points) {
                    Point3f newPoint = new Point3f(point);
                    if (!worldSpace) {
                        pointTransform.transform(newPoint);
                    }
                    out.add(newPoint);
                }
            } else {
                out = getEdgeQuad(index - 1, worldSpace);
            }
            return out;
        }
        return null;
    }

    /**
     * 2D overlay drawing. Without rings the base class draws; otherwise, while selected, vertex
     * handles, outline lines and the active marker are painted, followed by the inherited
     * decorations.
     */
    @Override
    public void draw(Node2 parent, Graphics2D g) {
        if (CollectionUtils.isEmpty(bottomPoints) || CollectionUtils.isEmpty(topPoints)) {
            super.draw(parent, g);
            return;
        }
        AppContext4 app = AppContext4.getInstance();
        // The highlighted state swaps the handle colours: the fill takes the prism colour and the
        // border the selected-vertex colour.
        boolean highlighted = isSelectedState(parent.getKey(), false, true);
        Color hi = Node2.stateColor(SelectionState.SELECTED_VERTEX, "",
                getColor(), null, parent);
        Color border = Color.DARK_GRAY;
        Color center = Color.WHITE;
        if (highlighted) {
            center = getColor();
            border = hi;
        }
        int index = getActiveIndex();
        int size = bottomPoints.size();
        Point3 p1 = new Point3();
        Point3 p2 = new Point3();
        ShapeOverlay overlay = ShapeOverlay.getInstance();
        if (isSelected() && getPointCount() > 1) {
            // Handles are drawn only while fill is off. The active vertex is drawn at double size
            // (12 instead of 6) with the hover composite, and top handles are compared as i + n.
            if (!overlay.showFill) {
                for (int i = 0; i < size; i++) {
                    p1 = bottomEdgePoints.get(i);
                    if (i != index) {
                        BitFlags.drawPoint(p1, 6, parent, g, center, border, true, true,
                                VisualStyles.selectedComposite);
                    } else {
                        BitFlags.drawPoint(p1, 12, parent, g, center, border, true, true,
                                VisualStyles.hoverComposite);
                    }
                }
                for (int i = 0; i < size; i++) {
                    p1 = topEdgePoints.get(i);
                    if (i + size != index) {
                        BitFlags.drawPoint(p1, 6, parent, g, center, border, true, true,
                                VisualStyles.selectedComposite);
                    } else {
                        BitFlags.drawPoint(p1, 12, parent, g, center, border, true, true,
                                VisualStyles.hoverComposite);
                    }
                }
            }
            // A sloped four-point prism marks only the corner nearest the cursor. Its two base
            // neighbours, (i + 1) % 4 and (i + 3) % 4, get white lines, and the vertical edge at
            // the top corner nearest the cursor is drawn in cyan. Other sloped sizes draw no
            // outline.
            if (sloped) {
                if (size == 4) {
                    Point3 cursor = parent.getCursor(null);
                    double distanceMin = Double.POSITIVE_INFINITY;
                    int indexMin = -1;
                    for (int i = 0; i < size; i++) {
                        p1 = bottomEdgePoints.get(i);
                        double distance = Rounding.distance(cursor, p1);
                        if (distance < distanceMin) {
                            distanceMin = distance;
                            indexMin = i;
                        }
                    }
                    p1 = bottomEdgePoints.get(indexMin);
                    int previousIndex = (indexMin + 1) % size;
                    p2 = bottomEdgePoints.get(previousIndex);
                    BitFlags.drawLine(p1, p2, 0.01, Color.white, parent, g);
                    previousIndex = (indexMin + 3) % size;
                    p2 = bottomEdgePoints.get(previousIndex);
                    BitFlags.drawLine(p1, p2, 0.01, Color.white, parent, g);
                    distanceMin = Double.POSITIVE_INFINITY;
                    indexMin = -1;
                    for (int i = 0; i < size; i++) {
                        p1 = topEdgePoints.get(i);
                        double distance = Rounding.distance(cursor, p1);
                        if (distance < distanceMin) {
                            distanceMin = distance;
                            indexMin = i;
                        }
                    }
                    if (indexMin != -1) {
                        p1 = bottomEdgePoints.get(indexMin);
                        p2 = topEdgePoints.get(indexMin);
                        BitFlags.drawLine(p1, p2, 0.01, Color.cyan, parent, g);
                    }
                }
            } else {
                // Otherwise the base outline is drawn as consecutive segments, with the closing
                // segment added only when closedOutline is set.
                for (int i = 0; i < size - 1; i++) {
                    p1 = bottomEdgePoints.get(i);
                    int nextIndex = (i + 1) % size;
                    p2 = bottomEdgePoints.get(nextIndex);
                    BitFlags.drawLine(p1, p2, 0.01, Color.white, parent, g);
                }
                if (closedOutline) {
                    p1 = bottomEdgePoints.get(size - 1);
                    p2 = bottomEdgePoints.get(0);
                    BitFlags.drawLine(p1, p2, 0.01, Color.white, parent, g);
                }
            }
            if (getActiveIndex() != -1) {
                Point3f point = getVertex(getActiveIndex());
                BitFlags.drawMarker(point, null, app.getMarkerSize(), getStateColor(SelectionState.SELECTED), parent, g);
            }
        }
        super.drawDecorations(parent, g);
    }

    /**
     * The mode depends only on validity and the sloped flag.
     */
    @Override
    public int getPickMode() {
        int mode;
        if (!valid) {
            return -1;
        }
        if (sloped) {
            mode = 2;
        } else {
            mode = 11;
        }
        return mode;
    }

    /**
     * Non-sloped prisms use their world transform. Sloped ones build a frame from the axis placed
     * at the camera origin, or return null when the camera has no origin.
     */
    @Override
    public Transform2 getFrameTransform() {
        if (!valid) {
            return null;
        }
        Transform2 m = null;
        if (!sloped) {
            return getWorldTransform();
        }
        AxisFrame af = new AxisFrame();
        Point3 cp = getCamera().getOrigin();
        if (cp == null) {
            return null;
        }
        af.setFrame(axis);
        af.setOrigin(cp);
        m = af.toTransform();
        return m;
    }

    /**
     * Sloped prisms describe themselves by width, depth and height, each multiplied by 1000 and
     * formatted with Locale.US so the decimal separator does not follow the user's locale. Others
     * take the frame configuration's lines, or an empty list when there is none. Invalid prisms
     * give null.
     */
    @Override
    public List<String> getDescription() {
        if (!valid) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        if (sloped) {
            double w = getWidth(false) * 1000;
            double d = getDepth(false) * 1000;
            double h = getHeight(false) * 1000;
            lines.add(strings[39] + String.format(Locale.US, strings[54], w)
                    + strings[147] + String.format(Locale.US, strings[29], d) + strings[78]
                    + String.format(Locale.US, strings[29], h));
        } else {
            FrameConfig g = getFrameConfig();
            if (g != null) {
                lines = g.getDescription();
            }
        }
        return lines;
    }

    /**
     * Appends a presence flag and the height float after the inherited data. readFrom reads them
     * back in the same order, so both must change together. Write errors are logged, not thrown.
     */
    @Override
    public void writeTo(@NonNull SaveContext context) {
        super.writeTo(context);
        try {
            boolean nonNull = true;
            context.getStream().writeBoolean(nonNull);
            if (nonNull) {
                context.getStream().writeFloat(height);
            }
        } catch (Exception e) {
            Log.log.error(Log.format(e));
        }
    }

    /**
     * Resets the height to 0 first so a missing value leaves 0, which rebuild then raises to its
     * minimum. A read error is logged at debug level and reported as false.
     */
    @Override
    public boolean readFrom(DataInputStream in, String mimeType, String typeVersion) {
        super.readFrom(in, mimeType, typeVersion);
        try {
            this.height = 0;
            boolean exists = in.readBoolean();
            if (exists) {
                height = in.readFloat();
            }
            clearCache();
            rebuild();
            return true;
        } catch (Exception e) {
            Log.log.debug(Log.format(e));
            return false;
        }
    }

    /**
     * Builds a mesh with 2n points, base first then top, and one polygon holding n side rings,
     * then the top ring, then the base ring. Returns null without valid rings or an axis.
     */
    @Override
    public MeshData buildMesh(boolean buildIndices, boolean calcNormals,
                              double resolution, int textureMode, double unitScale,
                              boolean exportNormals, boolean encodePaths) {
        if (bottomPoints == null || bottomPoints.size() < 3) {
            return null;
        }
        if (topPoints == null || topPoints.size() < 3) {
            return null;
        }
        if (axis == null) {
            return null;
        }
        String material = this.getMaterial() != null ? this.getMaterial().getName() : "";
        List<Path2i> paths = AppContext5.getPathTable();
        List<Point3f> bottomPoints = this.bottomPoints;
        List<Point3f> topPoints = this.topPoints;
        int size = bottomPoints.size();
        MeshData data = new MeshData(null);
        data.points = new Point3[2 * size];
        int texCoordIndex = 0;
        if (buildIndices) {
            // When indices are requested, 6n texture coordinate slots are reserved.
            data.texCoords = new TexCoord2f[2 * size + 4 * size];
        }
        Transform2 pointTransform = getPointTransform();
        data.setTransform(new Transform(pointTransform));
        for (int i = 0; i < size; i++) {
            data.points[i] = new Point3(bottomPoints.get(i));
            data.points[size + i] = new Point3(topPoints.get(i));
        }
        for (int i = 0; i < size; i++) {
            List<Point3f> quad = new ArrayList<>();
            quad.add(bottomPoints.get(i));
            quad.add(bottomPoints.get((i + 1) % size));
            quad.add(topPoints.get((i + 1) % size));
            quad.add(topPoints.get(i));
        }

        data.polygons = new ArrayList<>();
        MeshPolygon polygon = new MeshPolygon("");
        data.polygons.add(polygon);
        MeshRing ring = null;
        // Side rings start from the last base index: ring i is base i, base i + 1, top i + 1, top
        // i, so with n = 4 the first ring is 3, 0, 4, 7.
        for (int i = size - 1; i >= 0; i--) {
            ring = new MeshRing();
            polygon.addRing(ring);
            ring.add(i);
            ring.add((i + 1) % size);
            ring.add(size + (i + 1) % size);
            ring.add(size + i);
        }
        // The top ring lists top indices in ascending order and the base ring lists base indices
        // in descending order, giving the caps opposite winding.
        ring = new MeshRing();
        polygon.addRing(ring);
        for (int i = 0; i < size; i++) {
            ring.add(size + i);
        }
        ring = new MeshRing();
        polygon.addRing(ring);
        for (int i = 0; i < size; i++) {
            ring.add(size - 1 - i);
        }

        // Rings are appended to the mesh data only when normals are requested, each under a name
        // carrying a fresh id from Log.nextId().
        if (calcNormals) {
            for (MeshRing faceRing : polygon.rings) {
                String polygonName = strings[128] + String.valueOf(Log.nextId());
                texCoordIndex = data.appendRing(faceRing, getTolerance(), material, polygonName,
                        texCoordIndex, paths, calcNormals, resolution, unitScale, textureMode, false, null);
            }
        }

        data.finish();
        return data;
    }

    @Override
    public boolean isTwoSided() {
        return true;
    }

    @Override
    public boolean isWatertight() {
        return true;
    }

    @Override
    public boolean isRenderable() {
        return true;
    }

    /**
     * The size grows linearly with the base count n as 1 + 2(17 + 7n) + 45n, so n = 4 gives 271.
     * Without a base ring it is 0.
     */
    @Override
    public int getDataSize() {
        List<Point3f> bottomPoints = this.bottomPoints;
        if (CollectionUtils.isEmpty(bottomPoints)) {
            return 0;
        }
        int size = bottomPoints.size();
        return 1 + 2 * (17 + 7 * size) + size * 45;
    }

    /**
     * Writes |height|, the base ring, the top ring, then n side quads from getEdgeQuad. Nothing is
     * written when the base ring does not fit a valid polygon.
     */
    @Override
    public boolean writeBinary(ByteBuffer output) {
        List<Point3f> bottomPoints = this.bottomPoints;
        int size = bottomPoints.size();
        PolygonFit fit = new PolygonFit(bottomPoints, false);
        if (!fit.isValid()) {
            return false;
        }
        output.putFloat(Math.abs(height));
        PolygonFit.writePoints(output, bottomPoints);
        PolygonFit.writePoints(output, topPoints);
        for (int i = 0; i < size; i++) {
            PolygonFit.writePoints(output, getEdgeQuad(i, true));
        }
        return true;
    }

    /**
     * Joins the first help block and a further block of table entries with newlines; the trailing
     * empty entries add blank lines at the end.
     */
    public static String getHelpText() {
        List<String> lines = new ArrayList<>();
        lines.addAll(getHelpLinesA());
        lines.add(unnamed.Prism.strings[72]);
        lines.add("");
        lines.add(unnamed.Prism.strings[149]);
        lines.add(unnamed.Prism.strings[111]);
        lines.add(unnamed.Prism.strings[98]);
        lines.add(unnamed.Prism.strings[112]);
        lines.add(unnamed.Prism.strings[144]);
        lines.add(unnamed.Prism.strings[18]);
        lines.add(unnamed.Prism.strings[116]);
        lines.add(unnamed.Prism.strings[35]);
        lines.add("");
        lines.add("");
        lines.add("");
        String description = String.join("\n", lines);
        return description;
    }

    /**
     * Each line is a table entry in a fixed order, and some entries repeat; an empty entry ends
     * the block.
     */
    public static List<String> getHelpLinesA() {
        List<String> lines = new ArrayList<>();
        lines.add(unnamed.Prism.strings[151]);
        lines.add("");
        lines.add(unnamed.Prism.strings[7]);
        lines.add(unnamed.Prism.strings[82]);
        lines.add(unnamed.Prism.strings[10]);
        lines.add(unnamed.Prism.strings[99]);
        lines.add(unnamed.Prism.strings[105]);
        lines.add(unnamed.Prism.strings[102]);
        lines.add(unnamed.Prism.strings[2]);
        lines.add(unnamed.Prism.strings[134]);
        lines.add(unnamed.Prism.strings[15]);
        lines.add(unnamed.Prism.strings[44]);
        lines.add(unnamed.Prism.strings[81]);
        lines.add(unnamed.Prism.strings[120]);
        lines.add(unnamed.Prism.strings[4]);
        lines.add(unnamed.Prism.strings[108]);
        lines.add(unnamed.Prism.strings[51]);
        lines.add(unnamed.Prism.strings[30]);
        lines.add(unnamed.Prism.strings[87]);
        lines.add(unnamed.Prism.strings[64]);
        lines.add(unnamed.Prism.strings[88]);
        lines.add(unnamed.Prism.strings[14]);
        lines.add(unnamed.Prism.strings[23]);
        lines.add(unnamed.Prism.strings[13]);
        lines.add(unnamed.Prism.strings[38]);
        lines.add(unnamed.Prism.strings[24]);
        lines.add(unnamed.Prism.strings[80]);
        lines.add(unnamed.Prism.strings[48]);
        lines.add(unnamed.Prism.strings[14]);
        lines.add(unnamed.Prism.strings[135]);
        lines.add(unnamed.Prism.strings[141]);
        lines.add(unnamed.Prism.strings[45]);
        lines.add(unnamed.Prism.strings[132]);
        lines.add(unnamed.Prism.strings[119]);
        lines.add(unnamed.Prism.strings[74]);
        lines.add(unnamed.Prism.strings[21]);
        lines.add(unnamed.Prism.strings[16]);
        lines.add(unnamed.Prism.strings[125]);
        lines.add(unnamed.Prism.strings[61]);
        lines.add(unnamed.Prism.strings[136]);
        lines.add(unnamed.Prism.strings[140]);
        lines.add(unnamed.Prism.strings[91]);
        lines.add(unnamed.Prism.strings[46]);
        lines.add(unnamed.Prism.strings[113]);
        lines.add(unnamed.Prism.strings[115]);
        lines.add(unnamed.Prism.strings[63]);
        lines.add(unnamed.Prism.strings[12]);
        lines.add(unnamed.Prism.strings[131]);
        lines.add(unnamed.Prism.strings[6]);
        lines.add(unnamed.Prism.strings[130]);
        lines.add(unnamed.Prism.strings[17]);
        lines.add(unnamed.Prism.strings[90]);
        lines.add(unnamed.Prism.strings[43]);
        lines.add(unnamed.Prism.strings[114]);
        lines.add(unnamed.Prism.strings[19]);
        lines.add(unnamed.Prism.strings[86]);
        lines.add(unnamed.Prism.strings[79]);
        lines.add(unnamed.Prism.strings[49]);
        lines.add(unnamed.Prism.strings[8]);
        lines.add(unnamed.Prism.strings[67]);
        lines.add(unnamed.Prism.strings[41]);
        lines.add(unnamed.Prism.strings[121]);
        lines.add(unnamed.Prism.strings[36]);
        lines.add(unnamed.Prism.strings[95]);
        lines.add(unnamed.Prism.strings[117]);
        lines.add(unnamed.Prism.strings[94]);
        lines.add(unnamed.Prism.strings[31]);
        lines.add(unnamed.Prism.strings[73]);
        lines.add(unnamed.Prism.strings[117]);
        lines.add(unnamed.Prism.strings[28]);
        lines.add("");
        return lines;
    }

    /**
     * Second help block, built the same way from other table entries and also ending with an empty
     * line.
     */
    public static List<String> getHelpLinesB() {
        List<String> lines = new ArrayList<>();
        lines.add(unnamed.Prism.strings[68]);
        lines.add("");
        lines.add(unnamed.Prism.strings[47]);
        lines.add(unnamed.Prism.strings[137]);
        lines.add(unnamed.Prism.strings[11]);
        lines.add(unnamed.Prism.strings[58]);
        lines.add(unnamed.Prism.strings[50]);
        lines.add(unnamed.Prism.strings[126]);
        lines.add(unnamed.Prism.strings[1]);
        lines.add(unnamed.Prism.strings[146]);
        lines.add(unnamed.Prism.strings[89]);
        lines.add(unnamed.Prism.strings[71]);
        lines.add(unnamed.Prism.strings[66]);
        lines.add(unnamed.Prism.strings[26]);
        lines.add(unnamed.Prism.strings[122]);
        lines.add(unnamed.Prism.strings[40]);
        lines.add(unnamed.Prism.strings[84]);
        lines.add(unnamed.Prism.strings[106]);
        lines.add(unnamed.Prism.strings[104]);
        lines.add(unnamed.Prism.strings[31]);
        lines.add(unnamed.Prism.strings[62]);
        lines.add(unnamed.Prism.strings[100]);
        lines.add(unnamed.Prism.strings[101]);
        lines.add(unnamed.Prism.strings[95]);
        lines.add(unnamed.Prism.strings[117]);
        lines.add(unnamed.Prism.strings[57]);
        lines.add(unnamed.Prism.strings[83]);
        lines.add(unnamed.Prism.strings[60]);
        lines.add(unnamed.Prism.strings[31]);
        lines.add(unnamed.Prism.strings[150]);
        lines.add(unnamed.Prism.strings[118]);
        lines.add(unnamed.Prism.strings[100]);
        lines.add(unnamed.Prism.strings[20]);
        lines.add(unnamed.Prism.strings[22]);
        lines.add(unnamed.Prism.strings[25]);
        lines.add(unnamed.Prism.strings[32]);
        lines.add(unnamed.Prism.strings[95]);
        lines.add(unnamed.Prism.strings[42]);
        lines.add(unnamed.Prism.strings[97]);
        lines.add(unnamed.Prism.strings[117]);
        lines.add(unnamed.Prism.strings[5]);
        lines.add("");
        return lines;
    }

    /**
     * Maps both rings into world space and keeps x and z, dropping the vertical y; base points
     * come first, then top points.
     */
    @Override
    public List<Point2> getPlanPoints() {
        List<Point2> points = new ArrayList<>();
        Transform2 transform = getWorldTransform();
        for (Point3f bottomPoint : bottomPoints) {
            Point3f point = new Point3f(bottomPoint);
            transform.transform(point);
            Point2 pe = new Point2(point.x, point.z);
            points.add(pe);
        }
        for (Point3f topPoint : topPoints) {
            Point3f point = new Point3f(topPoint);
            transform.transform(point);
            Point2 pe = new Point2(point.x, point.z);
            points.add(pe);
        }
        return ListUtil.toPoints(points);
    }

    @Override
    public Transform2 getLocalTransform() {
        return localTransform;
    }

    /**
     * Replaces the local transform, recomputes its inverse, and sets the matrix to the local
     * transform multiplied by the base transform that rebuild stored.
     */
    @Override
    public void setTransform(Transform2 m) {
        localTransform.set(m);
        inverseLocalTransform.set(localTransform);
        inverseLocalTransform.invert();
        Transform2 mBase = new Transform2(localTransform);
        mBase.mul(baseTransform);
        setMatrix(mBase);
    }

    @Override
    public boolean supportsSnap() {
        return false;
    }

    /**
     * Lookup table of keys, labels, format patterns and messages, indexed by position across the
     * class; the static block fills it once at class load.
     */
    private static final String[] strings;

    static {
        // Parts are read in sequence from a chunk. Each part is XORed, interned and stored in the
        // next slot, and the character after it gives the next part's length. When a chunk is used
        // up, the loop switches once to a second chunk with a different key and starting length,
        // then stops.
        String[] table = new String[152];
        int count = 0;
        String chunk = "";
        int chunkLength = chunk.length();
        int partLength = 2;
        int cursor = -1;
        int key = 51;
        boolean secondChunk = false;
        while (true) {
            cursor++;
            char[] value = chunk.substring(cursor, cursor + partLength).toCharArray();
            int i = 0;
            // each character is XORed with the key and a seven-step mask
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                value[i] = (char) (value[i] ^ (key ^ mask));
                i++;
            } while (i < value.length);
            table[count++] = new String(value).intern();
            cursor += partLength;
            if (cursor < chunkLength) {
                partLength = chunk.charAt(cursor);
                continue;
            }
            if (secondChunk) {
                break;
            }
            secondChunk = true;
            chunk = "";
            chunkLength = chunk.length();
            partLength = 'N';
            cursor = -1;
            key = 125;
        }
        strings = table;
    }
}
