package unnamed;

import geom.Direction3;
import geom.FloatPoint;
import geometry.Point2;
import geometry.Point3;
import geometry.Transform;
import geometry.Transform2;
import unnamed.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3f;

public class Sphere extends ShapeBase
{
    private static final String[] strings;

    static
    {
        // the strings are stored encoded and decoded once when the class loads
        String[] decoded = new String[54];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\n';
        int key = 99;
        boolean lastBlock = false;
        int pos = -1;
        while(true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do
            {
                int mask;
                switch(k % 7)
                {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            }
            while(k < chars.length);
            decoded[count++] = new String(chars).intern();
            // the char after each chunk holds the length of the next one
            if((pos += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            if(lastBlock) break;
            data = "";
            dataLength = "".length();
            chunkLength = '\u0005';
            key = 114;
            lastBlock = true;
            pos = -1;
        }
        strings = decoded;
    }

    @Override
    public Stream<Binding> getMeasures()
    {
        return Stream.concat(super.getMeasures(), Stream.of(SolidMeasure.values()));
    }

    @Override
    public Map<Binding, String> getMeasureLabels()
    {
        Map<Binding, String> obj = super.getMeasureLabels();
        obj.put(RadialMeasure.AREA, Messages.get(strings[38], new Object[0]));
        obj.put(SolidMeasure.AREA, Messages.get(strings[20], new Object[0]));
        obj.put(SolidMeasure.VOLUME, Messages.get(strings[39], new Object[0]));
        return obj;
    }

    @Override
    public Map<Binding, String> getMeasureUnits()
    {
        Map<Binding, String> obj = super.getMeasureUnits();
        addUnits(obj, new Binding[] {RadialMeasure.AREA, SolidMeasure.VOLUME});
        addUnit(SolidMeasure.VOLUME, obj);
        return obj;
    }

    private int stage = 0; // stage of drawing

    @Override
    public int getStage()
    {
        return this.stage;
    }

    @Override
    public int getTypeId()
    {
        return TYPE_ID;
    }

    public static final int TYPE_ID = 3408;

    public Sphere()
    {
        super();
    }

    public Sphere(AppContext2 application, ConnectOptions config)
    {
        super(application, config);
    }

    @Override
    public boolean isSelectable()
    {
        return true;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public boolean isValid()
    {
        if(this.initialized && (this.radius != 0.0f)) return true;
        else return false;
    }

    @Override
    public void rebuild()
    {
        this.setTransformMatrix(this.getTransformMatrix());
        // calculate bounds(local bounds in parent loop and world bounds)
        this.boundsLocal = new Bounds();
        this.boundsWorld = new Bounds();
        // set bounding radius
        if(this.radius == 0.0f)
            this.radius = (float) RenderOptionRegistry.MIN_SIZE;
        this.boundingRadius = 1.1f * this.getUnitScale() * this.radius;
        // shape calculation
        if (!this.isValid()) // invalid shape
            return;
        Bounds bounds = this.boundsLocal;
        bounds.add( -radius, -radius, -radius);
        bounds.add(radius, radius, radius);
        // shape transformation
        FloatPoint loc = this.getLocation();
        double locx = loc.x;
        double locy = loc.y;
        double locz = loc.z;
        float sc = this.getRadius(false);
        this.boundsWorld.add(locx - sc, locy - sc, locz - sc);
        this.boundsWorld.add(locx + sc, locy + sc, locz + sc);
        if(this.boundsWorld.isDefined())
        {
            // correct bounding radius
            this.boundingRadius = 1.1f * this.getUnitScale() * (float)Math.min(this.boundsLocal.getSizeX(), Math.max(this.boundsLocal
                    .getSizeY(), this.boundsLocal.getSizeZ()));
        }
        this.reshape();
    }

    // properties
    private static final String KEY_CHILD = strings[33];
    private static final String KEY_SOURCE_NONE = strings[49];
    @Deprecated
    public static final String KEY_NAME = strings[6];
    @Deprecated
    public static final String KEY_DIAMETER = strings[51];
    @Deprecated
    public static final String KEY_BOUNDS = strings[2];
    @Deprecated
    public static final String KEY_RADIUS_DEFAULT = strings[10];
    @Deprecated
    public static final String KEY_FILL = strings[14];
    @Deprecated
    public static final String KEY_UNITS = strings[41];
    private String sourceKind;

    @Override
    @Deprecated
    public boolean applyProperties(String selectedText)
    {
        String current_locale_lang = RuntimeState.mode();
        // no import data
        if((selectedText == null) || "".equals(selectedText)) return true;
        // transform string to property map
        PropertyMap propMap = Lines.parse(selectedText);
        boolean result = true;
        if(propMap == null) return result; // wrong data
        // get entries
        Iterator<Map.Entry<String, String>> setIterator = propMap.entries().iterator();
        boolean skipCheck = current_locale_lang != null;
        while(skipCheck || setIterator.hasNext())
        {
            skipCheck = false;
            Map.Entry<String, String> entry = setIterator.next();
            String entryKey = entry.getKey();
            String entryValue = entry.getValue();
            String lowerKey = entryKey.toLowerCase();
            boolean setBounds = lowerKey.equals(strings[26]);
            boolean setKind = lowerKey.equals(strings[34]);
            if(lowerKey.equals(strings[3]))
            {
                this.radius = Float.parseFloat(entryValue);
                if(current_locale_lang == null) continue;
                setBounds = true;
            }
            if(setBounds)
            {
                String[] str_vals = entryValue.split(" ");
                this.setPosition( -Float.parseFloat(str_vals[0].trim()), Float.parseFloat(str_vals[2]
                        .trim()), Float.parseFloat(str_vals[1].trim()));
                if(current_locale_lang == null) continue;
                setKind = true;
            }
            if(setKind)
            {
                this.sourceKind = entryValue;
                if(current_locale_lang == null) continue;
            }
            result = false;
        }
        // set is ended
        this.refresh();
        this.rebuild();
        return result;
    }

    @Override
    public FieldState fieldState(Binding key, Object actualValue)
    {
        SolidMeasure measure = key.as(SolidMeasure.class);
        if(measure == null) return super.fieldState(key, actualValue);
        FieldState locked = this.isReadOnly() ? FieldState.READ_ONLY : FieldState.ENABLED;
        switch(measure)
        {
            case AREA:
                return FieldState.READ_ONLY;
            case VOLUME:
                return locked;
            default:
                Log.LOGGER.error(strings[48] + this.getClass().getSimpleName() + strings[8] + key + "");
                return FieldState.READ_ONLY;
        }
    }

    @Override
    public Object getField(Binding key)
    {
        SolidMeasure measure = key.as(SolidMeasure.class);
        if(measure == null) return super.getField(key);
        switch(measure)
        {
            case AREA:
                return new Quantity<>(AreaUnit.PIVOT, this.computeArea(false));
            case VOLUME:
                return new Quantity<>(VolumeUnit.PIVOT, this.computeVolume(false));
            default:
                Log.LOGGER.error(strings[48] + this.getClass().getSimpleName() + strings[31] + key + "");
                return null;
        }
    }

    @Override
    public boolean setField(Binding key, Object value, boolean silent)
    {
        String current_locale_lang = RuntimeState.mode();
        SolidMeasure measure = key.as(SolidMeasure.class);
        if(measure == null) return super.setField(key, value, silent);
        Object oldValue = this.getField(key);
        switch(measure)
        {
            case VOLUME:
                if(value instanceof Quantity<?> volumeQ)
                {
                    if(volumeQ.isKind(QuantityKind.VOLUME))
                    {
                        double newVolume = volumeQ.valueIn(VolumeUnit.METRE3).doubleValue();
                        // 4.1887902047863905 is the volume of the unit sphere (4 * PI / 3)
                        double newRadius = Math.pow(newVolume / 4.1887902047863905, 1.0 / 3);
                        this.setSize(newRadius, silent);
                        if(current_locale_lang == null)
                        {
                            // fire field change event
                            this.fireFieldChange(key, oldValue, true, silent, silent);
                            return true;
                        }
                    }
                    return false; // stop operation
                }
                else return false; // stop operation
            case AREA:
                return false; // stop operation
            default:
                Log.LOGGER.error(strings[53] + this.getClass().getSimpleName() + strings[0] + key + "");
                return false; // stop operation
        }
    }

    // size setters and getters
    @Override
    public void setSize(double radiusNew, boolean updateSameLinked)
    {
        if(radiusNew < 0.0) radiusNew = -radiusNew;
        if(radiusNew < RenderOptionRegistry.MIN_SIZE / 2.0) radiusNew = RenderOptionRegistry.MIN_SIZE / 2.0;
        Quantity<AreaUnit> oldArea = new Quantity<>(AreaUnit.METRE2, this.computeArea(false));
        Quantity<VolumeUnit> oldVolume = new Quantity<>(VolumeUnit.METRE3, this.computeVolume(false));
        super.setSize(radiusNew, updateSameLinked);
        this.notifyFieldChanged(SolidMeasure.AREA, oldArea);
        this.notifyFieldChanged(SolidMeasure.VOLUME, oldVolume);
    }

    public double computeArea(boolean scaled)
    {
        // check validation
        if(!this.isValid()) return 0.0;
        double value = this.computeSurfaceArea();
        if(scaled) value /= this.getUnitScale() * this.getUnitScale();
        return value;
    }

    public double computeSurfaceArea()
    {
        // check validation
        if(!this.isValid()) return -1;
        double sc = this.getRadius(false);
        return 4.0 * Math.PI * sc * sc;
    }

    public double computeVolume(boolean scaled)
    {
        // check validation
        if(!this.isValid()) return 0.0;
        return this.computeVolumeRaw() / (scaled ? this.getUnitScale() * this.getUnitScale() * this.getUnitScale() : 1);
    }

    @Override
    public double computeVolumeRaw()
    {
        // check validation
        if(!this.isValid()) return -1;
        double scale = this.getRadius(false);
        double volume = 4.0 * Math.PI * scale * scale * scale / 3.0;
        return volume;
    }

    // common methods
    @Override
    public void attach(Object glue, Session2 aSession)
    {
    }

    public boolean placeAt(Point3 vec)
    {
        if(vec == null) return false;
        FloatPoint archor = this.getLocation();
        this.moveTo(vec);
        this.restoreAnchor(Anchor.CENTER, archor);
        return true; // ok
    }

    @Override
    public void onDrag(ShapeOverlay surface, Node2 page, Point3 vec3d, Vector3 vect2d, Document4 canvas,
                       boolean shift)
    {
        String current_locale_lang = RuntimeState.mode();
        Point3 worldPoint = GeometryFactory.toPlane(vec3d, this.getConnectOptions());
        Log.LOGGER.debug(strings[35]);
        // first we place center to world point
        if(this.stage == 0)
        {
            this.placeAt(worldPoint);
            this.stage++;
            if(current_locale_lang == null) return;
        }
        // and then we use a plane for reshaping
        if(this.stage == 1)
        {
            Point2 p = page.toScreen(vec3d);
            this.placeFromScreen(page, (int)p.x, (int)p.y);
            this.stage++;
            this.refresh();
        }
    }

    @Override
    public void onHandleDrag(ShapeOverlay surface, Node2 page, Point3 vec3d, int vertex, Document4 canvas,
                             boolean shift)
    {
        // dragged handle validation
        if((vertex == -1) || (vertex >= this.getStage())) return;
        Point3 worldPoint = GeometryFactory.toPlane(vec3d, this.getConnectOptions());
        // by default, there is no flag to redraw
        boolean scaled = false;
        // place anchor point
        if(vertex == 0)
        {
            this.placeAt(worldPoint);
            scaled = true;
        }
        // reshape sphere
        if(vertex == 1)
        {
            // get screen point
            Point2 p = page.toScreen(vec3d);
            this.placeFromScreen(page, (int)p.x, (int)p.y);
            scaled = true;
        }
        // if scaled, refresh and update the child item
        if(scaled)
        {
            this.refresh();
            if(strings[7].equals(this.sourceKind) && this.isValid())
            {
                this.createChildItem();
            }
        }
    }

    private void createChildItem()
    {
        double thickness = 0.05;
        // only when the container has a document
        Workspace workspace = this.getConnectOptions().getWorkspace();
        if(((workspace != null ? workspace.getDocument() : null) == null) || !this.isValid()) return;
        UnitSystem unitSystem = AppContext4.getInstance().getUnitSystem();
        Cuboid rect = SectionFinder.find(thickness, this, new Point3(this.getLocation()),
                unitSystem);
        // found rectangle is not valid
        if((rect == null) || !rect.isValid()) return;
        // set rectangular cuboid at the same center with the same sizes
        AxisFrame parentFrame = rect.getFrame();
        double depth = rect.getDepth(false);
        double width = rect.getWidth(false);
        double height = rect.getHeight(false);
        AxisFrame afcuboid = new AxisFrame();
        afcuboid.setOrigin((Tuple3f) parentFrame.getCenterPoint());
        Direction3 f = parentFrame.getAxisX(),
                j = parentFrame.getAxisY();
        j.negate();
        afcuboid.setAxes(f, j, false, false);
        Cuboid cuboid = null;
        // reuse the linked cuboid if there is one, else create and link it
        if(this.getLink(strings[36]) instanceof Cuboid)
        {
            cuboid = (Cuboid)this.getLink(strings[36]);
        }
        else
        {
            cuboid = Cuboid.create(afcuboid,
                    this.getConnectOptions(), depth, width, height, "", this.getLayer(), false,
                    false, this.getMaterialName(), this.getMaterialColor(), this.getMaterialOptions());
            cuboid.complete();
            // add link
            this.putLink(strings[36], cuboid, false);
        }
        // recalculate corner to set center(0, 0, 0) relatively center frame
        cuboid.setCorners(afcuboid, -0.5 * depth, -0.5 * width, -0.5 * height, 0.5 * depth, 0.5 * width, 0.5 * height);
        cuboid.rebuild();
        cuboid.refresh();
    }

    private static final int ARG_COUNT = 2;

    @Override
    public FloatPoint getVertex(int n, boolean local)
    {
        if(!this.isValid()) return null;
        if(n == 0) return local ? new FloatPoint() : this.getLocation();
        if(n == 1) return null;
        return this.getVertexAt(n - 2, local);
    }

    private FloatPoint getVertexAt(int n, boolean local)
    {
        Transform2 trans1 = this.getLocalMatrix();
        float r = this.radius;
        // quad 1 lower
        FloatPoint p = new FloatPoint();
        if(n == 0) p.set( -r, -r, -r);
        if(n == 1) p.set(r, -r, -r);
        if(n == 2) p.set(r, r, -r);
        if(n == 3) p.set( -r, r, -r);
        // quad 2 upper
        if(n == 4) p.set( -r, -r, r);
        if(n == 5) p.set(r, -r, r);
        if(n == 6) p.set(r, r, r);
        if(n == 7) p.set( -r, r, r);
        if((trans1 != null) && !local) trans1.transform(p);
        return p;
    }

    private List<FloatPoint> getVertices(int quad, boolean local)
    {
        Transform2 trans1 = this.getLocalMatrix();
        float r = this.radius;
        float m = (quad == 0) ? -1 : 1;
        // vertices of edge quad
        FloatPoint p = new FloatPoint();
        List<FloatPoint> lst = new ArrayList<>();
        p = new FloatPoint( -r, -r, m * r);
        if((trans1 != null) && !local) trans1.transform(p);
        lst.add(p);
        p = new FloatPoint(r, -r, m * r);
        if((trans1 != null) && !local) trans1.transform(p);
        lst.add(p);
        p = new FloatPoint(r, r, m * r);
        if((trans1 != null) && !local) trans1.transform(p);
        lst.add(p);
        p = new FloatPoint( -r, r, m * r);
        if((trans1 != null) && !local) trans1.transform(p);
        lst.add(p);
        return lst;
    }

    @Override
    public float getScale()
    {
        return this.getRadius(true);
    }

    @Override
    public Object getChildren()
    {
        List<Object> children = new ArrayList<>();
        // add the seed unless the sphere has its source kind and a linked cuboid
        if(!KEY_SOURCE_NONE.equals(this.sourceKind))
            children = Geometries.append(children, Geometries.create(strings[30]));
        else if(!(this.getLink(strings[36]) instanceof Cuboid))
            children = Geometries.append(children, Geometries.create(strings[30]));
        return children; // return structure
    }

    @Override
    public BranchGroup buildBranch(Node2 page)
    {
        if((page == null) || !(this.getLink(strings[36]) instanceof Cuboid)) return null;
        Cuboid bodyShape = (Cuboid)this.getLink(strings[36]);
        // we need to transform linked content with its matrix
        Transform2 parentTrans = bodyShape.getWorldMatrix();
        Transform2 collectiveTrans = SphericalConverter.inverse(this.getWorldMatrix());
        // linked and actual transform
        Transform2 parentCollectiveTrans = SphericalConverter.multiply(new Transform2[] {collectiveTrans,
                parentTrans});
        BranchGroup branch = new BranchGroup();
        TransformGroup tgroup = SceneGraph.createTransformGroup(parentCollectiveTrans, false);
        tgroup.setUserData(this);
        branch.addChild(tgroup);
        // get surface from the linked cuboid
        Object nodeSurfaceData = bodyShape.getSurfaceData();
        if(nodeSurfaceData != null)
        {
            Shape3D sphereShape = new Shape3D();
            Geometries.setGeometry(sphereShape, nodeSurfaceData);
            sphereShape.setCapability(13);
            sphereShape.setCapability(15);
            sphereShape.setUserData(this);
            sphereShape.setPickable(this.isPickable());
            boolean yUp = this.isYUp();
            boolean editable = this.isEditable();
            sphereShape.setAppearance(Node2.createAppearance(this.getAppearanceStyle(), yUp, editable,
                    this.getLayer(), this.getHighlight(page != null ? page.getSelection() : null), null,
                    this.getColor(), page, true));
            tgroup.addChild(sphereShape);
        }
        // return group
        return branch;
    }

    @Override
    public void paintOverlay(Node2 page, Graphics2D bufferGraphics)
    {
        AppContext4 app = AppContext4.getInstance();
        String current_locale_lang = RuntimeState.mode();
        boolean selected = this.isSelected(page.getSelection(), false, true);
        // colors
        Color selectedColor = Node2.color(SelectionState.SELECTED_VERTEX, "",
                this.getColor(), null, page);
        Color baseColor = Color.DARK_GRAY;
        Color anchorPointColor = Node2.color(SelectionState.UNSELECTED, "", this
                .getColor(), null, page); // base color
        ShapeOverlay overlay = ShapeOverlay.current();
        // graphic config of plane
        ConnectOptions config1 = this.getConnectOptions();
        if(this.isDisplayable() && this.isValid() && !KEY_SOURCE_NONE.equals(this.sourceKind))
        {
            // manage style
            Color pickColor = baseColor;
            Color defaultColor = Color.WHITE;
            Color fontColor = defaultColor;
            if(selected) // if selected
            {
                fontColor = this.getColor();
                pickColor = selectedColor; // base color for selected
            }
            // vertex handles
            if(!overlay.hideHandles)
            {
                for(int i = 0; i < 2; i++)
                {
                    for(int j = 0; j < 4; j++)
                    {
                        int num = j + 4 * i;
                        Point3 edgePoint = GeometryFactory.toWorld(this.getVertexAt(num, false), config1);
                        if(2 + num != this.getSelectedHandle())
                        {
                            BitFlags.drawMarker(edgePoint, 6, page, bufferGraphics, fontColor, pickColor, true, true, VisualStyles.MARKER);
                            if(current_locale_lang != null) BitFlags.drawMarker(edgePoint, 12, page, bufferGraphics, fontColor, pickColor, true, true, VisualStyles.HANDLE);
                        }
                        else
                            BitFlags.drawMarker(edgePoint, 12, page, bufferGraphics, fontColor, pickColor, true, true, VisualStyles.HANDLE);
                    }
                }
            }
            // draw center point
            Point3 centerPoint = GeometryFactory.toWorld(this.getLocation(), config1);
            BitFlags.drawMarker(centerPoint, 3, page, bufferGraphics, baseColor, anchorPointColor, true, true, VisualStyles.MARKER);
            // above center draw text label
            if(this.getSelectedHandle() > 1)
            {
                String depthValue = BitFlags.formatPosition(centerPoint, null, app.getUnitSystem());
                String dimDepth = strings[25] + depthValue + strings[40];
                String textAr = strings[43] + CollectionUtils.formatNumber((double) (2.0f * this.getRadius(false)), 3, 0);
                String textLabel = dimDepth + textAr;
                BitFlags.drawLabel(centerPoint, textLabel, true, true, null,
                        null, 0, 0, 5, null, page,
                        bufferGraphics, true);
            }
        }
        // boundings
        if(Column.showBounds) this.paintBounds(page, bufferGraphics);
        // gizmo paint
        this.paintGizmo(page, bufferGraphics);
    }

    @Override
    public void applyTextLines(List<String> lines, Session2 aSession)
    {
        String current_locale_lang = RuntimeState.mode();
        this.setTransformMatrix(SphericalConverter.defaultMatrix());
        boolean isClockwise = false;
        Iterator<String> it = lines.iterator();
        boolean skipCheck = current_locale_lang != null;
        while(skipCheck || it.hasNext())
        {
            skipCheck = false;
            // get new value
            String line = it.next();
            String[] ns = line.split(strings[42]);
            String key = ns[0];
            String param = "";
            if(ns.length == 2)
            {
                param = ns[1];
                if(current_locale_lang != null) param = "";
            }
            boolean setLocation = key.equals(strings[47]);
            boolean setRadius = key.equals(strings[22]);
            if(key.equals(strings[29]))
            {
                isClockwise = "".equals(param.trim());
                if(current_locale_lang == null) continue;
                setRadius = true;
            }
            if(setRadius)
            {
                this.radius = Float.parseFloat(param.trim());
                if(current_locale_lang == null) continue;
                setLocation = true;
            }
            if(setLocation)
                this.moveTo(ParseState.parsePoint(param, isClockwise ? null : aSession.resolve(this.referenceId)));
        }
        // rebuild
        this.rebuild();
        this.setChanged(true);
    }

    @Override
    public List<String> getInfoLines()
    {
        String line = "";
        List<String> lines = new ArrayList<>();
        lines.add(strings[15]);
        lines.add(strings[46] + this.getRadius(false));
        // location
        FloatPoint loc0 = this.getLocation();
        loc0 = loc0 != null ? loc0 : new FloatPoint();
        line = strings[50]
                + ParseState.formatPoint(loc0) + "";
        lines.add(line);
        return lines;
    }

    @Override
    public void createItemOnPlace()
    {
        super.createItemOnPlace();
        // case of sphere created from some item
        if(this.getLink(strings[11]) instanceof Cuboid)
        {
            Cuboid column = (Cuboid)this.getLink(strings[36]);
            // prepare entities before do operation(refresh links)
            this.removeLink(strings[27], false);
            this.removeLink(strings[36], false);
            column.setCreated(new Date());
            // create guid
            column.setId(column.generateId(), false);
            // set name
            column.setName(strings[36], false);
            AppContext2 orgApp = this.getApplication();
            if(orgApp != null)
            {
                column.setDataSources(orgApp.getDataSources());
            }
            // set layer
            column.setLayer(this.getLayer(), false);
            // material link
            if((this.getConnectOptions() != null) && (this.getModel() != null))
            {
                column.setMaterial(this.getModel().getMaterials(true), null,
                        this.getMaterialName(), this.getMaterialColor(), this.getMaterialOptions(), false);
            }
            column.setNote(this.getNote());
            // fix expanding
            column.setExpanded(this.isExpanded(), false);
            // clone info
            if(this.getProperties() != null)
            {
                // property
                column.setProperties(this.getProperties(), true, false);
            }
            // link to document
            CompositeItem parentInterface = this.getParentItem();
            if(parentInterface == null) parentInterface = this.getModel().getRoot();
            // complete object: calculate implicit data
            column.complete();
            column.refresh();
            // perform creation and undo support binded to document methods
            parentInterface.getContainer().getHistory().record(ChangeType.ITEM_ADDED,
                    parentInterface.getContainer(), false, column);
            AppContext4.getInstance().select(column);
            // fire operation
            if(orgApp != null) orgApp.execute(Command.CREATE_ITEM, column);
            if(orgApp != null) orgApp.discard(this);
        }
    }

    @Override
    public boolean isRemovable()
    {
        if(KEY_SOURCE_NONE.equals(this.sourceKind) &&
                this.isValid())
            return false;
        return true;
    }

    @Override
    public boolean acceptsClick(ShapeOverlay surface, Node2 page)
    {
        return !this.isValid() ? true : false;
    }

    @Override
    public boolean onPick(String how, ShapeOverlay surface, Node2 page, ActionEvent2 event,
                          int cursorX, int cursorY, Point3 worldPoint, boolean shift, Document4 canvas)
    {
        boolean changed = false;
        if(this.clickCount == 2)
        {
            changed = true;
            // create child for diameter
            if(KEY_SOURCE_NONE.equals(this.sourceKind) && this.isValid())
            {
                this.createChildItem();
            }
        }
        return changed;
    }

    @Override
    public boolean onPressAt(ShapeOverlay surface, Node2 page, ActionEvent2 event, int cursorX, int
            cursorY, Point3 worldPoint, boolean shift, Document4 canvas)
    {
        boolean handled = false;
        Vector3 vector2d = page.directionAt(event.pressX, event.pressY, (GeometryFactory) null);
        page.directionAt(cursorX, cursorY, (GeometryFactory) null);
        this.onDrag(surface, page, worldPoint, vector2d, canvas, false);
        handled = true;
        this.rebuild();
        return handled;
    }

    @Override
    public boolean onRelease(ShapeOverlay surface, Node2 page, ActionEvent2 event, int cursorX, int
            cursorY, Point3 worldPoint, boolean shift, Document4 canvas)
    {
        boolean handled = false;
        this.onHandleDrag(surface, page, worldPoint, this.getStage() - 1, canvas, false);
        handled = true;
        this.rebuild();
        return handled;
    }

    @Override
    public boolean onPressPoint(ShapeOverlay surface, Node2 page,
                                ActionEvent2 event, int cursorX, int cursorY, Point3 worldPoint,
                                boolean shift, Document4 canvas)
    {
        boolean handled = false;
        // check got point id
        if(this.getSelectedHandle() == -1) return handled;
        if(this.getSelectedHandle() == 1) return handled;
        // correct picking
        if((this.getSelectedHandle() == 0) && (worldPoint != null))
        {
            Point3 planePoint = GeometryFactory.toPlane(worldPoint, this.getConnectOptions());
            this.moveTo(planePoint);
            handled = true;
            this.rebuild();
            return handled;
        }
        // modify size with z axis
        handled = this.placeOnAxis(surface, page, event, cursorX, cursorY, this.getSelectedHandle() >= 2 ?
                this.getSelectedHandle() - 2 : 0);
        return handled;
    }

    private boolean placeOnAxis(ShapeOverlay surface, Node2 page, ActionEvent2 event, int cursorX, int
            cursorY,
                                int handleIndex)
    {
        // get drawing state
        PropertyMap propMap =
                surface != null ? surface.getState() : null;
        if(propMap == null) return false;
        ConnectOptions config = this.getConnectOptions();
        Point3 orgPoint = (Point3) propMap.get(strings[16]);
        float originalR = propMap.getFloat(strings[21], 0.0f);
        if(orgPoint == null)
        {
            orgPoint = new Point3(this.getVertexAt(handleIndex, false));
            propMap.put(strings[9], orgPoint);
            originalR = this.getRadius(true);
            propMap.put(strings[12], Float.valueOf(originalR));
        }
        // verticalMove
        double verticalSize = Lines.dragRatio(event.pressX, event.pressY, cursorX, cursorY, page,
                orgPoint, new Point3(this.getLocation()), config);
        boolean handled = false;
        if(verticalSize > 0.0)
        {
            // change size
            this.setSize(verticalSize * originalR, false);
            handled = true;
            this.fireFieldChange(RadialMeasure.RADIUS,
                    Float.valueOf(originalR), true, false, false);
        }
        return handled;
    }

    private boolean placeFromScreen(Node2 page, int ex, int ey)
    {
        ConnectOptions config = this.getConnectOptions();
        Point3 frontEye = new Point3();
        Point3 backEye = new Point3();
        // get eye and horizontal line
        Vector3 thruEye2 = new Vector3();
        Vector3 aloneEye2 = new Vector3();
        page.getCamera(config).castRay(ex, ey, 0, 0, config, frontEye,
                backEye, thruEye2, aloneEye2);
        // plane
        Vector3 a = new Vector3();
        Vector3 b = new Vector3();
        page.getViewPlane(a, new Point3(), b, config);
        // intersection of the cursor ray with the plane at the center
        Point3 center = new Point3(this.getLocation());
        Point3 circlePoint = Geometry2.intersectPlane(center, a, frontEye, thruEye2);
        boolean handled = false;
        if(circlePoint == null) // not defined
        {
        }
        else
        {
            double curR = this.getRadius(true);
            double nrx = Geometry2.distanceBetween(center, circlePoint);
            this.setSize(nrx, false);
            handled = true;
            this.fireFieldChange(RadialMeasure.RADIUS,
                    Double.valueOf(curR), true, false, false);
        }
        return handled;
    }

    @Override
    public boolean containsPoint(double x, double y, double z)
    {
        if(!this.isValid()) return false;
        FloatPoint archor = this.getLocation();
        double dist2 = Geometry2.distanceSquared(x, y, z,
                archor.x, archor.y, archor.z);
        double r = this.getRadius(false);
        if(dist2 <= r * r) return true;
        return false;
    }

    @Override
    public double distanceTo(double x, double y, double z)
    {
        // check radius
        if(!this.isValid()) return Double.MAX_VALUE;
        Transform2 si = this.getInverseMatrix();
        // distance of the point in local coordinates from the center
        double r = Geometry2.distance(
                SphericalConverter.transformX(x, y, z, 1.0, (Matrix4f) si),
                SphericalConverter.transformY(x, y, z, 1.0, si),
                SphericalConverter.transformZ(x, y, z, 1.0, si),
                0.0, 0.0, 0.0);
        return this.getUnitScale() * (r - this.radius);
    }

    // === JS3D methods
    @Override
    public RayHit intersectRay(Point3 eye_c, Vector3 ray_c)
    {
        // check radius
        if(!this.isValid()) return null;
        RayHit result = SphereSolid.intersectRay(eye_c, ray_c, this.getOrientation(), this.getRadius(false));
        if(result == null) return null;
        // color
        result.setColor(this.getColor() != null ? this.getColor().getRGB() : 0);
        return result;
    }

    @Override
    public boolean intersectsBounds(Bounds bounds_c)
    {
        // check radius
        if(!this.isValid()) return false;
        FloatPoint pos = this.getLocation();
        return SphereSolid.intersectsBounds(bounds_c, pos.doubleX(), pos.doubleY(), pos.doubleZ(),
                this.getRadius(false));
    }

    // i18n
    @Override
    public String getLabel()
    {
        if(this.getLink(strings[17]) != null)
            return strings[23];
        else return strings[19];
    }

    /**
     * Return description.
     * @param transform output transform
     * @param layerName layer name
     * @param entityType type used when the shape has none
     * @return description lines
     */
    @Override
    public List<String> getDescriptionLines(Transform transform, String layerName, String entityType)
    {
        List<String> resultLines = new ArrayList<>();
        String diameterStr = ExportHelper.formatLength(this.getRadius(false) * 2, transform);
        String bodyRadiusStr = ExportHelper.formatLength(this.getRadius(false), transform);
        entityType = "" + CollectionUtils.clean(CollectionUtils.isEmpty(this.getKind()) ? (CollectionUtils.isEmpty
                (entityType) ? "" :
                entityType) : this.getKind());
        resultLines.add(strings[44] + layerName + " " + entityType);
        if(!CollectionUtils.isEmpty(this.getNote()))
            resultLines.add(strings[13] + ExportHelper.escape(this.getNote()) + "");
        // node
        resultLines.add(strings[4]);
        resultLines.add(strings[18] + this.formatPoint(this.getLocation(), transform, null));
        resultLines.add(strings[32] + diameterStr);
        resultLines.add(strings[37] + bodyRadiusStr);
        // face
        resultLines.add(strings[5]);
        resultLines.add(strings[45] + this.formatPoint(this.getLocation(), transform, null));
        resultLines.add(strings[1]);
        resultLines.add(strings[24] + diameterStr);
        resultLines.add(strings[28] + bodyRadiusStr);
        resultLines.add(strings[52]);
        return resultLines;
    }

    @Override
    public int getHandleCount()
    {
        return 9;
    }

    @Override
    public int pickHandle(int cursorX, int cursorY, Node2 page, Point3 handlePosition, double precision)
    {
        if(!this.isValid()) return -1;
        GeometryFactory config = this.getConnectOptions();
        Transform owm = (config != null) && config.hasTransform() ? config.getPlaneTransform(false) : null;
        // lower quad vertices
        int n = HandlePicker.pick(cursorX, cursorY, this.getVertices(0, false), owm, page, precision);
        if(n != -1) return 2 + n;
        // upper quad vertices
        n = HandlePicker.pick(cursorX, cursorY, this.getVertices(1, false), owm, page, precision);
        if(n != -1) return 2 + n + 4;
        return -1; // handle not found
    }

    // classic 3d interface
    @Override
    public SolidBody getTransformBody()
    {
        Transform2 trans = this.getTransformMatrix();
        float radius = this.getScale();
        // create body for transform while drawing
        Transform2 matrix = new Transform2(trans);
        Transform2 nodeTransform = SphericalConverter.identity();
        nodeTransform.m00 *= radius;
        nodeTransform.m11 *= radius;
        nodeTransform.m22 *= radius;
        matrix.mul(nodeTransform);
        SolidBody body = BodyFactory.create(3);
        body.setTransform(new Transform(matrix));
        return body;
    }

    @Override
    public SolidBody getTransform(boolean first, boolean last, double offset, int sides, double z,
                           boolean close, boolean flip)
    {
        SolidBody body = this.getTransformBody();
        return body;
    }

    @Override
    public boolean isSolid()
    {
        return true;
    }

    @Override
    public boolean isResizable()
    {
        return true;
    }

    @Override
    public boolean isSplittable()
    {
        return true;
    }

    @Override
    public Settings3 splitInto(List<SplitPart> shapes, List<ElementFilter> keys, boolean asVector, int
            mode, Map<ItemRef, ItemRef> parent,
                                        int units)
    {
        // create a sphere enlarged by the margin as the outer cutter
        Sphere outerRabbet = new Sphere(null, this.getConnectOptions());
        FloatPoint worldPosition = this.getLocation();
        double bodyRadius = this.getRadius(false);
        double additionalRadius = bodyRadius + RenderOptionRegistry.SPLIT_MARGIN;
        outerRabbet.setLocation(worldPosition);
        outerRabbet.setSize(additionalRadius, false);
        outerRabbet.complete();
        List<SplitPart> shapesWithModel = new ArrayList<>();
        shapesWithModel.add(new ShapeFilter(outerRabbet));
        // get layers pool
        List<ElementFilter> layersPool = new ArrayList<>();
        if(keys != null) layersPool.addAll(keys);
        // create a sphere reduced by the margin as the excluded inner part
        Sphere innerRabbet = new Sphere(null, this.getConnectOptions());
        // set position and new size
        double innerRadius = Math.max(RenderOptionRegistry.MIN_SIZE, bodyRadius - RenderOptionRegistry.SPLIT_MARGIN);
        innerRabbet.setLocation(worldPosition);
        innerRabbet.setSize(innerRadius, false);
        innerRabbet.complete();
        layersPool.add(new ShapeFilter(innerRabbet, FilterMode
                .EXCLUDE));
        // calculate point in units in volume of object for search purposes
        double[] internalPoint = SphereSolid.interiorPoint(worldPosition.x, worldPosition.y, worldPosition.z, bodyRadius);
        Settings3 result = new SphereSolid();
        result.setInteriorPoint(internalPoint);
        result.compute(shapes, shapesWithModel, layersPool, asVector, mode, this.getConnectOptions(), parent, units);
        // result
        return result;
    }

    public Column scaledCopy(double factor)
    {
        // get additional sizes
        double h = factor * this.getUnitScale();
        // create copy of shape
        Sphere copy = new Sphere(null, this.getConnectOptions());
        copy.resize(this.radius + h, true);
        copy.setTransformMatrix(this.getLocalMatrix());
        copy.complete();
        return copy;
    }

    @Override
    public boolean isPlanar()
    {
        return false;
    }
}
