/*
 * Keeps an AxisFrame in `frame`, built from a source or configured frame, and shows it as two
 * spheres plus two sampled point lists. initViews places `vectorRender` at the origin point.
 * rebuildGeometry samples `source` into `arcCache` and `frame` into `gridCache`, then places
 * `anchorRender` at the frame centre and recomputes the scale. Every method that moves the frame
 * (selectAt, applyTransform, autoAlign, assignFromSource, load, loadFromLines) changes `frame`
 * first and then calls rebuildGeometry, so the spheres and lists follow it. Hit tests, bounds and
 * distance queries combine whichever spheres exist, and all display text is read by index from
 * STRINGS.
 */
package unnamed;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.PointTuple;
import geometry.RgbColor;
import geometry.Transform;
import geometry.Transform2;
import geometry.Vector3d;
import geometry.Vector3f;

import annotations.Localized;
import annotations.NonNull;

import app.batch.LabelMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;

public class FrameShape extends BaseShape {
   /**
    * Must stay equal to the literal returned by getTypeCode, which does not read this constant.
    */
   public static final int typeCode = 3503;
   /**
    * rebuildGeometry passes the literal 32 to Sampler.sample rather than this field, so changing
    * it alone changes nothing there.
    */
   public static final int frameRes = 32;
   /**
    * initViews and rebuildGeometry use the literal 0.05 for both the sampling step and the sphere
    * diameter, matching this value.
    */
   public static final double barRadius = 0.05;
   public static final double jointRadius = 0.03;
   public static final double jointConfig = 0.08;
   /**
    * Sphere at the origin point, created only by initViews and only when options and a path exist,
    * so it may stay null; every user null-checks it.
    */
   private Sphere vectorRender;
   /**
    * Sphere at the frame centre, created lazily by rebuildGeometry and then reused; clear sets it
    * back to null.
    */
   private Sphere anchorRender;
   /**
    * Points sampled from `frame`, replaced wholesale on each rebuild by a fixed-size Arrays.asList
    * view; clear sets it to null, so getPrimaryPoints can return null afterwards.
    */
   private List<Point3f> gridCache = new ArrayList();
   /**
    * Points sampled from `source`, refreshed by rebuildGeometry whenever a source exists, even
    * when `frame` is null.
    */
   private List<Point3f> arcCache = new ArrayList();
   /**
    * Filled on first use by directionIndexMap; volatile so a finished array written by one thread
    * is seen by others, and threads that race both build arrays with equal content.
    */
   private static volatile int[] directionIndexCache;
   /**
    * 58 entries filled once in the static initializer, which finishes before any method of the
    * class can index it.
    */
   private static final String[] STRINGS;

   @Override
   public List<Point3f> getSecondaryPoints() {
      return this.arcCache;
   }

   @Override
   public List<Point3f> getPrimaryPoints() {
      return this.gridCache;
   }

   public FrameShape() {
      // Both constructors start the shape at stage 1; assignFromSource later copies this value
      // into cacheStage.
      this.stage = 1;
   }

   public FrameShape(AppContext2 context, ConnectOptions connectOptions) {
      super(context, connectOptions);
      this.stage = 1;
   }

   @Override
   public int getTypeCode() {
      return 3503;
   }

   @Override
   @Localized
   public String getDisplayName() {
      return STRINGS[17];
   }

   @Override
   @Localized
   public String getDescription() {
      return Messages.format(STRINGS[51]);
   }

   @Override
   public String getLabel() {
      return this.buildLabel();
   }

   @Override
   public String getAxisLabel() {
      // Classifies by the y component alone with a 0.9999 threshold: (0, 1, 0) gives STRINGS[53],
      // (0, -1, 0) gives STRINGS[37], and any y between, such as 0.5, gives STRINGS[55].
      Vector3d direction = this.getDirection();
      if (direction == null) {
         return "";
      } else {
         return direction.y > 0.9999 ? STRINGS[53] : (direction.y < -0.9999 ? STRINGS[37] : STRINGS[55]);
      }
   }

   @Override
   public PropertyMap applyDefaults(String key, PropertyMap defaults) {
      // Starts from the parent's defaults and then overwrites the ShapeSettings stored under
      // STRINGS[11]; the cast expects that entry to be a ShapeSettings.
      PropertyMap properties = super.applyDefaults(key, defaults);
      ShapeSettings settings = (ShapeSettings)properties.get(STRINGS[11]);
      settings.setMinX(MotionConfig.defaultMinX);
      settings.setMaxX(MotionConfig.defaultMaxX);
      settings.setMinY(MotionConfig.defaultMinY);
      settings.setMaxY(MotionConfig.defaultMaxY);
      settings.offset = 0.0;
      settings.visible = false;
      settings.enabled = true;
      settings.precision = 3;
      settings.mode = LabelMode.STANDARD;
      // Highlighting is turned on only for split shapes, and then only as far as the MotionConfig
      // default allows.
      settings.useHighlight = this.isSplit() ? MotionConfig.defaultHighlight : false;
      settings.defaultLabelOffset = MotionConfig.defaultLabelOffset;
      settings.labelPadding = MotionConfig.defaultLabelPadding;
      settings.labelSpacing = MotionConfig.defaultLabelSpacing;
      return properties;
   }

   @Override
   public void initViews(LoadOptions loadOptions) {
      super.initViews(loadOptions);
      // Without options there is no default name and no sphere to build, so only the parent setup
      // runs.
      if (this.options == null) {
         return;
      }
      String defaultName = (String)this.options.get(STRINGS[14]);
      // A name that is already set, for example one read by load, is kept; only a null or empty
      // name takes the default.
      if (this.getName() == null || this.getName().isEmpty()) {
         this.setName(defaultName, false);
      }
      if (this.getPath() == null) {
         return;
      }
      // A new sphere replaces the old one on each call, so calling initViews again does not add
      // further spheres.
      this.vectorRender = new Sphere(null, this.getGeometry());
      this.vectorRender.setDiameter(0.05, false);
      this.vectorRender.setCenter(this.getOriginPoint(), false);
      this.vectorRender.setRadius(0.5F, false);
      this.vectorRender.updateGeometry();
   }

   @Override
   public PropertyMap buildRecord() {
      PropertyMap record = new PropertyMap();
      // Passes -1 as the index, together with the label, source, sizes, frame and geometry, so the
      // record reflects the current state.
      populate(record, -1, this.getLabel(), this.source, this.sizeX, this.sizeY, this.frame, this.getGeometry());
      return record;
   }

   @Override
   public boolean selectAt(ShapeOverlay overlay, Node2 node, ActionEvent2 event, int x, int y, Point3 point, boolean additive, Document4 document) {
      // Drags the frame within a plane. The plane's orientation comes from the node when it has
      // data, otherwise from the overlay buffer. If neither supplies one, a frame built from the
      // current frame is used.
      boolean result = false;
      if (this.frame == null) {
         return result;
      } else {
         PropertyMap buffer = overlay != null ? overlay.getBuffer() : null;
         if (buffer == null) {
            return result;
         } else {
            JointOrientation orientation = new JointOrientation(node);
            AxisFrame axisFrame;
            if (orientation.hasData()) {
               axisFrame = orientation.compute(this);
            } else {
               axisFrame = (AxisFrame)buffer.get(STRINGS[34]);
            }

            if (axisFrame == null) {
               axisFrame = new AxisFrame(this.frame);
               // Stored under STRINGS[5], the key that copyState writes and applyTransform reads.
               buffer.put(STRINGS[5], axisFrame);
            }

            // The ray pair runs from the previous pointer position (x, y) to the event position,
            // in the space of this shape's geometry.
            RayPick rayPick = new RayPick(node, new Point2(x, y), new Point2(event.x, event.y), this.getGeometry());
            Point3 rayStart = rayPick.start();
            Point3 rayEnd = rayPick.end();
            // Both ray ends are projected onto the plane through axisFrame's origin with its
            // rotation. If either projection is null, the frame stays where it is and false is
            // returned.
            Point3 endHit = Rounding.planeIntersect(axisFrame.getOrigin(), axisFrame.getRotation(), rayEnd, rayPick.startOffset);
            if (endHit == null) {
               return result;
            } else {
               Point3 startHit = Rounding.planeIntersect(axisFrame.getOrigin(), axisFrame.getRotation(), rayStart, rayPick.endOffset);
               if (startHit == null) {
                  return result;
               } else {
                  // Translation is endHit minus startHit: for example a start hit at (1, 0, 0) and
                  // an end hit at (3, 1, 0) move the frame by (2, 1, 0).
                  this.frame.translate((Tuple3d)Rounding.difference(endHit, startHit));
                  boolean moved = true;
                  if (moved) {
                     // Caches are dropped and the geometry is rebuilt so the spheres and point
                     // lists match the moved frame before the next render.
                     this.clearCache();
                     this.invalidate();
                     this.rebuildGeometry();
                  }

                  return moved;
               }
            }
         }
      }
   }

   @Override
   public void rebuildGeometry() {
      // Early returns leave later caches stale. With no source nothing is resampled; with a source
      // but no frame, only arcCache is refreshed and gridCache and anchorRender keep their old
      // values.
      super.rebuildGeometry();
      if (this.source == null) {
         return;
      } else {
         this.arcCache = Arrays.asList(Sampler.sample(this.source, 0.05, 32));
         if (this.frame == null) {
            return;
         } else {
            // The trace is reset to the single current centre point, and `dirty` marks it for
            // redraw.
            this.trace = new ArrayList();
            this.trace.add(this.frame.getCenterPoint());
            this.dirty = true;
            this.gridCache = Arrays.asList(Sampler.sample(this.frame, 0.05, 32));
            if (this.anchorRender == null) {
               this.anchorRender = new Sphere(null, this.getGeometry());
            }

            this.anchorRender.setDiameter(0.05, false);
            this.anchorRender.setCenter((PointTuple)this.frame.getCenterPoint(), false);
            this.anchorRender.setRadius(0.5F, false);
            this.anchorRender.updateGeometry();
            // Scale is 10% larger than the bigger size: sizeX 2 and sizeY 5 give 1.1 × 5 = 5.5.
            this.scale = 1.1F * (float)Math.max(this.sizeX, this.sizeY);
            this.refreshScale();
         }
      }
   }

   @Override
   public void render(BranchGroup group, Node2 node, RenderState state) {
      Color color = this.defaultColor();
      String[] labelCache = Edge.getLabelCache();
      boolean enabled = this.isEnabled();
      int flag = this.getFlag(true);
      this.updateFrom(node.getViewport());
      JointOrientation orientation = new JointOrientation(node);
      RenderNode overlay;
      // When the node has orientation data, the sampled paths are drawn. If a label cache also
      // exists, drawing stops after the support pass and the spheres are skipped.
      if (orientation.hasData()) {
         drawPath(group, this.gridCache, this.arcCache, null, node, MotionConfig.showSphere, false, false, true, enabled, "", true, this.getDrawMode(), this.getDrawStyle(), flag, color, -1);
         if (labelCache != null) {
            this.renderSupport(group, node);
            return;
         }
      }

      // The flag picks the colour key: 1 gives STRINGS[3], 0 gives STRINGS[47], and any other
      // value gives STRINGS[30].
      String colorKey = flag == 1 ? STRINGS[3] : (flag == 0 ? STRINGS[47] : STRINGS[30]);
      RgbColor selectionColor = Node2.lookupSelection(SelectionState.UNSELECTED, colorKey, null, node);
      // Falls back to the default colour when no selection colour is configured for that key.
      Color sphereColor = selectionColor != null ? VisualStyles.vectorToColor(selectionColor) : this.defaultColor();
      // The origin sphere appears only while MotionConfig.showSphere is set; its colour is not
      // changed here.
      if (MotionConfig.showSphere && this.vectorRender != null) {
         overlay = this.vectorRender.renderWith(node, this).node;
         if (overlay != null) {
            group.addChild(overlay);
         }
      }

      if (this.anchorRender != null) {
         // The centre sphere is recoloured and its radius reset to 0.5 on each render, so changes
         // made elsewhere do not last between renders.
         this.anchorRender.setColor(sphereColor, false, false);
         this.anchorRender.setRadius(0.5F, false);
         overlay = this.anchorRender.renderWith(node, this).node;
         if (overlay != null) {
            group.addChild(overlay);
         }
      }

      this.renderSupport(group, node);
   }

   @Override
   public void paintLabel(Node2 node, Graphics2D graphics) {
      ShapeOverlay overlay = ShapeOverlay.getInstance();
      Color selectedColor = Node2.lookupColor(SelectionState.SELECTED_VERTEX, "", this.defaultColor(), null, node);
      Color borderDefault = Color.DARK_GRAY;
      Node2.lookupColor(SelectionState.UNSELECTED, "", this.defaultColor(), null, node);
      JointOrientation orientation = new JointOrientation(node);
      boolean intersecting = this.isIntersecting(node.getViewport(), false, true);
      orientation.hasData();
      Color borderColor = borderDefault;
      Color fillColor = Color.WHITE;
      // The default border is dark grey with a white fill. While the shape intersects the
      // viewport, it is drawn with the selected-vertex colour as border and the default colour as
      // fill.
      if (intersecting) {
         borderColor = selectedColor;
         fillColor = this.defaultColor();
      }

      if (!overlay.showFill) {
         // The outline is drawn only when the overlay's fill display is off; 12 is passed at step
         // 0 and 6 otherwise.
         BitFlags.drawFlagged(this.getCurve(), this.getStep() == 0 ? 12 : 6, node, graphics, fillColor, borderColor, true, true, VisualStyles.hoverComposite);
      }

      this.drawLabelText(node, graphics);
   }

   @Override
   public List<String> getInfoLines() {
      List lines = super.getInfoLines();
      if (this.frame != null) {
         // Adds one line, the STRINGS[0] prefix followed by the frame name, and only when a frame
         // exists.
         lines.add((new StringBuilder(STRINGS[0])).append(this.frame.getName()).toString());
      }

      return lines;
   }

   @Override
   public void loadFromLines(List<String> lines, Criteria criteria) {
      String[] labelCache = Edge.getLabelCache();
      super.loadFromLines(lines, criteria);
      Iterator iterator = lines.iterator();
      boolean first = true;

      // With a label cache present, this is an ordinary pass over every line after the parent has
      // read them.
      while((labelCache == null && first) || iterator.hasNext()) {
         first = false;
         String[] parts = ((String)iterator.next()).split(STRINGS[42]);
         String key = parts[0];
         // The value is the text after the separator only when the line splits into exactly two
         // parts; otherwise it is empty. It is also blanked when no label cache exists.
         String value = parts.length == 2 ? parts[1] : "";
         if (labelCache == null) {
            value = "";
         }

         String switchKey = key;
         byte match = -1;
         // The hash code narrows the choice and equals confirms it, so a different key with the
         // same hash is not taken as a match.
         switch(key.hashCode()) {
         case 1513131974:
            if (switchKey.equals(STRINGS[19])) {
               match = 0;
            }
         default:
            switch(match) {
            case 0:
               // A matching key replaces the frame with a new AxisFrame that carries only the
               // trimmed name.
               this.frame = new AxisFrame();
               this.frame.setName(value.trim());
            default:
            }
         }
      }

      // Views, geometry and display are rebuilt in this order because the sphere and caches depend
      // on the frame just read.
      this.initViews((LoadOptions)null);
      this.rebuildGeometry();
      this.refreshView();
   }

   @Override
   public double distanceTo(double x, double y, double z) {
      // Compares by absolute value but returns the signed distance. For example, distances of -0.2
      // and 0.1 give 0.1. With no spheres the result stays positive infinity.
      double nearest = Double.POSITIVE_INFINITY;
      double distance;
      if (this.vectorRender != null) {
         distance = this.vectorRender.distanceTo(x, y, z);
         if (Math.abs(distance) < Math.abs(nearest)) {
            nearest = distance;
         }
      }

      if (this.anchorRender != null) {
         distance = this.anchorRender.distanceTo(x, y, z);
         if (Math.abs(distance) < Math.abs(nearest)) {
            nearest = distance;
         }
      }

      return nearest;
   }

   @Override
   public Tool getBounds() {
      // Union of the non-empty bounds of the existing spheres; with neither sphere the result is
      // an empty Tool.
      Tool bounds = new Tool();
      Tool partBounds;
      if (this.vectorRender != null) {
         partBounds = this.vectorRender.getBounds();
         if (Tool.isNonEmpty(partBounds)) {
            bounds.include(partBounds);
         }
      }

      if (this.anchorRender != null) {
         partBounds = this.anchorRender.getBounds();
         if (Tool.isNonEmpty(partBounds)) {
            bounds.include(partBounds);
         }
      }

      return bounds;
   }

   @Override
   public List<Point3> getIntersections(Point3 point) {
      // The centre sphere takes priority. The origin sphere is asked only when the centre sphere
      // is absent, and null is returned when both are absent.
      if (this.anchorRender != null) {
         return this.anchorRender.getIntersections(point);
      } else {
         return this.vectorRender != null ? this.vectorRender.getIntersections(point) : null;
      }
   }

   @Override
   public int resolveKind() {
      // Tries seven keys in a fixed order and returns the first lookup result that is not 1; if
      // every lookup gives 1, the result is 1.
      int kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[45]));
      if (kind != 1) {
         return kind;
      } else {
         kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[15]));
         if (kind != 1) {
            return kind;
         } else {
            kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[46]));
            if (kind != 1) {
               return kind;
            } else {
               kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[6]));
               if (kind != 1) {
                  return kind;
               } else {
                  kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[25]));
                  if (kind != 1) {
                     return kind;
                  } else {
                     kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[31]));
                     if (kind != 1) {
                        return kind;
                     } else {
                        kind = this.lookupIndex(LabelParser.buildBaseKey(STRINGS[43]));
                        return kind != 1 ? kind : 1;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public boolean assignFromSource() {
      // With options present the configured frame is the base; otherwise `source` is. If the
      // chosen base is null, nothing changes.
      AxisFrame base = this.options != null ? this.getConfiguredFrame() : this.source;
      if (base == null) {
         return false;
      } else {
         this.frame = new AxisFrame(base);
         this.dirty = true;
         this.rebuildGeometry();
         // cacheStage is set to the current stage after the rebuild, and the shape is then marked
         // changed.
         this.cacheStage = this.stage;
         this.setChanged(true);
         return true;
      }
   }

   @Override
   public int pickIndex(int x, int y, Node2 node, Point3 point, double tolerance) {
      if (this.frame != null && this.getGeometry() != null) {
         // The frame origin is moved into world space through the geometry before the screen-space
         // pick. A hit gives index 0; an infinite pick distance, or a missing frame or geometry,
         // gives -1.
         Point3 origin = new Point3(this.frame.getOrigin());
         this.getGeometry().transformInPlace(origin, false);
         return Picking.pick(x, y, origin.x, origin.y, origin.z, node, tolerance) == Double.POSITIVE_INFINITY ? -1 : 0;
      } else {
         return -1;
      }
   }

   @Override
   public PropertyMap copyState() {
      PropertyMap state = super.copyState();
      // This snapshot under STRINGS[5] is the base that applyTransform reads, so a transform
      // always starts from the state captured here.
      state.put(STRINGS[5], new AxisFrame(this.frame));
      return state;
   }

   @Override
   public void applyTransform(TransformTarget target, Transform transform) {
      if (transform != null) {
         if (target != null) {
            if (this.frame == null) {
               return;
            } else {
               AxisFrame saved = (AxisFrame)target.get(STRINGS[5]);
               if (saved == null) {
                  return;
               } else {
                  boolean moved = false;
                  target.prepare();
                  // The frame stays untouched unless prepare leaves the target with a non-null
                  // target.
                  if (target.getTarget() == null) {
                     return;
                  } else {
                     // The origin is computed from the saved snapshot, not from the current frame,
                     // so repeated calls with the same transform give the same position and do not
                     // add up. For example, a snapshot origin (1, 0, 0) with a translation of (0,
                     // 2, 0) always lands at (1, 2, 0).
                     this.frame.moveOrigin((Tuple3d)Geo.transformed(saved.getOrigin(), transform));
                     moved = true;
                     if (moved) {
                        this.invalidate();
                        this.rebuildGeometry();
                        this.clearCache();
                     }

                  }
               }
            }
         }
      }
   }

   @Override
   public boolean hasSource() {
      return this.source != null;
   }

   @Override
   public AxisFrame getSource() {
      return this.source;
   }

   @Override
   public void save(@NonNull SaveContext context) {
      super.save(context);
      try {
         // Writes a presence flag and then the frame record, after the parent's data; load reads
         // them in the same order. Any exception is logged and not rethrown.
         DataOutputStream stream = context.getOutput();
         boolean hasFrame = this.frame != null;
         stream.writeBoolean(hasFrame);
         if (hasFrame) {
            ActiveSelection.write(this.frame.getRecord(), stream);
         }
      } catch (Exception e) {
         Log.log.error(Log.describe(e));
      }
   }

   @Override
   public boolean load(DataInputStream stream, String header, String version) {
      super.load(stream, header, version);
      // A null header is replaced by STRINGS[22].
      String normalized = header != null ? header : STRINGS[22];
      normalized.trim().toLowerCase();

      try {
         // Mirrors save: the frame record is read only when the presence flag is true. Otherwise
         // the existing frame is kept, and the views are still rebuilt.
         if (stream.readBoolean()) {
            Transform2 record = ActiveSelection.read(stream, false);
            this.frame = new AxisFrame(record);
         }

         this.initViews((LoadOptions)null);
         this.rebuildGeometry();
         this.refreshView();
         return true;
      } catch (Exception e) {
         // Any read failure is logged at debug level and reported as false.
         Log.log.debug(Log.describe(e));
         return false;
      }
   }

   @Override
   public Point3f getCenter() {
      // Null when no frame exists, so callers must handle a missing centre.
      return this.frame == null ? null : this.frame.getCenterPoint();
   }

   @Override
   public Map<Binding, String> getAxisNames() {
      // Adds three centre names and nine direction-component names on top of the parent's map;
      // getAxisValues fills the same twelve keys.
      Map names = super.getAxisNames();
      names.put(CenterComponent.CENTER_X, STRINGS[8]);
      names.put(CenterComponent.CENTER_Y, STRINGS[2]);
      names.put(CenterComponent.CENTER_Z, STRINGS[50]);
      names.put(DirectionComponent.DIR_X_X, STRINGS[20]);
      names.put(DirectionComponent.DIR_X_Y, STRINGS[38]);
      names.put(DirectionComponent.DIR_X_Z, STRINGS[21]);
      names.put(DirectionComponent.DIR_Y_X, STRINGS[54]);
      names.put(DirectionComponent.DIR_Y_Y, STRINGS[44]);
      names.put(DirectionComponent.DIR_Y_Z, STRINGS[13]);
      names.put(DirectionComponent.DIR_Z_X, STRINGS[27]);
      names.put(DirectionComponent.DIR_Z_Y, STRINGS[52]);
      names.put(DirectionComponent.DIR_Z_Z, STRINGS[1]);
      return names;
   }

   @Override
   public Map<Binding, String> getAxisValues() {
      Map values = super.getAxisValues();
      if (this.frame != null) {
         Point3f center = this.frame.getCenterPoint();
         // Centre and axes are converted to world space through the geometry, so exported values
         // include the shape's placement and not only the frame's local values.
         Point3 worldCenter = this.getGeometry().transformPoint(center, true);
         Vector3f axisX = this.frame.getAxisX();
         Vector3f axisY = this.frame.getAxisY();
         Vector3f axisZ = this.frame.getAxisZ();
         Vector3d worldX = this.getGeometry().transformVector(axisX, true);
         Vector3d worldY = this.getGeometry().transformVector(axisY, true);
         Vector3d worldZ = this.getGeometry().transformVector(axisZ, true);
         ExportHelper.put(CenterComponent.CENTER_X, worldCenter.x, values);
         ExportHelper.put(CenterComponent.CENTER_Y, worldCenter.y, values);
         ExportHelper.put(CenterComponent.CENTER_Z, worldCenter.z, values);
         ExportHelper.put(DirectionComponent.DIR_X_X, worldX.x, values);
         ExportHelper.put(DirectionComponent.DIR_X_Y, worldX.y, values);
         ExportHelper.put(DirectionComponent.DIR_X_Z, worldX.z, values);
         ExportHelper.put(DirectionComponent.DIR_Y_X, worldY.x, values);
         ExportHelper.put(DirectionComponent.DIR_Y_Y, worldY.y, values);
         ExportHelper.put(DirectionComponent.DIR_Y_Z, worldY.z, values);
         ExportHelper.put(DirectionComponent.DIR_Z_X, worldZ.x, values);
         ExportHelper.put(DirectionComponent.DIR_Z_Y, worldZ.y, values);
         ExportHelper.put(DirectionComponent.DIR_Z_Z, worldZ.z, values);
      }

      return values;
   }

   @Override
   public boolean autoAlign() {
      // Alignment runs only while the shape is locked and has a frame.
      if (!this.isLocked()) {
         return false;
      } else if (this.frame == null) {
         return false;
      } else {
         boolean aligned = false;
         Picker picked = Picker.pick(this.frame.getOrigin(), this.getGeometry(), 0.1, AppContext5.current(), 2, null, false, 0, true, true);
         // The pick searches within 0.1 but accepts a hit only closer than 0.01: a hit at 0.005
         // aligns the frame, while one at 0.05 is ignored.
         if (picked != null && picked.point != null && picked.distance < 0.01) {
            this.frame = this.frame.align(this.frame.getOrigin(), picked.point);
            double offset = this.frame.measure(picked.index);
            // After aligning to the picked point, the frame is shifted by the vector frame.scale
            // returns for (0, 0, offset), where offset is measured at the picked index.
            this.frame.translate((Tuple3d)this.frame.scale(0.0, 0.0, offset));
            aligned = true;
         }

         if (!aligned) {
            return false;
         } else {
            this.invalidate();
            this.rebuildGeometry();
            return true;
         }
      }
   }

   @Override
   public Stream<Binding> getExtraKeys() {
      // Keeps the parent's keys first and then adds every ExtraKeys constant.
      return Stream.concat(super.getExtraKeys(), Stream.of(ExtraKeys.values()));
   }

   @Override
   public Object getProperty(Binding binding) {
      // Direction components are not read through this path: they are logged as errors and give
      // null. Every other binding goes to the parent.
      DirectionComponent component = binding.unwrap(DirectionComponent.class);
      if (component == null) {
         return super.getProperty(binding);
      } else {
         int index = directionIndexMap()[component.ordinal()];
         Log.log.error((new StringBuilder(STRINGS[48])).append(this.getClass().getSimpleName()).append(STRINGS[16]).append(binding).append("").toString());
         return null;
      }
   }

   @Override
   public boolean setProperty(Binding binding, Object value, boolean notify) {
      // Direction components are refused with a logged error and false; other bindings go to the
      // parent.
      DirectionComponent component = binding.unwrap(DirectionComponent.class);
      if (component == null) {
         return super.setProperty(binding, value, notify);
      } else {
         int index = directionIndexMap()[component.ordinal()];
         Log.log.error((new StringBuilder(STRINGS[24])).append(this.getClass().getSimpleName()).append(STRINGS[7]).append(binding).append("").toString());
         return false;
      }
   }

   @Override
   public List<Pair<String, String>> getProperties(String name) {
      String[] labelCache = Edge.getLabelCache();
      List properties = new ArrayList();
      // Rows come in a fixed order: the unit, then two attribute rows with missing values shown as
      // empty text, then diameter, default radius and seven formatted keys.
      properties.add(new Pair(STRINGS[9], this.getUnit()));
      List keys = new ArrayList();
      keys.add(STRINGS[29]);
      keys.add(STRINGS[33]);
      Iterator iterator = keys.iterator();
      boolean first = true;

      while((labelCache == null && first) || iterator.hasNext()) {
         first = false;
         String key = (String)iterator.next();
         String value = this.lookupAttribute(key);
         properties.add(new Pair(key, value != null ? value : ""));
      }

      properties.add(new Pair(STRINGS[28], this.getDiameter()));
      properties.add(new Pair(STRINGS[56], this.getRadiusDefault()));
      properties.add(new Pair(STRINGS[41], this.formatKey(STRINGS[40])));
      properties.add(new Pair(STRINGS[57], this.formatKey(STRINGS[32])));
      properties.add(new Pair(STRINGS[49], this.formatKey(STRINGS[36])));
      properties.add(new Pair(STRINGS[23], this.formatKey(STRINGS[39])));
      properties.add(new Pair(STRINGS[35], this.formatKey(STRINGS[10])));
      properties.add(new Pair(STRINGS[4], this.formatKey(STRINGS[12])));
      properties.add(new Pair(STRINGS[18], this.formatKey(STRINGS[26])));
      return properties;
   }

   @Override
   public Hit intersect(Point3 origin, Vector3d direction) {
      if (!this.isValid()) {
         return null;
      } else {
         Hit nearest = null;
         Hit hit;
         if (this.vectorRender != null) {
            hit = this.vectorRender.intersect(origin, direction);
            // The hit nearer to the ray origin wins. On equal distances the origin sphere's hit is
            // kept, because the comparison is strict.
            if (hit != null && (nearest == null || Rounding.distance(origin, hit.getPoint()) < Rounding.distance(origin, nearest.getPoint()))) {
               nearest = hit;
            }
         }

         if (this.anchorRender != null) {
            hit = this.anchorRender.intersect(origin, direction);
            if (hit != null && (nearest == null || Rounding.distance(origin, hit.getPoint()) < Rounding.distance(origin, nearest.getPoint()))) {
               nearest = hit;
            }
         }

         return nearest;
      }
   }

   @Override
   public void clear(boolean propagate) {
      // The centre sphere, frame samples and frame are dropped before the parent clear. The origin
      // sphere and arcCache are kept.
      this.anchorRender = null;
      this.gridCache = null;
      this.frame = null;
      super.clear(propagate);
   }

   static int[] directionIndexMap() {
      // Maps each direction component's ordinal to 1 through 9. Components not listed keep 0, and
      // a missing constant is skipped through NoSuchFieldError rather than failing the whole map.
      int[] cached = directionIndexCache;
      if (cached != null) {
         return cached;
      } else {
         int[] map = new int[DirectionComponent.values().length];

         try {
            map[DirectionComponent.DIR_X_X.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_X_Y.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_X_Z.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_Y_X.ordinal()] = 4;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_Y_Y.ordinal()] = 5;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_Y_Z.ordinal()] = 6;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_Z_X.ordinal()] = 7;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_Z_Y.ordinal()] = 8;
         } catch (NoSuchFieldError ignored) {
         }

         try {
            map[DirectionComponent.DIR_Z_Z.ordinal()] = 9;
         } catch (NoSuchFieldError ignored) {
         }

         directionIndexCache = map;
         return map;
      }
   }

   // Decodes the string table: two packed sources of length-prefixed segments, each XOR-masked.
   static {
      String[] decoded = new String[58];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      // Only the first segment's length is preset. After each segment, the character at the new
      // position gives the next segment's length.
      int segmentLength = 23;
      int position = -1;
      int key = 57;
      boolean secondSource = false;

      while(true) {
         ++position;
         char[] chars = source.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles with period seven over the character's position in the segment and
            // is combined with the current source's key.
            switch(index % 7) {
            case 0:
               mask = 5;
               break;
            case 1:
               mask = 85;
               break;
            case 2:
               mask = 17;
               break;
            case 3:
               mask = 62;
               break;
            case 4:
               mask = 112;
               break;
            case 5:
               mask = 7;
               break;
            default:
               mask = 109;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         // Entries are interned and stored in the order they are decoded, so each STRINGS index
         // depends on segment order.
         decoded[count++] = (new String(chars)).intern();
         position += segmentLength;
         if (position < sourceLength) {
            segmentLength = source.charAt(position);
            continue;
         }

         // Exactly two passes: the loop ends once the second source has been used up.
         if (secondSource) {
            break;
         }

         // Switches to the second source, with its own key and its own preset first-segment
         // length, and restarts the position at -1.
         secondSource = true;
         source = "";
         sourceLength = "".length();
         segmentLength = 8;
         position = -1;
         key = 80;
      }

      STRINGS = decoded;
   }
}
