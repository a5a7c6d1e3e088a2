/*
 * Models a connection whose cross-section is either rectangular, shown as an open box, or round,
 * shown as an open cylinder; a string parameter picks the branch. configure builds the nominal
 * shape, base outline and surface from frame, width, height and depth. initContour seeds a
 * contour, fitContour moves it onto a plane fitted to samples from a scan image, and recompute
 * derives contourFrame, the two lengths and outlinePoints from that contour. Identifier suffix
 * decides left or right side, and a peer found through MotionConfig.findPeer supplies the other
 * side for distances, depth, joined texts, renamed properties and joint profiles. All literal text
 * comes from a table filled in the static initializer.
 */
package unnamed;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Transform;
import geometry.Vector3d;
import geometry.Vector3f;

import annotations.DisplayString;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;

public class ContourShape extends Connection2
{
  /**
   * Returned by getTypeId.
   */
  public static final int TYPE_ID = 3504;

  /**
   * Scales the larger fitted length into displaySize in recompute; a 40 by 20 rectangle gives 0.15
   * * 40 = 6.
   */
  private static final float DEFAULT_FRACTION = 0.15f;

  /**
   * Point count of the round base outline built in configure.
   */
  public static final int SEGMENTS = 32;

  /**
   * Nominal outline in the base frame; only configure replaces it, so it follows width and height
   * rather than the fitted contour.
   */
  private List<Point3f> baseOutline = new ArrayList<>();

  @Override
  public List<Point3f> getBaseOutline()
  {
    return baseOutline;
  }

  /**
   * Can return null: recompute clears the list first and only refills it when the contour is
   * tracked and has enough points.
   */
  @Override
  public List<Point3f> getOutlinePoints()
  {
    return outlinePoints;
  }

  /**
   * For the rectangular case this holds the contour list itself, for the round case 32 points on
   * the fitted circle.
   */
  private List<Point3f> outlinePoints = new ArrayList<>();

  /**
   * Assigned from fixed positions of the string table at the end of the static initializer.
   */
  public static final String KIND_A;
  private static final String KIND_B;
  public static final String NAME_KEY;

  /**
   * Keys that are kept on the left side only.
   */
  private static final Map<String, String> PASSTHROUGH_KEYS;
  /**
   * Keys that are renamed on the right side and dropped on the left side.
   */
  private static final Map<String, String> RENAMED_KEYS;

  /**
   * Table filled once by the static initializer; every key, label and message in this class is
   * read from it by index.
   */
  private static final String[] strings;

  /**
   * 3D shape shown for the outline
   */
  private Column shapeNode = null;
  /**
   * Length of the contour along its first axis
   */
  private double lengthU;
  /**
   * Length of the contour along its second axis
   */
  private double lengthV;

  /**
   * Name taken from the parameters in configure; getName falls back to it when no names are
   * stored.
   */
  private String customName = null;
  /**
   * Surface built in configure and used by distanceTo for the rectangular case when no projected
   * surface applies.
   */
  private Surface surface;

  public ContourShape()
  {
  }

  /**
   * Creates the connection.
   */
  public ContourShape(final AppContext2 app, final ConnectOptions options)
  {
    super(app, options);
  }

  @Override
  public void initialize(final AppContext2 app,
                         final ConnectOptions options)
  {
    super.initialize(app, options);
  }

  /**
   * Rebuilds the nominal 3D shape, base outline and surface; with no parameters it returns early
   * and keeps the previous shape node.
   */
  @Override
  public void configure(final LoadOptions loadOptions)
  {
    super.configure(loadOptions);
    if (parameters == null)
    {
      // nothing to set up without parameters
      return;
    }

    // Cleared first so a failure while building leaves no stale node from an earlier
    // configuration.
    shapeNode = null;
    // The shape spans the frame from z = -depth up to z = 0, so the frame origin sits at the
    // centre of the top face.
    final Point3 p1 = frame.toGlobal(0.0, 0.0, -depth); //centerBottom
    final Point3 p2 = frame.toGlobal(0.0, 0.0, 0.0); //centerTop

    // Rectangular branch: a box over the full width and height, open at the first and last faces.
    if (getParameter(strings[14]).equals(strings[98]))
    {
      shapeNode = new BoxShape(null, getContext());
      ((BoxShape) shapeNode).setBox(frame, -width / 2, -height / 2, -depth,
        width / 2, height / 2, 0);
      ((BoxShape) shapeNode).setFaces(new boolean[]{false, true, true, true, true, false});
      shapeNode.setVisible(true);
      // The plane surface passes through the first three corners of the base rectangle.
      baseOutline = frame.rectangle(0, 0, 0, width, height);
      surface = new PlaneSurface(baseOutline.get(0),
                                 baseOutline.get(1),
                                 baseOutline.get(2));
    }
    else
    {
      // Round branch: a cylinder of radius width / 2 from bottom centre to top centre with both
      // caps off.
      shapeNode = new CylinderShape(null, getContext());
      ((CylinderShape) shapeNode).setAxis(p1, p2, 0.5 * width);
      ((CylinderShape) shapeNode).setCaps(new boolean[] {false, false});
      shapeNode.update();
      shapeNode.setVisible(true);
      // Base outline with SEGMENTS points on the same radius; the polygon surface is built from
      // it.
      baseOutline = Arrays.asList(CirclePoints.create(frame, 0.5 * width, SEGMENTS));
      surface = new PolygonSurface(baseOutline, false);
    }

    if (shapeNode != null)
    {
      shapeNode.setStyle(strings[125], false);
      shapeNode.setColor(Color.YELLOW, false, false);
      shapeNode.setTag(strings[48]);
    }

    final String name = (String) parameters.get(strings[30]);
    // An existing name is kept, but customName below is overwritten with the parameter value every
    // time, even when it is null.
    if (getName() == null || getName().isEmpty())
    {
      setName(name, false);
    }
    customName = name;
  }

  @Override
  public PropertyMap getDistanceProperties()
  {
    // Besides the geometry entries, adds the in-plane offsets between this side's fitted contour
    // and the peer's frame 1.
    final PropertyMap props = new PropertyMap();
    addGeometry(props, -1, getTypeKey(), frame, width, height, contourFrame, getContext());

    final Connection2 peer = MotionConfig.findPeer(this);
    final AxisFrame left = peer != null ? peer.getFrame(1) : null;
    // Both the peer's frame and a fitted contour frame are needed; otherwise only the geometry
    // entries are returned.
    if (left != null && contourFrame != null)
    {
      // Left and right positions are swapped by side so the difference always points the same way,
      // and it is expressed in the left side's base frame.
      final Point3 leftPos = isLeftSide() ? contourFrame.getOrigin() : left.getOrigin();
      final Point3 rightPos = isLeftSide() ? left.getOrigin() : contourFrame.getOrigin();
      final AxisFrame baseFrame = isLeftSide() ? frame : peer.frame;

      final Vector3d pos = Geometry2.difference(leftPos, rightPos);
      final Vector3d posOnBaseFrame = baseFrame.toLocal(pos.x, pos.y, pos.z);
      // Only magnitudes are stored: a local difference of (3, -4, z) yields 3 and 4.
      final double distanceX = Math.abs(posOnBaseFrame.x);
      final double distanceY = Math.abs(posOnBaseFrame.y);
      props.put(LabelParser.create(strings[128], -1, -1, false, false, false, false, false), Math.abs(distanceX));
      props.put(LabelParser.create(strings[88], -1, -1, false, false, false, false, false), Math.abs(distanceY));

    }
    return props;
  }

  @Override
  public double getDepthOffset()
  {
    // Depth offset is the out-of-plane gap between this contour and the peer's frame 1, measured
    // in the left side's base frame, scaled and clamped.
    if(contourFrame!= null && frame!= null)
    {
      final Connection2 peer = MotionConfig.findPeer(this);
      if (peer == null)
      {
        return 0;
      }

      final AxisFrame left = peer != null ? peer.getFrame(1) : null;
      if(left == null)
      {
        return 0;
      }
      final Point3 leftPos = isLeftSide() ?contourFrame.getOrigin() : left.getOrigin();
      final Point3 rightPos = isLeftSide() ?left.getOrigin() : contourFrame.getOrigin();
      final AxisFrame baseFrame = isLeftSide() ?frame : peer.frame;

      final Vector3d pos = Geometry2.difference(leftPos,rightPos);
      final Vector3d posOnBaseFrame = baseFrame.toLocal(pos.x,pos.y,pos.z);
      final double distanceZ = Math.abs(posOnBaseFrame.z);
      // With depthScale 0.5, a gap of 10 and maxDepth 3 the result is min(5, 3) = 3; missing
      // frames or peer give 0.
      return Math.min(MotionConfig.depthScale * distanceZ,MotionConfig.maxDepth);

    }
    return 0;
  }

  //-------------------------------------------------------------------
  //                    EVENT HANDLING
  //-------------------------------------------------------------------

  @Override
  public boolean canEdit(final ShapeOverlay overlay,
                         final Node2 node)
  {
    // Locked connections refuse editing; the overlay and node are not consulted.
    if (isLocked())
    {
      return false;
    }

    return true;
  }

  @Override
  public boolean handleMouse(final ShapeOverlay overlay,
                             final Node2 triad,
                             final ActionEvent2 mouse,
                             final int x, final int y,
                             final Point3 pickPoint,
                             final boolean first,
                             final Document4 doc)
  {
    // Builds a pick ray from the current and pressed mouse positions and sends it to surface or
    // contour picking depending on the orientation axis and shape parameter.
    boolean success = false;
    //get the joint orientation for resolving with respect to the joint
    final JointOrientation orientation = new JointOrientation(triad);
    final int side = orientation.axisX;
    // With an active joint orientation picks are resolved in the frame it supplies, otherwise in
    // the fitted contour frame, which may be null before recompute.
    AxisFrame resolveInSystem = orientation.isActive() ? orientation.resolveFrame(this) : contourFrame;
    final PickRay line = new PickRay(triad, new Point2(x, y),
                                     new
                                     Point2(mouse.pressX, mouse.pressY), getContext());
    final Point3 startCoord = line.getStart();
    final Point3 endCoord = line.getEnd();
    switch (side)
    {
      // Axis 2 only picks on the surface in the rectangular case; otherwise nothing changes and
      // false is returned.
      case 2:
        if (getParameter(strings[141]).equals(strings[98]))
        {
          success = pickOnSurface(overlay, resolveInSystem, startCoord, endCoord, false);
        }
        break;
      default:
        // Surface picking here also passes whether an active annotation is present on the overlay.
        if (getParameter(strings[141]).equals(strings[98]))
        {
          success = pickOnSurface(overlay, resolveInSystem, startCoord, endCoord,
            overlay.annotation != null && overlay.annotation.active);
        }
        else
        {
          success = pickOnContour(overlay,
            resolveInSystem,
            startCoord,
            endCoord);
        }
        break;
    }
    // On success intersections are cleared before listeners are told and derived values are
    // recomputed.
    if (success)
    {
      // refresh intersections
      clearIntersections();
      fireChanged();
      //Recompute derived parameters
      recompute();
    }
    return success;
  }

  @Override
  public Mode2[] getModes(final Node2 triad)
  {
    return Modes.DEFAULT;
  }

  @Override
  public void recompute()
  {
    // Derives contourFrame, lengthU, lengthV, outlinePoints and displaySize from the contour; both
    // contourFrame and outlinePoints are reset first so callers see null when the contour cannot
    // be used.
    super.recompute();
    contourFrame = null;
    outlinePoints = null; // Force re-calculation as needed

    // Untracked connections keep the nulls and the old length fields; getLengthU and getLengthV
    // then fall back to width and height.
    if (contour != null && tracked)
    {
      final Vector3d n = Normals.of(contour); //Normal
      Point3f center = null;
      Vector3d xAxis = null, yAxis = null;
      if (getParameter(strings[141]).equals(strings[98]))
      {
        // The rectangular fit needs exactly four points; any other count returns with no frame and
        // no outline.
        if (contour.size() != 4)
        {
          return;
        }
        else
        {
          //Just figure out the rectangle by going through the points
          lengthU = Geometry2.distance(contour.get(0), contour.get(1));
          lengthV = Geometry2.distance(contour.get(1), contour.get(2));
          center = Geometry2.midpoint(contour.get(0), contour.get(2));
          final Vector3f xUser = Geometry2.direction(contour.get(0), contour.get(1));
          final Vector3f yUser = Geometry2.direction(contour.get(1), contour.get(2));
          xAxis = Geometry2.projectOntoPlane(xUser, n, false);
          xAxis.normalize();
          yAxis = Geometry2.projectOntoPlane(yUser, n, false);
          yAxis.normalize();
        }
      }
      else
      {
        // The circle is defined by its first three points, so two or fewer return with no frame
        // and no outline.
        if (contour.size() <= 2)
        {
          return;
        }

        //Define center as center of the circle through the first three points
        center = new Point3f(CircleMath.circumcenter(contour.get(0), contour.get(1),
          contour.get(2)));
        // Diameter is twice the centre-to-point distance, and both lengths equal it.
        lengthU = 2 * Geometry2.distance(center, contour.get(0));
        lengthV = lengthU;
        //Project the frame's axes into the plane of the points
        xAxis = Geometry2.projectOntoPlane(frame.getXAxis(), n, false);
        xAxis.normalize();
        yAxis = Geometry2.projectOntoPlane(frame.getYAxis(), n, false);
        yAxis.normalize();
      }
      contourFrame = new AxisFrame();
      contourFrame.setOrigin(center);
      contourFrame.setAxes(xAxis, yAxis, false, false);
      if (getParameter(strings[141]).equals(strings[98]))
      {
        this.outlinePoints = contour;
      }
      else
      {
        this.outlinePoints = Arrays.asList(CirclePoints.create(contourFrame, getLengthU() / 2, 32));
      }

      // this describes the general size of the surface
      displaySize = DEFAULT_FRACTION * (float) Math.max(lengthU, lengthV);
      updateDisplay();
    }
  }

  @Override
  public Column getShapeNode()
  {
    return shapeNode;
  }

  @Override
  public void buildScene(final BranchGroup appendChildHere,
                         final Node2 forTriad, RenderHint hint)
  {
    // Two paths: with an active joint orientation only the contour, base outline and decorations
    // are drawn; otherwise the state hint picks a style prefix, then the shape, base outline,
    // crosshair and fitted outline are drawn.
    final int stateHint = getDisplayState(true);

    final String viewKey = toViewKey(forTriad.getViewName());

    if (new JointOrientation(forTriad).isActive())
    {
      final List<Point3f> contourPoints = getOutlinePoints();
      final List<Point3f> basePoints = getBaseOutline();
      drawContour(appendChildHere, contourPoints, basePoints,
        frame, forTriad, MotionConfig.showShapes, false,
        false,
        true,
        getLineStyle(), "", true, isSelected(), isHighlighted(), stateHint, getLayer(), -1);
      drawDecorations(appendChildHere, forTriad);
      // Returning here skips the state-dependent styling below.
      return;
    }

    final String prefix;
    // Hint 1 and 0 each have their own prefix; -1 and any other value share one.
    switch (stateHint)
    {
      case 1:
        prefix = strings[77];
        break;
      case 0:
        prefix = strings[28];
        break;
      case -1:
        prefix = strings[33];
        break;
      default:
        prefix = strings[33];
        break;
    }

    final String stateKey = Node2.styleKey(SelectionState.UNSELECTED, prefix, null,forTriad);
    final Color lineColor = VisualStyles.color(stateKey);

    // Shape, base outline and crosshair appear only when shapes are enabled in MotionConfig and
    // configure has built a node.
    if (MotionConfig.showShapes && shapeNode != null)
    {
      final RenderNode node =
        shapeNode.createNode(forTriad, this).node;
      if (node != null)
      {
        appendChildHere.addChild(node);
      }

      Lines.draw(appendChildHere, getBaseOutline(), lineColor, strings[132], true, false, 0.0f, false,
        forTriad, isSelected(), isHighlighted(), viewKey);

      // our own crosshair
      final double maxSize = 0.3 * Math.min(getExtentX(),
                                            getExtentY());
      drawCrosshair(appendChildHere, forTriad, frame,maxSize, 1, strings[21],
        getLayer(), isSelected(), isHighlighted(), viewKey);
    }

    if (tracked) {
      // The fitted outline is drawn only with at least three points, the minimum for a closed
      // line.
      if (getOutlinePoints() != null && getOutlinePoints().size() >= 3) {
        Lines.draw(appendChildHere, getOutlinePoints(), lineColor,
                     prefix, true, false, 0.0f, false,
          forTriad, isSelected(), isHighlighted() , viewKey);
      }
    }
    drawDecorations(appendChildHere, forTriad);
  }

  @Override
  public void paint(final Node2 node,
                    final Graphics2D g2)
  {
    // Draws vertex markers for the contour and the labels; labels are painted in both branches.
    final Color depthColor = Node2.styleColor(SelectionState.SELECTED_VERTEX, "",
      getLayer(), null, node);

    final List<Point3> transformedPoints = toViewPoints(contour);
    // Markers need view points, a frame and more than one vertex.
    if (!CollectionUtils.isEmpty(transformedPoints) && this.frame != null && getVertexCount() > 1)
    {
      final JointOrientation orientation = new JointOrientation(node);
      if (orientation.isActive() || isSelected())
      {
        for (int i = 0; i < transformedPoints.size(); i++)
        {
          // The selected vertex is drawn with marker shape 12 and the selected composite; all
          // others use shape 6 and the default composite.
          int shapeId =
            i != getSelectedVertex() ? 6 : 12;
          Composite composite =
            i != getSelectedVertex() ? VisualStyles.DEFAULT_COMPOSITE : VisualStyles.SELECTED_COMPOSITE;
          BitFlags.drawMarker(
            transformedPoints.get(i), shapeId, node,
            g2, getLayer(), depthColor, true, true, composite, false);
        }

      }
      paintLabels(node, g2);
    }
    else
    {
      paintLabels(node, g2);
    }
  }

  //-------------------------------------------------------------------
  //                     ACCESSOR METHODS
  //-------------------------------------------------------------------

  @Override
  public List<String> getKeys()
  {
    return super.getKeys();
  }

  @Override
  public void importKeys(final List<String> importedKeys,
                         final Criteria restrictions)
  {
    // After the keys are imported the shape is rebuilt before derived values, so recompute sees
    // the new frame and parameters, and listeners are notified last.
    super.importKeys(importedKeys, restrictions);
    configure((LoadOptions) null);
    recompute(); //Recompute derived values
    notifyChanged();
  }

  @Override
  public int getTypeId()
  {
    return TYPE_ID;
  }

  @Override
  public double distanceTo(final double x,
                           final double y,
                           final double z)
  {
    // Starts at positive infinity, so with no usable surface and no shape node no finite distance
    // is returned.
    double distance = Double.POSITIVE_INFINITY;
    // A tracked contour measures against its fitted frame, an untracked one against the nominal
    // frame.
    final AxisFrame axis = tracked ? contourFrame : frame;
    if (getParameter(strings[141]).equals(strings[98]))
    {
      // if projected to a surrogate plane, use that surrogate surface
      final Surface s = (tracked && this.projectedSurface !=
                                    null) ? this.projectedSurface : this.surface;
      if (s != null && s.isValid())
      {
        distance = s.signedDistance(x, y, z); //custom signed distance
      }
    }
    else
    {
      //Get x/y parametrization
      final double xCoord = axis.localX(x, y, z);
      final double yCoord = axis.localY(x, y, z);
      //Get distance
      distance = Math.abs(CircleMath.distanceToCircle(xCoord, yCoord, 0.0, 0.0,
        this.getLengthU() / 2));
      //Positive always, shape to be taken into account by caller
    }

    //Combined with own opinion
    if (shapeNode != null)
    {
      // The shape node's distance wins when its magnitude is smaller, so its sign can replace the
      // positive circle distance.
      final double distanceOfShape = shapeNode.distance(x, y, z);
      if (Math.abs(distanceOfShape) < Math.abs(distance))
      {
        distance = distanceOfShape;
      }
    }

    return distance;
  }

  @Override
  public Bounds getBounds()
  {
    // Union of the shape node's bounds and the fitted outline; empty when neither exists.
    final Bounds b = new Bounds();
    if (shapeNode != null)
    {
      b.include(shapeNode.bounds());
    }
    if (!CollectionUtils.isEmpty(getOutlinePoints()))
    {
      b.include(BoundsUtils.of(getOutlinePoints()));
    }
    return b;
  }

  @Override
  public List<Point3> getProjections(final Point3 pAside)
  {
    return null;
  }

  @Override
  public String getName()
  {
    // Stored names win; then customName; an empty string when both are missing.
    if (CollectionUtils.isEmpty(names))
    {
      return customName != null ? customName : "";
    }
    else
    {
      return names.get(0);
    }
  }

  @Override
  public int getOrientationState()
  {
    // Checks seven label keys in a fixed order and returns the first state other than 1; the
    // result is 1 only when all seven report 1.
    final LabelParser mpf = LabelParser.parse(strings[55]);
    final int ret1 = (getState(mpf));
    if (ret1 != 1)
    {
      return ret1;
    }

    final LabelParser mpf2 = LabelParser.parse(strings[40]);
    final int ret2 = (getState(mpf2));
    if (ret2 != 1)
    {
      return ret2;
    }

    final LabelParser mpf3 = LabelParser.parse(strings[73]);
    final int ret3 = (getState(mpf3));
    if (ret3 != 1)
    {
      return ret3;
    }

    final LabelParser mpf4 = LabelParser.parse(strings[127]);
    final int ret4 = (getState(mpf4));
    if (ret4 != 1)
    {
      return ret4;
    }

    final LabelParser mpf5 = LabelParser.parse(strings[102]);
    final int ret5 = (getState(mpf5));
    if (ret5 != 1)
    {
      return ret5;
    }

    final LabelParser mpf6 = LabelParser.parse(strings[79]);
    final int ret6 = (getState(mpf6));
    if (ret6 != 1)
    {
      return ret6;
    }

    final LabelParser mpf7 = LabelParser.parse(strings[51]);
    final int ret7 = (getState(mpf7));
    if (ret7 != 1)
    {
      return ret7;
    }

    return 1;
  }

  @Override
  public String getSummary()
  {
    return super.getSummary();
  }

  @Override
  @Deprecated
  public String getLegacyType()
  {
    // The identifier parameter is tested first, then the shape parameter case-insensitively
    // against two entries; anything else falls back to the type key.
    String id = getParameter(strings[107]);
    if (id != null && strings[100].equalsIgnoreCase(id))
    {
      return strings[69];
    }
    String customs = getParameter(strings[141]);
    if (strings[94].equalsIgnoreCase(customs))
    {
      return strings[94];
    }
    if (strings[98].equalsIgnoreCase(customs))
    {
      return strings[98];
    }
    // fallback
    return getTypeKey();
  }

  @Override
  public Date getLeftDate()
  {
    // Returns the current time, created on each call, for a scanned left side; null otherwise.
    return isScanned() && isLeftSide() ? new Date() : null;
  }

  public boolean isLeftSide()
  {
    // Side is decided only by the identifier's suffix; every peer lookup and left/right swap in
    // this class depends on it.
    return getIdentifier().endsWith(strings[105]);
  }

  @Override
  public Date getRightDate()
  {
    return isScanned() && !isLeftSide() ? new Date() : null;
  }

  @Override
  protected LabelParser mapProperty(LabelParser key)
  {
    // Renamed keys are dropped on the left side and renamed on the right; passthrough keys survive
    // on the left only; other keys are returned unchanged.
    if (key == null)
    {
      return null;
    }
    LabelParser ret = null;
    final boolean leftside = isLeftSide();
    final String newKey = RENAMED_KEYS.get(key.baseName);
    if (newKey != null)
    {
      // The new key is built by text replacement of the base name in the source, which replaces
      // every occurrence in that source.
      ret = leftside ? null : new LabelParser(key.source.replace(key.baseName, newKey)); // map to new name
    }
    else if (PASSTHROUGH_KEYS.containsKey(key.baseName)) // kept on the left side only
    {
      ret = leftside ? key : null;
    }
    else
    { // key untouched
      ret = key;
    }
    if (ret == null)
    {
      return null;
    }
    return ret;
  }

  @Override
  public String getJoinedTitle()
  {
    Connection2 right = MotionConfig.findPeer(this);
    // Titles are joined through joinDescriptions with the left side first, whichever side this is.
    return joinDescriptions(getTitle(), right != null ? right.getTitle() : null, isLeftSide(), strings[78]);
  }

  @Override
  public String getJoinedDescription()
  {
    // Descriptions are ordered left side first; blank parts are dropped and two non-blank parts
    // are joined with a newline.
    boolean leftside = isLeftSide();
    Connection2 right = MotionConfig.findPeer(this);
    String desc = null, desc2 = null;
    if (leftside)
    {
      desc = getDescription();
      desc2 = right != null ? right.getDescription() : null;
    }
    else
    {
      desc = right != null ? right.getDescription() : null;
      desc2 = getDescription();
    }

    // Both null gives null and both empty gives an empty string; a null paired with an empty
    // string falls through and yields an empty string.
    if (desc == null && desc2 == null)
    {
      return null;
    }
    if ("".equals(desc) && "".equals(desc2))
    {
      return "";
    }

    String ret = "";
    ret = CollectionUtils.isBlank(desc) ? "" : desc;
    if (CollectionUtils.isBlank(desc2) == false)
    {
      if (CollectionUtils.isBlank(ret) == false)
      {
        ret += "\n" + desc2;
      }
      else
      {
        ret = desc2;
      }
    }
    return ret;
  }

  @Override
  public String getJoinedComment()
  {
    Connection2 right = MotionConfig.findPeer(this);
    return joinDescriptions(getComment(), right != null ? right.getComment() : null, isLeftSide(), "");
  }

  /**
   * Orders the two texts left first and joins them with sep; blank parts become empty but the
   * separator stays.
   */
  private static String joinDescriptions(final String s1, final String s2, boolean leftFirst, final String sep)
  {
    String first = null, second = null;
    if (leftFirst)
    {
      first = s1;
      second = s2;
    }
    else
    {
      first = s2;
      second = s1;
    }

    // Examples with sep "-": "A" and null give "A-"; null and null give null; "" and "" give "";
    // "" and null give "-".
    if (first == null && second == null)
    {
      return null;
    }
    if ("".equals(first) && "".equals(second))
    {
      return "";
    }

    if (CollectionUtils.isBlank(first))
    {
      first = "";
    }
    if (CollectionUtils.isBlank(second))
    {
      second = "";
    }

    return first + sep + second;
  }

  @DisplayString
  @Override
  public String getCategory()
  {
    return strings[86]; //$NON-NLS-1$
  }

  @DisplayString
  @Override
  public String getDisplayName()
  {
    // Picks one of four formatted messages by comparing the legacy type with three table entries;
    // any other type gets the last message.
    final String type = getLegacyType();
    if (type.equals(strings[109]))
    {
      return Messages.format(strings[126], //$NON-NLS-1$
                             new Object[] {});
    }
    if (type.equals(strings[8]))
    {
      return Messages.format(strings[122], //$NON-NLS-1$
                             new Object[] {});
    }
    if (type.equals(strings[50]))
    {
      return Messages.format(strings[89], //$NON-NLS-1$
                             new Object[] {});
    }

    return Messages.format(strings[47], new Object[]
    {
    });
  }

  @Override
  public PropertyMap buildProperties(String loc,
                                     final PropertyMap matTransform)
  {
    // Without a frame no properties are built.
    if (frame == null)
    {
      return null;
    }

    final PropertyMap material = super.buildProperties(loc, matTransform);

    // The mesh configuration entry from the superclass map is enabled and pointed at a per-id
    // folder under the kernel's data directory, used for both input and output.
    final MeshConfig dataSource = (MeshConfig) material.get(strings[67]);
    dataSource.enabled = true;
    final Path dir = Paths.get(CLKernel.getInstance().getDataDirectory(),
      Long.toString(getId()));

    //Config for Meshing
    dataSource.inputDir = dir;
    dataSource.mode = strings[7];
    dataSource.outputDir = dir;
    final AxisFrame axis = new AxisFrame(frame);
    // The mesh frame origin is moved to z = -depth / 2, the middle of the shape volume that
    // configure builds from -depth to 0.
    axis.moveOrigin(frame.toGlobal(0.0, 0.0, -0.5 * depth));
    dataSource.setFrame(axis);
    dataSource.setFrameIn(axis, getContext());

    dataSource.setResolutionX(MotionConfig.resolutionX);
    dataSource.setResolutionY(MotionConfig.resolutionY);
    dataSource.setResolutionZ(MotionConfig.resolutionZ);
    dataSource.setResolutionT(MotionConfig.resolutionT);

    dataSource.meshing = true;
    // Smoothing follows MotionConfig only for smooth connections; otherwise it is off.
    dataSource.smoothing = isSmooth() ? MotionConfig.smoothing : false;
    dataSource.filtering = MotionConfig.filtering;
    dataSource.decimation = MotionConfig.decimation;
    dataSource.closing = MotionConfig.closing;

    dataSource.subdivisions = 2;

    return material;
  }

  @Override
  public boolean initContour()
  {
    // Seeds the contour in the tracking frame, marks it tracked and runs recompute, fit and
    // recompute again.
    if (frame == null)
    {
      return false;
    }
    final AxisFrame axis = getTrackingFrame();
    if (axis == null)
    {
      return false; // no tracking frame
    }

    if (getParameter(strings[141]).equals(strings[98]))
    {
      // Rectangular seed: the nominal rectangle's corners in the tracking frame.
      contour = axis.rectangle(0, 0, 0, width, height);
    }
    else
    {
      // Round seed: three points at 0, 120 and 240 degrees on radius width / 2; width 10 gives (5,
      // 0), (-2.5, 4.33) and (-2.5, -4.33), whose circumcentre recovers radius 5.
      final double distance = 0.5 * width;
      contour = new ArrayList<>();

      // We set out 3 points around the center of the frame
      contour.add(new Point3f(axis.toGlobal(distance * Math.cos(0.0),
        distance * Math.sin(0.0), 0.0)));
      contour.add(new Point3f(axis.toGlobal(distance *
                                            Math
                                              .cos(2.0 * Math.PI / 3.0),
        distance *
        Math.sin(2.0 * Math.PI / 3.0), 0.0)));
      contour.add(new Point3f(axis.toGlobal(distance *
                                            Math
                                              .cos(4.0 * Math.PI / 3.0),
        distance *
        Math.sin(4.0 * Math.PI / 3.0), 0.0)));
    }
    // The first recompute builds contourFrame, which fitContour requires; the second refreshes
    // values after the fit, whether or not it succeeded.
    tracked = true;
    recompute();
    fitContour();
    recompute();
    trackedPosition = currentPosition;
    tracked = true;
    setDirty(true);
    return true;

  }

  @Override
  public boolean fitContour()
  {
    // Fitting needs a scanned connection, a fitted contour frame and a readable scan image; each
    // missing piece returns false with the contour untouched.
    if (!isScanned())
    {
      return false;
    }
    if (contourFrame == null)
    {
      return false;
    }

    final ScanImage data = getScanImage();
    if (data == null)
    {
      return false;
    }

    final AxisFrame axis = getTrackingFrame();

    BufferedImage image = null;
    String s = data.path;
    if (s != null)
    {
      try
      {
        image = ImageIO.read(new File(s));
      }
      catch (IOException ex)
      {
        // A read failure is only logged; the null image below then returns false.
        Log.log.error(strings[20] + s);
      }
    }

    if (image == null)
    {
      return false;
    }

    int imageWidth = image.getWidth();
    // Scale per pixel: a size of 50 over an image 1000 pixels wide gives 0.05.
    double quantSize = data.size / imageWidth;

    // region used during the sampling of the border
    final List<Point3f> domain;
    // Samples are taken in a region larger than the nominal shape by MotionConfig.margin on every
    // side.
    if (getParameter(strings[141]).equals(strings[98]))
    {
      final Point2 extent = new Point2(width + 2 *
                                               MotionConfig.margin, height + 2 *
                                                                             MotionConfig.margin);

      domain = ContourSampler.sampleRectangle(image, quantSize, axis, MotionConfig.sampleDensity,
                                              null, extent, null);
    }
    else
    {
      final double radius = 0.5 * width + MotionConfig.margin;

      domain = ContourSampler.sampleCircle(image, quantSize, axis, MotionConfig.sampleDensity,
                                           null, radius, 0.0);
    }

    if (CollectionUtils.isEmpty(domain))
    {
      return false;
    }

    final List<Point3f> rr = domain;
    final PlaneFit fitted =
      PlaneFit.fit(rr, FitSettings.tolerance, true);
    // The fit is accepted only when its error does not exceed 1e-5 and a normal exists; because
    // the test is negated, a NaN error also passes.
    if (!(fitted.error > 0.00001) && fitted.normal != null)
    {
      final List<Point3f> tt = new ArrayList<Point3f>();
      for (final Point3f point : contour)
      {
        // Each contour point is projected along the fitted normal onto the fitted plane; one
        // failed projection returns false and discards the whole new list.
        final Point3 onCircle = Geometry2.projectPoint(fitted.origin, fitted.normal,
          point, fitted.normal);
        if (onCircle == null)
        {
          return false;
        }
        tt.add(new Point3f(onCircle));
      }

      contour = tt;
      recompute();
      trackedPosition = currentPosition;
      tracked = true;
      setDirty(true);
      fireChanged();
      return true;
    }

    return false;
  }

  @Override
  public int pickVertex(final int locX, final int locY,
                        final Node2 triad, final Point3 pick,
                        final double distance)
  {
    // No contour means no vertex can be picked, reported as -1.
    if (CollectionUtils.isEmpty(this.contour))
    {
      return -1;
    }

    return VertexPicker.pick(locX, locY, toViewPoints(contour),
      null, triad, distance);
  }

  @Override
  public PropertyMap toProperties()
  {
    final PropertyMap props = super.toProperties();

    //Custom data
    final List<Point3f> rpts = new ArrayList<Point3f>(contour.size());
    for (final Point3f p : contour)
    {
      rpts.add(new Point3f(p));
    }

    props.set(strings[13], rpts);

    final SystemRef tex = getSystemRef();
    if (tex != null)
    {
      props.set(strings[60], (getSystemIndex(tex.getName())));
    }
    return props;
  }

  @Override
  public void applyTransform(final TransformRequest equations,
                             final Transform t)
  {
    // Applies a transform to the contour points named in the request; missing transform, request,
    // point list or target leaves everything unchanged.
    if (t == null || equations == null)
    {
      return;
    }

    final ArrayList<Point3f> toChange =
      (ArrayList<Point3f>) equations.get(strings[118]);
    if (toChange == null)
    {
      return;
    }
    final int tilted = equations.getInt(strings[137], -1);
    // No handle index is ever passed, so only the tilt index can restrict the transform.
    final int sideA = -1;
    final ActionEvent2 mouse = equations.getEvent();
    if (equations.getTarget() == null)
    {
      return;
    }
    // Without the modifier key every point is transformed; with it, only the tilt index if one is
    // given, and all points otherwise.
    final boolean handleEdge = !mouse.modifierDown;

    if (transformPoints(toChange, t, tilted, sideA, handleEdge,
      null, contour))
    {
      fireChanged();
      recompute(); // recalc all derived
      clearIntersections(); // Clears cached intersections
    }
  }

  /**
   * Writes transformed points into either output list by index, so both must be at least as long
   * as the input.
   */
  private static boolean transformPoints(final List<Point3f> allPointsIn,
                                         final Transform to,
                                         final int indexTilting,
                                         final int indexHandle,
                                         final boolean transformAllPoints,
                                         final Segments allPointsOut,
                                         final List<Point3f> allPointsOut2)
  {
    //Resolve indices to transform
    if (allPointsOut == null && allPointsOut2 == null)
    {
      return false;
    }

    final boolean targeted = indexTilting != -1 || indexHandle != -1;
    final List<Integer> toTransform = new ArrayList<Integer>();
    // All indices are taken when asked to or when neither index is set.
    if (transformAllPoints || targeted == false)
    {
      for (int i = 0; i < allPointsIn.size(); i++)
      {
        toTransform.add(i);
      }
    }
    else
    {
      if (indexTilting != -1)
      {
        toTransform.add(indexTilting);
      }
      else if (indexHandle != -1)
      {
        // A handle moves itself and its successor, wrapping: with four points, handle 3 moves 3
        // and 0.
        toTransform.add(indexHandle);
        // add neighbouring point
        toTransform.add((indexHandle + 1) % allPointsIn.size());
      }
    }
    if (CollectionUtils.isEmpty(toTransform))
    {
      return false;
    }

    //Execute transform
    for (final int n : toTransform)
    {
      //Transform for this one point
      final Point3f nAsPoint = allPointsIn.get(n);
      final Point3 transformed = Geo.transform(nAsPoint, to);
      if (allPointsOut != null)
      {
        allPointsOut.set(n, transformed);
      }

      if (allPointsOut2 != null)
      {
        allPointsOut2.set(n, new Point3f(transformed));
      }
    }

    return true;
  }

  @Override
  public boolean hasFrame()
  {
    if (frame != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  public AxisFrame getBaseFrame()
  {
    return frame;
  }

  @Override
  public boolean read(final DataInputStream stream,
                      final String identifier, String loadMode)
  {
    // A failed superclass read stops here; otherwise the shape is rebuilt and derived values
    // recomputed before listeners are notified.
    if (!super.read(stream, identifier, loadMode))
    {
      return false;
    }

    // A null identifier is replaced by a default mode.
    String mode = identifier;
    if (identifier == null)
    {
      mode = strings[115];
    }
    mode.trim().toLowerCase();

    try
    {
      configure((LoadOptions) null);
      recompute();// Updates dependencies
      notifyChanged();
      return true; /* Nothing went badly */
    }
    catch (final Exception e)
    {
      // Any exception from rebuilding is logged at debug level and reported as a failed read.
      Log.log.debug(Log.format(e));
    }
    return false;
  }

  @Override
  public Map<ItemKey, String> getCoordinateKeys()
  {
    // Adds column names for centre, the two lengths and the nine axis components on top of the
    // superclass keys.
    final Map<ItemKey, String> coflags =
      super.getCoordinateKeys();

    coflags.put(FieldKind.CENTER_X, strings[99]);
    coflags.put(FieldKind.CENTER_Y, strings[1]);
    coflags.put(FieldKind.CENTER_Z, strings[108]);
    coflags.put(FieldKind.LENGTH_U, strings[71]);
    coflags.put(FieldKind.LENGTH_V, strings[9]);
    coflags.put(FieldKind.DIR_X_X, strings[74]);
    coflags.put(FieldKind.DIR_X_Y, strings[0]);
    coflags.put(FieldKind.DIR_X_Z, strings[39]);
    coflags.put(FieldKind.DIR_Y_X, strings[76]);
    coflags.put(FieldKind.DIR_Y_Y, strings[135]);
    coflags.put(FieldKind.DIR_Y_Z, strings[85]);
    coflags.put(FieldKind.DIR_Z_X, strings[17]);
    coflags.put(FieldKind.DIR_Z_Y, strings[92]);
    coflags.put(FieldKind.DIR_Z_Z, strings[31]);

    return coflags;
  }

  @Override
  public Map<ItemKey, String> getCoordinateValues()
  {
    // Values come from frame 1 converted to export coordinates; without that frame only the
    // superclass values are returned.
    final Map<ItemKey, String> flags =
      super.getCoordinateValues();

    Point3 center = null;
    Vector3f ex = null;
    Vector3f ey = null;
    Vector3f ez = null;
    Vector3d ext = null;
    Vector3d eyt = null;
    Vector3d ezt = null;

    final CoordinateContext context = getContext();

    final AxisFrame axis = getFrame(1);

    if (axis != null)
    {
      center = context.toExportPoint(axis.getCenter(), true);

      ex = axis.getXAxisVector();
      ey = axis.getYAxisVector();
      ez = axis.getZAxisVector();

      ext = context.toExportVector(ex, true);
      eyt = context.toExportVector(ey, true);
      ezt = context.toExportVector(ez, true);

      ExportHelper.put(BaseFieldKind.CENTER_X,
        Double.valueOf(center.x), flags);
      ExportHelper.put(BaseFieldKind.CENTER_Y,
        Double.valueOf(center.y), flags);
      ExportHelper.put(BaseFieldKind.CENTER_Z,
        Double.valueOf(center.z), flags);

      // Sizes
      ExportHelper.put(FieldKind.LENGTH_U,
        Double.valueOf(lengthU), flags);
      ExportHelper.put(FieldKind.LENGTH_V,
        Double.valueOf(lengthV), flags);

      ExportHelper.put(FieldKind.DIR_X_X,
        Double.valueOf(ext.x), flags);
      ExportHelper.put(FieldKind.DIR_X_Y,
        Double.valueOf(ext.y), flags);
      ExportHelper.put(FieldKind.DIR_X_Z,
        Double.valueOf(ext.z), flags);

      ExportHelper.put(FieldKind.DIR_Y_X,
        Double.valueOf(eyt.x), flags);
      ExportHelper.put(FieldKind.DIR_Y_Y,
        Double.valueOf(eyt.y), flags);
      ExportHelper.put(FieldKind.DIR_Y_Z,
        Double.valueOf(eyt.z), flags);

      ExportHelper.put(FieldKind.DIR_Z_X,
        Double.valueOf(ezt.x), flags);
      ExportHelper.put(FieldKind.DIR_Z_Y,
        Double.valueOf(ezt.y), flags);
      ExportHelper.put(FieldKind.DIR_Z_Z,
        Double.valueOf(ezt.z), flags);
    }

    return flags;
  }

  @Override
  public String getOrientationLabel()
  {
    final Vector3d z = getNormal();
    if (z == null)
    {
      return "";
    }
    // For a unit normal, 0.9999 means within about 0.81 degrees of +Y or -Y; every other direction
    // gets the third label.
    if (z.y > 0.9999)
    {
      return strings[58];
    }
    else if (z.y < -0.9999)
    {
      return strings[130];
    }
    else
    {
      return strings[16];
    }
  }

  @Override
  public Stream<ItemKey> getItemKeys()
  {
    // The own field kinds are appended after the superclass keys.
    return Stream.concat(super.getItemKeys(), Stream.of(FieldKind.values()));
  }

  /**
   * No value is provided for the own keys; requesting one is logged as an error.
   */
  @Override
  public Object getValue(final ItemKey key)
  {
    // Keys that are not own field kinds go to the superclass.
    FieldKind resolved = key.as(FieldKind.class);
    if (resolved == null)
    {
      return super.getValue(key);
    }
    Object result = null;
    switch (resolved)
    {
      case CENTER_X:
      case CENTER_Y:
      case CENTER_Z:
      case LENGTH_U:
      case LENGTH_V:
      case DIR_X_X:
      case DIR_X_Y:
      case DIR_X_Z:
      case DIR_Y_X:
      case DIR_Y_Y:
      case DIR_Y_Z:
      case DIR_Z_X:
      case DIR_Z_Y:
      case DIR_Z_Z:
      default:
        Log.log.error(strings[106] +
                      getClass().getSimpleName() +
                      strings[110] +
                      key +
                      "");
        result = null;
        break;
    }

    return result;
  }

  /**
   * The own keys cannot be set; an attempt is logged as an error.
   */
  @Override
  public boolean setValue(final ItemKey key,
                          final Object val,
                          final boolean str)
  {
    // Keys that are not own field kinds go to the superclass; the result stays false for own keys.
    FieldKind resolved = key.as(FieldKind.class);
    if (resolved == null)
    {
      return super.setValue(key, val, str);
    }
    boolean allOk = false;

    switch (resolved)
    {
      case CENTER_X:
      case CENTER_Y:
      case CENTER_Z:
      case LENGTH_U:
      case LENGTH_V:
      case DIR_X_X:
      case DIR_X_Y:
      case DIR_X_Z:
      case DIR_Y_X:
      case DIR_Y_Y:
      case DIR_Y_Z:
      case DIR_Z_X:
      case DIR_Z_Y:
      case DIR_Z_Z:
      default:
        Log.log.error(strings[37] +
                      getClass().getSimpleName() +
                      strings[4] +
                      key +
                      "");
    }

    return allOk;
  }

  @Override
  public Profile getProfile(final boolean left,
                            final boolean allowMeasure,
                            final double upAxisOffset,
                            final int prepoints,
                            final double searchDepthMm,
                            final boolean allowMeasureRight,
                            final boolean vertical)
  {
    // Every argument is ignored; the fitted outline is used when present, else the nominal base
    // outline.
    return Profiles.fromPoints(getOutlinePoints() != null ? getOutlinePoints()
      : getBaseOutline(), null);
  }

  public Profile getBaseProfile()
  {
    // Scanned connections use frame 0, others the default frame; the profile follows getLengthU
    // and getLengthV.
    final AxisFrame range = isScanned() ? getFrame(0) : getDefaultFrame();
    if (getParameter(strings[141]).equals(strings[98]))
    {
      return Profiles.rectangle(range, getLengthU(), getLengthV());
    }
    else
    {
      // For a circle getLengthU is the diameter, so the radius is half of it.
      final double radius = getLengthU() / 2;
      return Profiles.circle(range, radius);
    }
  }

  public Profile getJointProfile()
  {
    // Needs a peer of this same class; any other peer, or none, gives null.
    Connection2 right = MotionConfig.findPeer(this);
    if (!(right instanceof ContourShape))
    {
      return null;
    }
    ContourShape rightC = (ContourShape) right;

    // Each side prefers its fitted contour frame and falls back to the nominal frame.
    AxisFrame axis = new AxisFrame((this.contourFrame != null) ? this.contourFrame : this.frame);
    AxisFrame rightAxis = new AxisFrame((rightC.contourFrame != null) ? rightC.contourFrame : rightC.frame);
    // Only the new frame built for the peer is mirrored, not the peer's own field.
    rightAxis.mirror();
    if (getParameter(strings[141]).equals(strings[98]))
    {
      return Profiles.rectangles(axis, getLengthU(), getLengthV(),
        rightAxis, rightC.getLengthU(), rightC.getLengthV(), false);
    }
    else
    {
      final double radius = getLengthU() / 2, rightRadius = rightC.getLengthU() / 2;
      return Profiles.circles(axis, radius, rightAxis, rightRadius, false);
    }
  }

  public double getLengthU()
  {
    // Tracked contours report the fitted length, untracked ones the nominal width; a width of 10
    // with a fitted diameter of 9.8 gives 9.8 only once tracked.
    return tracked ? lengthU : width;
  }

  public double getLengthV()
  {
    return tracked ? lengthV : height;
  }

  @Override
  public List<Pair<String, String>> getLabels(String id)
  {
    // Builds label pairs: common entries first, then own values for an empty id, peer values or
    // joined values for two table ids; any other id returns only the common entries. The id must
    // not be null.
    Connection2 other = MotionConfig.findPeer(this);
    getLegacyType();

    List<Pair<String, String>> keys = new ArrayList<>();
    keys.add(new Pair<>(strings[138], this.getSideLabel()));

    keys.add(new Pair<>(strings[141], this.getParameter(strings[141])));
    keys.add(new Pair<>(strings[49], this.getParameter(strings[49])));

    keys.add(new Pair<>(strings[6], this.getJoinedDescription()));
    // Depth and width are scaled by 1000, truncated and concatenated as text: depth 0.012 and
    // width 0.05 give "1250".
    final int rx = (int) (1000 * this.depth);
    final int ry = (int) (1000 * this.width);
    final String geo = rx + "" + ry;
    keys.add(new Pair<>(strings[113], geo));

    final String on = getValueText(strings[22]);
    String isSurface = on;

    // The surface value is blanked for an untracked contour with an empty id, and for an unscanned
    // peer with one particular id.
    if (this.tracked == false && id.equals(""))
    {
      isSurface = "";
    }
    else if (other != null && other.isScanned() == false && id.equals(strings[19]))
    {
      isSurface = "";
    }

    keys.add(new Pair<>(strings[139], isSurface));
    if (id.equals(""))
    {
      final String iiKey = strings[18];
      keys.add(new Pair<>(iiKey, this.getTitle()));

      final String tKey = strings[97];
      keys.add(new Pair<>(tKey, getValueText(strings[3])));
      final String iKey = strings[131];
      keys.add(new Pair<>(iKey, getValueText(strings[66])));

      final String zKey = strings[26];
      keys.add(new Pair<>(zKey, getValueText(strings[111])));

      final String disKey = strings[70];
      keys.add(new Pair<>(disKey, getValueText(strings[142])));

      final String forKey = strings[12];
      keys.add(new Pair<>(forKey, getValueText(strings[63])));

      final String heightKey = strings[35];
      keys.add(new Pair<>(heightKey, getValueText(strings[23])));
    }
    else if (!id.equals(strings[65]) && !id.equals(strings[68]))
    {
      return keys;
    }

    if (id.equals(strings[65]))
    {
      final String sKey = strings[140];
      keys.add(new Pair<>(sKey, (other != null ? other.getTitle() : "")));

      final String tKey = strings[57];
      keys.add(new Pair<>(tKey, (other != null ? other.getValueText(strings[10]) : "")));
      final String iKey = strings[27];
      keys.add(new Pair<>(iKey, (other != null ? other.getValueText(strings[52]) : "")));
      final String zKey = strings[90];
      keys.add(new Pair<>(zKey, (other != null ? other.getValueText(strings[119]) : "")));
      final String disKey = strings[45];
      keys.add(new Pair<>(disKey, (other != null ? other.getValueText(strings[2]) : "")));
      final String forKey = strings[95];
      keys.add(new Pair<>(forKey, (other != null ? other.getValueText(strings[53]) : "")));
      final String heightKey = strings[44];
      keys.add(new Pair<>(heightKey, (other != null ? other.getValueText(strings[25]) : "")));
    }

    else if (id.equals(strings[68]))
    {
      // The joined title is added when either of two settings is enabled, followed by one value
      // for each enabled setting.
      if (MotionConfig.isEnabled(strings[42], this) || MotionConfig.isEnabled(strings[84], this))
      {
        keys.add(new Pair<>(strings[140], getJoinedTitle()));
        if (MotionConfig.isEnabled(strings[42], this))
        {
          final String tdKey = strings[96];
          keys.add(new Pair<>(tdKey, getValueText(strings[29])));
        }
        if (MotionConfig.isEnabled(strings[84], this))
        {
          final String tmKey = strings[112];
          keys.add(new Pair<>(tmKey, getValueText(strings[64])));
        }
      }
    }

    return keys;
  }

  @Override
  public PlaneSection intersectPlane(final Point3 pointOnPlane,
                                     final Vector3d planeNormal)
  {
    // Sections come only from the shape node; non-pickable connections or a missing node give
    // null.
    if (isPickable())
    {
      PlaneSection planeData = null;
      if (shapeNode != null)
      {
        planeData = shapeNode.section(pointOnPlane, planeNormal);
      }
      return planeData;
    }
    return null;
  }

  static
  {
    // Decodes the string table: each chunk is XOR-masked and followed by the length of the next chunk
    String stringsDecoded[] = new String[145];
    String subStrKey = "";
    int howMuchKeyRead = 0;
    int keyLength = subStrKey.length();
    // Initial length of the first chunk and the key for the first block; the second block below
    // sets its own.
    char keyToSubString = '\006';
    int index = -1;
    int xorKey = 9;
    boolean secondPart = false;
    while (true)
    {
      index++;
      final char[] encodedChars = subStrKey.substring(index, index + keyToSubString).toCharArray();
      int pos = 0;
      do
      {
        final int mask;
        // Mask cycles through seven values by position in the chunk and is combined with the block
        // key before each character is flipped.
        switch (pos % 7)
        {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 13;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 126;
            break;
          case 5:
            mask = 78;
            break;
          default:
            mask = 6;
            break;
        }
        encodedChars[pos] = (char) (encodedChars[pos] ^ (xorKey ^ mask));
        pos++;
      }
      while (pos < encodedChars.length);
      // Decoded strings are interned and stored in order, so table indexes follow the order of the
      // chunks.
      stringsDecoded[howMuchKeyRead++] = new String(encodedChars).intern();

      // The character after each chunk gives the length of the next; when the block is used up the
      // second block starts, and after it the loop ends.
      if ((index += keyToSubString) < keyLength)
      {
        keyToSubString = subStrKey.charAt(index);
        continue;
      }
      if (secondPart)
      {
        break;
      }
      // second block of encoded strings
      subStrKey = "";
      keyLength = subStrKey.length();
      keyToSubString = '\003';
      index = -1;
      xorKey = 46;
      secondPart = true;
    }

    // Constants and both key maps are then picked from fixed positions of the finished table.
    strings = stringsDecoded;
    String stringTable[] = strings;
    KIND_B = stringTable[46];
    KIND_A = stringTable[98];
    NAME_KEY = stringTable[94];

    PASSTHROUGH_KEYS = new HashMap<>();
    // Each passthrough key maps to a value, but mapProperty only tests whether the key is present.
    PASSTHROUGH_KEYS.put(stringTable[143],
      stringTable[103]);
    PASSTHROUGH_KEYS.put(stringTable[34],
      stringTable[117]);
    PASSTHROUGH_KEYS.put(stringTable[80],
      stringTable[72]);
    PASSTHROUGH_KEYS.put(stringTable[32],
      stringTable[11]);
    PASSTHROUGH_KEYS.put(stringTable[101],
      stringTable[82]);
    PASSTHROUGH_KEYS.put(stringTable[120],
      stringTable[24]);
    PASSTHROUGH_KEYS.put(stringTable[93],
      stringTable[83]);
    PASSTHROUGH_KEYS.put(stringTable[5],
      stringTable[91]);
    PASSTHROUGH_KEYS.put(stringTable[54],
      stringTable[81]);
    PASSTHROUGH_KEYS.put(stringTable[114],
      stringTable[38]);

    RENAMED_KEYS = new HashMap<>();
    // Each renamed key maps to the base name that mapProperty substitutes on the right side.
    RENAMED_KEYS.put(stringTable[121], strings[87]);
    RENAMED_KEYS.put(stringTable[144], strings[61]);
    RENAMED_KEYS.put(stringTable[129], strings[134]);
    RENAMED_KEYS.put(stringTable[56], strings[43]);
    RENAMED_KEYS.put(stringTable[136], strings[15]);
    RENAMED_KEYS.put(stringTable[104], strings[123]);
    RENAMED_KEYS.put(stringTable[116], strings[133]);
    RENAMED_KEYS.put(stringTable[124], strings[36]);
    RENAMED_KEYS.put(stringTable[62], strings[41]);
    RENAMED_KEYS.put(stringTable[75], strings[59]);
  }
}
