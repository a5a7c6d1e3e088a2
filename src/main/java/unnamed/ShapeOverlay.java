package unnamed;

import annotations.NonNull;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform2;
import geometry.Vector3d;
import geometry.Vector3f;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

/**
 * Stores flags for shape features that get displayed in an overlay and
 * various visual settings.
 */

public class ShapeOverlay {

  public static final String keyFrameA;

  public static final String keyFrameC;

  public static final String keyPairA;

  public static final String keyFrameB;

  public static final String keyPairB;

  public static final String keyArc;

  private boolean showAxes = false;

  private boolean showGrid = false;

  private boolean showLabels = false;

  /**
   * The selected elements, or {@code null} if there is no selection.
   */
  private ElementGroup selection = null;

  /**
   * Contains the user data associated with the overlay.
   */
  private Object userData = null;

  private PropertyMap buffer = new PropertyMap();

  private boolean showArrows = false;

  private boolean showTicks = false;

  private boolean showNormals = false;

  private boolean showPoints = false;

  private Point3 origin = null;

  public ActionEvent2 annotation = null;

  public int segments = 0;

  public int stepCount = 0;

  /**
   * Controls the display of shape outline.
   */
  public boolean showOutline = false;

  /**
   * Controls the display of shape interior.
   */
  public boolean showFill = false;

  /**
   * Controls the display of caps.
   */
  public boolean showCaps = false;

  /**
   * Controls the display of shape corners.
   */
  public boolean showCorners = false;

  /**
   * Controls the display of lines that span outlines.
   */
  public boolean showLines = false;

  private boolean locked = false;

  /**
   * If {@code true}, the overlay is active and its pop-up label is shown.
   */
  private boolean active = false;

  /**
   * Pop-up label shown while the overlay is active.
   */
  private Overlay overlay;

  /**
   * Guide geometry collected by the point adjustments, keyed by guide type.
   */
  public static final PropertyBag cache;

  public Mode2 mode = Mode2.DEFAULT;

  private static ShapeOverlay instance;

  public Point3 getOrigin() {
    return origin;
  }

  public void setOrigin(Point3 origin) {
    this.origin = origin;
  }

  public boolean isActive() {
    return active;
  }

  public void updateActive(boolean active, GeometryFactory source, GeometryFactory destined) {
    // Remove the previous message first.
    if (this.active != active) {
      App.getContext().removeOverlay(overlay);
    }

    this.active = active;

    if (this.active) {
      // Display a new pop-up message.
      // Make sure we don't add the existing overlay again.
      if (overlay == null || App.getContext().getActiveOverlay() != overlay) {
        String title = Messages.format(strings[17], destined.getName(), source.getName());
        ColoredLabel label = new ColoredLabel(title, 100, 15);
        label.setColor(Color.red.darker());
        overlay = label;
        App.getContext().addOverlay(overlay);
      }
    }
  }

  public boolean isTransforming() {
    if (mode == null) {
      return false;
    }
    switch (mode) {
      case TRANSLATE:
      case ROTATE:
        return true;
      default:
        return false;
    }
  }

  public boolean isShowPoints() {
    return showPoints;
  }

  public void setShowPoints(boolean showPoints) {
    this.showPoints = showPoints;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isShowAxes() {
    return showAxes;
  }

  public boolean isShowGrid() {
    return showGrid;
  }

  public boolean isShowLabels() {
    return showLabels;
  }

  public boolean isShowArrows() {
    return showArrows;
  }

  public boolean isShowTicks() {
    return showTicks;
  }

  public boolean isShowNormals() {
    return showNormals;
  }

  public void setShowAxes(boolean axes) {
    this.showAxes = axes;
  }

  public void setShowGrid(boolean grid) {
    this.showGrid = grid;
  }

  public void setShowLabels(boolean labels) {
    this.showLabels = labels;
  }

  public void setShowArrows(boolean arrows) {
    this.showArrows = arrows;
  }

  public void setShowTicks(boolean ticks) {
    this.showTicks = ticks;
  }

  public void setShowNormals(boolean normals) {
    this.showNormals = normals;
  }

  public ElementGroup getSelection() {
    return selection;
  }

  public void setSelection(ElementGroup group) {
    this.selection = group;
  }

  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  public PropertyMap getBuffer() {
    return buffer;
  }

  public Attachment getScene() {
    return AppContext4.getAttachment();
  }

  @NonNull
  public static ShapeOverlay getInstance() {
    if (instance == null) {
      instance = new ShapeOverlay();
    }
    return instance;
  }

  public static Mode2 getMode() {
    return getInstance().mode;
  }

  public ShapeOverlay() {
    Log.log.debug(strings[31]);
  }

  public void reset() {
    showAxes = false;
    showGrid = false;
    showLabels = false;
    selection = null;
    userData = null;
    buffer.clear();

    // Remove description system message.
    updateActive(false, null, null);
  }

  public static void drawElements(Group group, Node2 target, boolean closed, boolean mark, String id, Color color, Transform2 xform, GeometryFactory pv) {
    if (cache == null || cache.size() == 0) {
      return;
    }
    AxisFrame frame = AppContext4.getAxisFrame(pv);
    Vector3f wx = frame.xAxis();
    Vector3f wy = frame.yAxis();
    Vector3f wz = frame.zAxis();

    // if there is a transformation matrix available apply it to wx, wy and wz.
    if (xform != null) {
      wx = new Vector3f(wx);
      xform.transform(wx);

      wy = new Vector3f(wy);
      xform.transform(wy);

      wz = new Vector3f(wz);
      xform.transform(wz);
    }

    String details = strings[12];
    for (int i = 0; i < cache.size(); i++) {
      String key = cache.keyAt(i);
      details += key + strings[8];

      if (key.equals(strings[32]) || key.equals(strings[33]) || key.equals(strings[7])) {
        Point3f w = (Point3f) cache.get(key);
        if (w == null) {
          continue;
        }

        // Select proper guide style name.
        String style;
        if (strings[30].equals(key)) {
          style = strings[40];
        } else {
          style = strings[28].equals(key) ? strings[26] : strings[27];
        }
        // Select proper anchor axis.
        Vector3f anchor = strings[30].equals(key) ? wx : strings[28].equals(key) ? wy : wz;

        // If the transform matrix has been specified, apply it to w.
        if (xform != null) {
          Point3f tw = new Point3f(w);
          xform.transform(tw);
          w = tw;
        }

        drawSegmentToVector(group, w, anchor, color, style, target, closed, mark, id);
      } else if (key.equals(strings[14]) || key.equals(strings[15]) || key.equals(strings[38])) {
        Point3f[] u = (Point3f[]) cache.get(key);
        if (u == null) {
          continue;
        }

        // Vector styles.
        String avs = strings[21].equals(key) ? strings[37] : strings[19].equals(key) ? strings[37] : strings[4];
        String acs = strings[21].equals(key) ? strings[1] : strings[19].equals(key) ? strings[4] : strings[1];

        // Frame vector a.
        Vector3f va = strings[21].equals(key) ? wx : strings[19].equals(key) ? wx : wy;

        // Frame vector b.
        Vector3f vb = strings[21].equals(key) ? wz : strings[19].equals(key) ? wy : wz;

        Point3f ufra = u[0];
        Point3f ufrb = u[1];

        // If the transform matrix has been specified, apply it to u.
        if (xform != null) {
          ufra = new Point3f(u[0]);
          xform.transform(ufra);
          ufrb = new Point3f(u[1]);
          xform.transform(ufrb);
        }

        drawFrameCorners(group, ufra.x, ufra.y, ufra.z, ufrb.x, ufrb.y, ufrb.z, va.x, va.y, va.z, vb.x, vb.y, vb.z, color, avs, acs, target, closed, mark, id);
      }
    }
  }

  public static void drawRayFromPoint(Group group, Point3 base, Vector3d dir, Color color, String style, ViewMode view, Node2 target, boolean closed, boolean mark, String id) {
    if (base == null || dir == null) {
      return;
    }
    ShapeOverlay.drawLineSegment(group, base.x, base.y, base.z, dir.x, dir.y, dir.z, color, style, target, closed, mark, id);
  }

  public static void drawSegmentToVector(Group group, Point3f base, Vector3f dir, Color color, String style, Node2 target, boolean closed, boolean mark, String id) {
    if (base == null || dir == null) {
      return;
    }
    ShapeOverlay.drawLineSegment(group, base.x, base.y, base.z, dir.x, dir.y, dir.z, color, style, target, closed, mark, id);
  }

  public static void drawRayFromPointDir(Group group, Point3 base, Vector3f dir, Color color, String style, Node2 target, boolean closed, boolean mark, String id) {
    if (base == null || dir == null) {
      return;
    }
    ShapeOverlay.drawLineSegment(group, base.x, base.y, base.z, dir.x, dir.y, dir.z, color, style, target, closed, mark, id);
  }

  public static void drawSegmentToDirection(Group group, Point3f base, Vector3d dir, Color color, String style, Node2 target, boolean closed, boolean mark, String id) {
    if (base == null || dir == null) {
      return;
    }
    ShapeOverlay.drawLineSegment(group, base.x, base.y, base.z, dir.x, dir.y, dir.z, color, style, target, closed, mark, id);
  }

  /**
   * Draws a line segment identified by a base point and a direction vector.
   */
  public static void drawLineSegment(Group group, double bx, double by, double bz, double dx, double dy, double dz, Color color, String style, Node2 target, boolean closed, boolean mark, String id) {
    // Shift point on both ends to make line segment long enough.
    final double RATIO = 1e3;
    final float ASINC = 0.0f;
    Lines.drawLine(group, bx - RATIO * dx, by - RATIO * dy, bz - RATIO * dz, bx + RATIO * dx, by + RATIO * dy, bz + RATIO * dz, color, style, false, ASINC, true, target, closed, mark, id);
  }

  public static void drawFrameArrows(Group group, Point3f origin, Point3f o, Vector3f a, Vector3f b, Color color, String stylea, String styleb, Node2 target, boolean closed, boolean mark, String id) {
    if (origin == null || o == null || a == null || b == null) {
      return;
    }

    // Lines along both frame axes.
    drawSegmentToVector(group, origin, a, color, stylea, target, closed, mark, id);
    drawSegmentToVector(group, origin, b, color, styleb, target, closed, mark, id);

    Vector3f n = Geometry2.vectorBetween(origin, o);
    float alpha = Geometry2.dotProduct(n, a);
    float beta = Geometry2.dotProduct(n, b);

    // Projections onto both axes.
    Point3f ha = new Point3f(origin.x + alpha * a.x, origin.y + alpha * a.y, origin.z + alpha * a.z);
    Point3f vb = new Point3f(origin.x + beta * b.x, origin.y + beta * b.y, origin.z + beta * b.z);

    // Frame rays from axes projections.
    Lines.drawLine(group, o.x, o.y, o.z, ha.x, ha.y, ha.z, color, strings[41], false, 0.0f, true, target, closed, mark, id);
    Lines.drawLine(group, o.x, o.y, o.z, vb.x, vb.y, vb.z, color, strings[22], false, 0.0f, true, target, closed, mark, id);

    // Frame cross-section.
    ArrayList<Point3f> px = new ArrayList<>();
    px.add(new Point3f(origin));
    px.add(ha);
    px.add(o);
    px.add(vb);
    Lines.drawPolyline(group, px, color, strings[34], false, true, target, closed, mark, id);
  }

  /**
   * Draws two lines through {@code origin} along the two span vectors. The
   * corner point is projected onto both lines and the projections, the
   * origin and the corner are connected to a quadrilateral frame.
   *
   * @param originX An X-coordinate of the frame origin point.
   * @param originY An Y-coordinate of the frame origin point.
   * @param originZ An Z-coordinate of the frame origin point.
   * @param ux An X-coordinate of the quadrilateral corner.
   * @param uy An Y-coordinate of the quadrilateral corner.
   * @param uz An Z-coordinate of the quadrilateral corner.
   * @param ax An X-coordinate of the first span vector.
   * @param ay An Y-coordinate of the first span vector.
   * @param az An Z-coordinate of the first span vector.
   * @param bx An X-coordinate of the second span vector.
   * @param by An Y-coordinate of the second span vector.
   * @param bz An Z-coordinate of the second span vector.
   * @param color Color used to draw line segment(s) in the shape.
   * @param styleA The name of the style for the line along the first span
   * vector.
   * @param styleB The name of the style for the line along the second span
   * vector.
   * @param target Target node passed on to the line drawing.
   * @param closed Flag passed on to the line drawing.
   * @param mark Flag passed on to the line drawing.
   * @param id Shape identifier.
   */
  public static void drawFrameCorners(Group group, double originX, double originY, double originZ, double ux, double uy, double uz, double ax, double ay, double az, double bx, double by, double bz, Color color, String styleA, String styleB, Node2 target, boolean closed, boolean mark, String id) {

    // Draw lines through the origin along the span vectors.
    drawLineSegment(group, originX, originY, originZ, ax, ay, az, color, styleA, target, closed, mark, id);
    drawLineSegment(group, originX, originY, originZ, bx, by, bz, color, styleB, target, closed, mark, id);

    double la = Math.sqrt(ax * ax + ay * ay + az * az);
    double lb = Math.sqrt(bx * bx + by * by + bz * bz);
    double lax = ax / la;
    double lay = ay / la;
    double laz = az / la;
    double lbx = bx / lb;
    double lby = by / lb;
    double lbz = bz / lb;
    // Find projections of U onto both vector directions.
    double dxa = ux - originX;
    double dya = uy - originY;
    double dza = uz - originZ;
    double projA = Geometry2.dot(dxa, dya, dza, lax, lay, laz);
    double projB = Geometry2.dot(dxa, dya, dza, lbx, lby, lbz);

    // The projection points.
    double uax = originX + projA * lax;
    double uay = originY + projA * lay;
    double uaz = originZ + projA * laz;
    double ubx = originX + projB * lbx;
    double uby = originY + projB * lby;
    double ubz = originZ + projB * lbz;

    // The other two lines (that together with the previous two span
    // a quadrilateral).
    Lines.drawLine(group, ux, uy, uz, uax, uay, uaz, color, strings[22], false, 0.0f, true, target, closed, mark, id);
    Lines.drawLine(group, ux, uy, uz, ubx, uby, ubz, color, strings[22], false, 0.0f, true, target, closed, mark, id);

    ArrayList<Point3f> px = new ArrayList<>();
    px.add(new Point3f((float) originX, (float) originY, (float) originZ));
    px.add(new Point3f((float) uax, (float) uay, (float) uaz));
    px.add(new Point3f((float) ux, (float) uy, (float) uz));
    px.add(new Point3f((float) ubx, (float) uby, (float) ubz));
    Lines.drawPolyline(group, px, color, strings[18], false, true, target, closed, mark, id);
  }

  public Point3[] computeEndpoints(Point3f a, Point3f b, Point3 origin, Vector3d originDir, Point3 ref, GeometryFactory frame) {
    Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);

    // Normalize to create direction vector.
    Vector3d arrowDir = new Vector3d(ab);
    if (ab.lengthSquared() != 0) {
      arrowDir.normalize();
    } else
      arrowDir = new Vector3d(1.0, 0.0, 0.0);

    AxisFrame frUtils = AppContext4.getAxisFrame(frame);
    Vector3f frx = frUtils.xAxis();
    Vector3f fry = frUtils.yAxis();
    Vector3f frz = frUtils.zAxis();

    // Endpoint B and A.
    Point3 bp, ap;

    if (origin != null) {

      // Project the origin point onto the line through A.
      ap = Geometry2.projectPoint(origin, a, arrowDir, false);
      if (Geometry2.vectorToPoint(a, ap) != null) {
        boolean pointsOnly = isShowPoints();
        boolean ashift = pointsOnly ? false : isShowArrows();
        boolean vshift = pointsOnly ? false : isShowTicks();
        boolean nshift = pointsOnly ? false : isShowNormals();
        if (ashift) {
          ap = Geometry2.shiftPoint(ap, frx, a, frx);
          cache.put(strings[30], new Point3f(a));
        } else if (vshift) {
          ap = Geometry2.shiftPoint(ap, fry, a, fry);
          cache.put(strings[28], new Point3f(a));
        } else if (nshift) {
          ap = Geometry2.shiftPoint(ap, frz, a, frz);
          cache.put(strings[25], new Point3f(a));
        }
      }

      // The second endpoint is offset from the first by AB.
      bp = new Point3(ap.x + ab.x, ap.y + ab.y, ap.z + ab.z);
    } else {
      // Intersect the ray from B with the reference ray, then step back by AB.
      bp = Geometry2.intersectPoint(b, arrowDir, ref, originDir);
      ap = Geometry2.scalePoint(bp, ab, -1.0);
    }
    return new Point3[] { bp, ap };
  }

  /**
   * Computes an adjusted endpoint for the segment between the two points,
   * using the axis frame of the given factory and the flags stored in this
   * overlay.
   *
   * @deprecated Use {@link ShapeOverlay#computeAdjustedPoint} instead.
   *
   * @param p The first {@code Point3f} that represents a starting point.
   * @param q The second {@code Point3f} that represents an ending point.
   * @param frame The factory whose axis frame is used.
   * @return The adjusted point.
   */
  @Deprecated
  public Point3 computeEndpoint(final Point3f p, final Point3f q, GeometryFactory frame) {
    return computeAdjustedPoint(p, q, AppContext4.getAxisFrame(frame), isShowArrows(), isShowTicks(), isShowNormals(), isShowPoints());
  }

  /**
   * Method creates an endpoint based on point and configuration flags.
   *
   * @param p The first {@code Point3f} indicating a starting point.
   * @param q The second {@code Point3f} indicating an ending point.
   * @param frame The axis frame, or {@code null} to use the unit axes.
   *
   * @param arrows Indicates if the point must lie on the abscissa axis.
   * @param ticks Indicates if the point must lie on the ordinate axis.
   * @param normals Indicates if the point must lie on the applicate axis.
   * @param showPoints Indicates if only solid point representation is to be
   * shown. Overrides the above flags if set to {@code true}.
   * 
   * @return The adjusted point.
   */
  public static Point3 computeAdjustedPoint(final Point3f p, final Point3f q, AxisFrame frame, boolean arrows, boolean ticks, boolean normals, boolean showPoints) {
    final double THRESHOLD = 0.1;

    Point3f result = p;
    Vector3f frx = frame != null ? frame.xAxis() : Geometry2.unitX();
    Vector3f fry = frame != null ? frame.yAxis() : Geometry2.unitY();
    Vector3f frz = frame != null ? frame.zAxis() : Geometry2.unitZ();

    Vector3d ab = Geometry2.direction(q.x, q.y, q.z, p.x, p.y, p.z);

    cache.clear();
    if (ab != null) {

      // Solid points visualization overrides the following flags.
      arrows = showPoints ? false : arrows;
      ticks = showPoints ? false : ticks;
      normals = showPoints ? false : normals;

      // Reset individual bias flags 
      // if both are jointly set.
      boolean axby_bias = arrows && ticks;
      arrows = axby_bias ? false : arrows;
      ticks = axby_bias ? false : ticks;
      normals = axby_bias ? false : normals;

      boolean axbz_bias = arrows && normals;
      arrows = axbz_bias ? false : arrows;
      ticks = axbz_bias ? false : ticks;
      normals = axbz_bias ? false : normals;

      boolean bybz_bias = ticks && normals;
      arrows = bybz_bias ? false : arrows;
      ticks = bybz_bias ? false : ticks;
      normals = bybz_bias ? false : normals;

      double xangle = Geometry2.angle(p.x, p.y, p.z, q.x, q.y, q.z, frx.x, frx.y, frx.z);
      double yangle = Geometry2.angle(p.x, p.y, p.z, q.x, q.y, q.z, fry.x, fry.y, fry.z);
      double zangle = Geometry2.angle(p.x, p.y, p.z, q.x, q.y, q.z, frz.x, frz.y, frz.z);

      if (arrows) {
        result = Geometry2.snapPoint(p, frx, q, frx);
        cache.put(strings[30], q);
      } else if (ticks) {
        result = Geometry2.snapPoint(p, fry, q, fry);
        cache.put(strings[28], q);
      } else if (normals) {
        result = Geometry2.snapPoint(p, frz, q, frz);
        cache.put(strings[25], q);
      } else if (axby_bias) {
        // Check two angles, choose point on the ordinate first.
        if (yangle < THRESHOLD) {
          // Shift the point onto ordinate axis.
          result = Geometry2.snapPoint(p, fry, q, fry);
          cache.put(strings[28], q);
        } else if (xangle < THRESHOLD) {
          // Shift the point onto abscissa axis.
          result = Geometry2.snapPoint(p, frx, q, frx);
          cache.put(strings[30], q);
        } else {
          result = Geometry2.pointAlongAxis(p, q, frz, false);
          cache.put(strings[19], new Point3f[] { q, new Point3f(result) });
        }
      } else if (axbz_bias) {
        // Check two angles, choose point on the abscissa first.
        if (xangle < THRESHOLD) {
          // Shift the point onto abscissa axis.
          result = Geometry2.snapPoint(p, frx, q, frx);
          cache.put(strings[30], q);
        } else if (zangle < THRESHOLD) {
          // Shift the point onto applicate axis.
          result = Geometry2.snapPoint(p, frz, q, frz);
          cache.put(strings[25], q);
        } else {
          result = Geometry2.pointAlongAxis(p, q, fry, false);
          cache.put(strings[21], new Point3f[] { q, new Point3f(result) });
        }
      } else if (bybz_bias) {
        // Check two angles, choose point on the ordinate first.
        if (yangle < THRESHOLD) {
          // Shift the point onto ordinate axis.
          result = Geometry2.snapPoint(p, fry, q, fry);
          cache.put(strings[28], q);
        } else if (zangle < THRESHOLD) {
          // Shift the point onto applicate axis.
          result = Geometry2.snapPoint(p, frz, q, frz);
          cache.put(strings[25], q);
        } else {
          result = Geometry2.pointAlongAxis(p, q, frx, false);
          cache.put(strings[42], new Point3f[] { q, new Point3f(result) });
        }
      }
    }
    return new Point3(result);
  }

  /**
   * Returns a detailed string representation of the values stored in the
   * {@code ShapeOverlay} instance.
   * 
   * @return A string representation of the overlay, one field per line.
   */
  @Override
  public String toString() {
    StringBuilder out = new StringBuilder();
    Field[] fs = ShapeOverlay.class.getDeclaredFields();
    for (Field f : fs) {
      String val = fieldValue(f.getName());
      if (val != null) {
        out.append("\n").append(f.getName()).append(strings[0]).append(val);
      }
    }

    return out.toString();
  }

  private String fieldValue(String f) {
    if (f == null) {
      return null;
    }

    if (f.equals(strings[2])) {
      return Boolean.toString(showGrid);
    } else if (f.equals(strings[23])) {
      return Boolean.toString(showLabels);
    } else if (f.equals(strings[29])) {
      return Boolean.toString(showAxes);
    } else if (f.equals(strings[6])) {
      return Boolean.toString(showOutline);
    } else if (f.equals(strings[35])) {
      return Boolean.toString(showFill);
    } else if (f.equals(strings[10])) {
      return Boolean.toString(showCaps);
    } else if (f.equals(strings[11])) {
      return Boolean.toString(showCorners);
    } else if (f.equals(strings[39])) {
      return Boolean.toString(showLines);
    } else if (f.equals(strings[16])) {
      return annotation != null ? annotation.toString() : strings[20];
    } else if (f.equals(strings[13])) {
      return Integer.toString(segments);
    } else if (f.equals(strings[9])) {
      return Integer.toString(stepCount);
    } else if (f.equals(strings[36])) {
      return (selection != null) ? (selection.toString()) : strings[24];
    } else {
      return null;
    }
  }

  public void drawEndpoint(Segments segs, int i, boolean closed, Group branch, Color color, Node2 target) {

    List<Point3f> pts = segs.getPoints(strings[5], (Transform2) null);

    if (i >= 0 && i < pts.size() && !closed && (i == 0 || i == pts.size() - 1)) {
      Point3f ip = pts.get(i);
      int pi = i == 0 ? i : Math.max(0, pts.size() - 2);
      Vector3f dir = segs.getTangent(strings[3], pi, null);
      ShapeOverlay.drawSegmentToVector(branch, ip, dir, Styles.pointSegments, strings[4], target, true, true, "");
    }
  }

  /**
   * Has length 43
   */
  private static final String[] strings;

  static {
    // Decodes the string table from two packed pools of length-prefixed parts.
    String[] decoded = new String[43];
    int count = 0;
    String pool = "";
    int poolLength = "".length();
    char partLength = '\u0003';
    int pos = -1;
    int key = 20;
    boolean secondPool = false;
    while (true) {
      String part = pool.substring(++pos, pos + partLength);
      char[] chars = part.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 97;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 14;
            break;
          case 3:
            mask = 90;
            break;
          case 4:
            mask = 25;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 21;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      } while (++j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < poolLength) {
        partLength = pool.charAt(pos);
        continue;
      }
      if (secondPool) {
        break;
      }
      pool = "";
      poolLength = "".length();
      partLength = '\u0006';
      pos = -1;
      key = 2;
      secondPool = true;
    }
    strings = decoded;
    keyArc = strings[42];
    keyFrameA = strings[30];
    keyFrameC = strings[25];
    keyPairA = strings[19];
    keyPairB = strings[21];
    keyFrameB = strings[28];

    cache = new PropertyBag();
  }

  /** Whether the handles of shapes are left out of the drawing. */
  public boolean hideHandles = false;

  /** The values a drag keeps while it goes on. */
  public PropertyMap getState() {
    return buffer;
  }

  public static ShapeOverlay current() {
    return getInstance();
  }
}
