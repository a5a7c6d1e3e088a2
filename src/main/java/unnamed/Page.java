/*
 * Holds one page's metadata: name, label, file path, status, a primary and a secondary corner box,
 * and a size with a value range. The primary box drives a cached 3x3 transform and its inverse,
 * which convert points between screen, plane and page coordinates. fromXml fills the fields from
 * an XML element and writeXml writes them back, with every attribute name taken by index from a
 * string table built in the static initializer. The status decides whether the stored path is used
 * as is or resolved through a Catalog. The transform is rebuilt whenever setSize, fromXml with
 * complete bounds, or copyPrimaryToSecondary changes the primary box.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix3;
import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Transform;
import geometry.Vector2;
import geometry.Vector2f;
import geometry.Vector4;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Page {

	/**
	 * The status also decides how getPathFor resolves the path and whether deleteFile touches the
	 * disk.
	 */
	public void setStatus(PageStatus status) {
		this.status = status;
	}

	public PageStatus getStatus() {
		return status;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setSource(String source) { this.source = source; }
    
    public boolean isLoaded() {
    	return loaded;
    }

    /**
     * loaded is false when fromXml could not read all four bound values, so such a page counts as
     * incomplete whatever its status.
     */
    public boolean isIncomplete() {
    	return !isLoaded() || getStatus() == PageStatus.INCOMPLETE;
    }

	public boolean isRaw() {
		return getStatus() == PageStatus.RAW;
	}
	public boolean isPublished() {
    	return getStatus() == PageStatus.PUBLISHED;
    }

	/**
	 * Same value as getZoomScale; the transform must already exist, which the no-argument
	 * constructor ensures through setSize.
	 */
	public double getScale() {
		return computeScale(transform);
	}

	/**
	 * Equals DEFAULT_SIZE_PT, which is DEFAULT_SIZE_PX (512) divided by the same factor of 10 that
	 * setSize uses.
	 */
	public double getDefaultWidth() {
		return DEFAULT_SIZE_PT;
	}

	public double getDefaultHeight() {
		return DEFAULT_SIZE_PT;
	}

	public Point3f getPrimaryOffset() {
		return primaryBox.offset;
	}

	public Vector2 getPrimaryOrigin() {
    	return primaryBox.origin;
    }

	public Point3f getPrimaryDirection() {
		return primaryBox.direction;
	}

	public Vector2 getPrimaryExtent() {
		return primaryBox.extent;
	}

	public Point3f getSecondaryOffset() {
		return secondaryBox.offset;
	}

	public Point3f getSecondaryDirection() {
		return secondaryBox.direction;
	}

	public Vector2 getSecondaryOrigin() {
		return secondaryBox.origin;
	}

	public Vector2 getSecondaryExtent() {
		return secondaryBox.extent;
	}
	public void setSecondaryOffset(Point3f offset) {
		this.secondaryBox.setOffset(offset);
	}

	public void setSecondaryDirection(Point3f direction) {
		this.secondaryBox.setDirection(direction);
	}

	public void setSecondaryOrigin(Vector2 origin) {
		this.secondaryBox.setOrigin(origin);
	}

	public void setSecondaryExtent(Vector2 extent) {
		this.secondaryBox.setExtent(extent);
	}

	public boolean hasPath() {
		return path != null;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getSource() {
		return source;
	}

	public void setPath(Path path) {
		setPathWithProject(path, null);
	}

	/**
	 * With a null catalog, updateDimensions returns false at once, so setPath only stores the path
	 * and leaves the boxes and transform unchanged.
	 */
	public void setPathWithProject(Path path, Catalog catalog) {
		this.path = path;
		this.updateDimensions(catalog);
	}

	public Path getPath() {
		return path;
	}

	/**
	 * INCOMPLETE pages use the stored path unchanged; RAW and PUBLISHED pages need a catalog to
	 * resolve it and give null without one. Any other status also gives null.
	 */
	@Nullable public Path getPathFor(@Nullable Catalog catalog) {
		switch (this.status) {
			case INCOMPLETE:
				return this.getPath();
			case RAW:
			case PUBLISHED:
				if (catalog == null) {
					return null;
				}
				return catalog.resolvePath(this.getPath(), this.status);
			default:
				return null;
		}

	}
	@Nullable public String getFileName() {
		return this.hasPath() ? this.path.getFileName().toString() : null;
	}
	@Nullable public String getBaseName() {
		// The suffix removed from the file name is table entry 30.
		return this.hasPath() ? PathUtil.stripSuffix(this.path.getFileName().toString(), strings[30]) : null;
	}

	private String name = null;
	private String label = null;
	@Nullable private Path path = null;
	@Nullable private String source = null;
	
	@NonNull private CornerBox primaryBox = new CornerBox();
	@NonNull private CornerBox secondaryBox = new CornerBox();
	private double size;

	private Range range;
	private boolean hasSize = false;
	private int index = 0;
	private boolean enabled = true;
	private boolean loaded = true;
	private String description = "";

	@NonNull private PageStatus status = PageStatus.INCOMPLETE;

	/**
	 * The order matters: size takes range.getLow() (0 by default) before resetToDefaultSize,
	 * because setSize copies size into the y of the offset and the direction.
	 */
	public Page() {
		String defaultLabel = getDefaultLabel();

		name = "";
		label = strings[3];
		rotationVector = new Vector2f(1,0);
		index = 0;
		hasSize = false;

		range = new Range(DEFAULT_RANGE_MIN, DEFAULT_RANGE_MAX);
		size = range.getLow();
		resetToDefaultSize();

		// Without current settings the shared default label is set to the empty string, keeping it
		// non-null for splitValues and loadBounds.
		if (Settings2.current() == null) {
			setDefaultLabel("");
		}
	}

	private boolean resetToDefaultSize() {
		return this.setSize(Page.DEFAULT_SIZE_PX, Page.DEFAULT_SIZE_PX);
	}


	/**
	 * Reads the image size from the resolved file; an unreadable image falls back to the 512 x 512
	 * default, while a missing path returns false and leaves the boxes unchanged.
	 */
	public boolean updateDimensions(@Nullable Catalog catalog) {
		if (catalog == null) {
			return false;
		}
		Path path = getPathFor(catalog);
		if (CollectionUtils.isMissing(path)) {
			return false;
		}
		Dimension size = ImageUtil.readDimension(path.toFile());
		if (size == null) {
			return this.resetToDefaultSize();
		}
		return setSize(size.width, size.height);
	}

	/**
	 * Example for 512 x 512: thickness and height are 51.2, the extent is (511, 511), and the
	 * direction is (-51.2, size, -51.2). Non-positive sizes are logged and return false without
	 * touching the boxes or the transform.
	 */
	private boolean setSize(int w, int h) {
		if (w <= 0 || h <= 0) {
			Log.log.error(String.format(strings[40], w, h));
			return false;
		}
		float thickness = (float)w / 10.0f;
		float height = (float)h / 10.0f;
		this.primaryBox.origin = new Vector2(0,0);
		this.primaryBox.offset = new Point3f(0, (float) size, 0);
		this.primaryBox.extent = new Vector2(w - 1.0f, h - 1.0f);
		this.primaryBox.direction = new Point3f(-thickness, (float) size, -height);
		this.updateTransform(true);
		return true;
	}

	/**
	 * Field initializers still run first, so description, which copyFrom does not copy, keeps its
	 * initial empty string.
	 */
	public Page(Page other) {
		copyFrom(other);
	}

	public static Page copy(Page other) {
		Page result = new Page();
		result.copyFrom(other);
		return result;
	}

	/**
	 * Boxes, range and vectors get new instances through their copy constructors, while the two
	 * matrices are shared by reference with the other page.
	 */
	public void copyFrom(Page other) {
		this.name = other.name;
		this.label = other.label;
		this.path = other.path;
		this.source = other.source;
		this.rotationVector = new Vector2f(other.rotationVector);
		this.origin = new Vector2(other.origin);
		this.primaryBox = new CornerBox(other.primaryBox);
		this.secondaryBox = new CornerBox(other.secondaryBox);
		this.range = new Range(other.range);
		this.enabled = other.enabled;
		this.loaded = other.loaded;
		this.zoom = other.zoom;
		this.size = other.size;
		this.index = other.index;
		this.hasSize = other.hasSize;
		this.status = other.status;
		this.transform = other.transform;
		this.inverseTransform = other.inverseTransform;
	}

	public boolean hasSizeFlag() {
		return hasSize;
	}

	public Range getRange() {
		return range;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Splits a coordinate string into parts. Tab splitting is used only while the default label is
	 * non-null; otherwise the text is split on single spaces, so "1 2" gives ["1", "2"]. Matches
	 * of table entry 44 become spaces while entry 15 still occurs.
	 */
	private String[] splitValues(String text) {
		String values = text.trim();
		String defaultLabel = getDefaultLabel();
		values = values.replaceAll("", "");
		if (defaultLabel == null) {
			values = values.replaceAll(strings[44], " ");
		}
		while (values.contains(strings[15])) {
			values = values.replaceAll(strings[44], " ");
		}
		if (values.contains("\t")) {
			String[] parts = values.split("\t");
			if (defaultLabel != null) {
				return parts;
			}
		}
		return values.split(" ");
	}

	// region Xml

	public void fromXml(Element element) {
		// A missing or unparseable status becomes PUBLISHED, which is also the status that
		// writeXml omits.
		this.name = DomUtil.getString(element, strings[2]);
		this.label = DomUtil.getString(element, strings[43]);
		this.index = DomUtil.getInt(element, strings[23]);
		String pathString = DomUtil.getString(element, strings[49]);
		String statusString = DomUtil.getString(element, strings[7]);
		this.status = CollectionUtils.parseEnum(PageStatus.class, statusString, PageStatus.PUBLISHED);
		if (!CollectionUtils.isNullOrEmpty(pathString)) {
			// setPath runs without a catalog here, so it only stores the path.
			setPath(Paths.get(pathString));
		}
		// The first child element whose tag is the path attribute name supplies the description
		// only when all the listed attributes match.
		Element firstLit = (Element) element.getElementsByTagName(strings[49]).item(0);
		if (firstLit != null && firstLit.hasAttribute(strings[26])
			&& firstLit.getAttribute(strings[37]).equals(strings[36]) && firstLit.hasAttribute(strings[8])) {
			this.setDescription(firstLit.getAttribute(strings[4]));
		}
		// loaded stays false unless loadBounds reads all four bound values, and only then is the
		// transform rebuilt.
		this.loaded = false;
		this.loaded = this.loadBounds(element);
		if (this.loaded) {
			refreshTransform();
		}
		// Each bound tries one attribute and then a second one. hasSize becomes true only when
		// both bounds are finite; otherwise range keeps its earlier value, which is 0..5 after
		// construction.
		double low = DomUtil.getDouble(element, strings[31], Double.NaN);
		if (Double.isNaN(low)) {
			low = DomUtil.getDouble(element, strings[39], Double.NaN);
		}
		double high = DomUtil.getDouble(element, strings[33], Double.NaN);
		if (Double.isNaN(high)) {
			high = DomUtil.getDouble(element, strings[50], Double.NaN);
		}
		this.hasSize = false;
		if (Double.isFinite(low) && Double.isFinite(high)) {
			this.range = new Range(low, high);
			this.hasSize = true;
		}
		// A missing size falls back to the low end of the range.
		this.size = DomUtil.getDouble(element, strings[20], Double.NaN);
		if (Double.isNaN(this.size) && this.range != null) {
			this.size = this.range.getLow();
		}
		// Without the source attribute the earlier source is kept.
		String scene = DomUtil.getString(element, strings[19]);
		if (scene != null) {
			setSource(scene);
		}
	}

	public double getSize() {
		return size;
	}

	public void refreshTransform() {
		updateTransform(true);
	}

	/**
	 * Reads offset, origin, direction and extent in that order, storing each one as soon as it
	 * parses, so a failure partway leaves the earlier parts of the primary box updated. The log
	 * message names the first missing part. With a null default label, only the offset is stored
	 * and false is returned.
	 */
	private boolean loadBounds(Element element) {
		String source = getDefaultLabel();
		Point3f offset = parseVector3(DomUtil.getString(element, strings[25]));
		if (offset != null) {
			this.primaryBox.offset = offset;
			if (source != null) {
				Vector2 origin = parseVector2(DomUtil.getString(element, strings[18]));
				if (origin != null) {
					this.primaryBox.origin = origin;
					if (source != null) {
						Point3f direction = parseVector3(DomUtil.getString(element, strings[24]));
						if (direction != null) {
							this.primaryBox.direction = direction;
							if (source != null) {
								Vector2 extent = parseVector2(DomUtil.getString(element, strings[5]));
								if (extent != null) {
									this.primaryBox.extent = extent;
									if (source != null) {
										return true;
									}
								}
								Log.log.error(strings[41] + this.name + strings[22]);
								return false;
							}
						}
						Log.log.error(strings[41] + this.name + strings[47]);
						return false;
					}
				}
				Log.log.error(strings[41] + this.name + strings[29]);
				return false;
			}
		}
		Log.log.error(strings[35] + this.name + strings[17]);
		return false;
	}

	/**
	 * Float.parseFloat throws NumberFormatException on non-numeric parts. A third component sets
	 * z; otherwise z keeps its default. The result passes through Geo.importPoint.
	 */
	private Point3f parseVector3(String text) {
		String[] components = text != null ? this.splitValues(text) : null;
		if (CollectionUtils.isEmpty(components)) {
			return null;
		}
		Point3f result = new Point3f();
		result.x = Float.parseFloat(components[0].trim());
		result.y = Float.parseFloat(components[1].trim());
		if (components.length > 2) {
			result.z = Float.parseFloat(components[2].trim());
		}
		return Geo.importPoint(result);
	}

	/**
	 * Fewer than two parts gives null, and any parts after the second are ignored.
	 */
	private Vector2 parseVector2(String text) {
		String[] components = text != null ? this.splitValues(text) : null;
		if (components == null || components.length <= 1) {
			return null;
		}
		Vector2 result = new Vector2();
		result.x = Float.parseFloat(components[0].trim());
		result.y = Float.parseFloat(components[1].trim());
		return result;
	}

	/**
	 * Writes nothing of the page except the source unless a path is set or the page is incomplete.
	 * The index argument, not the field, is written.
	 */
	public void writeXml(Document document, Element root, int index) {
		if (this.path != null || isIncomplete()) {
			NumberParser.appendText(document, root, strings[12], String.valueOf(index));
			if (!CollectionUtils.isNullOrEmpty(this.name)) {
				NumberParser.appendText(document, root, strings[28], this.name);
			}
			NumberParser.appendText(document, root, strings[45], strings[6]);
			NumberParser.appendPath(document, root, strings[10], this.getPath());
			// PUBLISHED is omitted because fromXml uses it as the default when the attribute is
			// missing.
			if (this.status != PageStatus.PUBLISHED) {
				NumberParser.appendText(document, root, strings[1], this.status.name());
			}
			// The size and each range end are written only when finite.
			if (Double.isFinite(this.size)) {
				NumberParser.appendText(document, root, strings[42], String.valueOf(this.size));
			}
			if (this.range != null && Double.isFinite(this.getRange().getLow())) {
				NumberParser.appendText(document, root, strings[46], String.valueOf(this.getRange().getLow()));
			}
			if (this.range != null && Double.isFinite(this.getRange().getHigh())) {
				NumberParser.appendText(document, root, strings[38], String.valueOf(this.getRange().getHigh()));
			}
			// The box bounds are written only for pages without a source.
			if (this.source == null) {
			   int digits = 3;
			   String offset = Criteria.toText(getPrimaryOffset());
			   NumberParser.appendText(document, root, strings[48], offset);
			   // Rounding to three decimals and then casting to int truncates: 511.9996 rounds to
			   // 512.0 and writes 512, while 10.7 writes 10.
			   float originX = (float) (Math.round(this.getPrimaryOrigin().x * Math.pow(10, digits)) / Math.pow(10, digits));
			   float originY = (float) (Math.round(this.getPrimaryOrigin().y * Math.pow(10, digits)) / Math.pow(10, digits));
			   String origin = new StringBuilder(String.valueOf(String.valueOf((int) originX))).append(" ").append(String.valueOf((int) originY)).toString();
			   NumberParser.appendText(document, root, strings[34], origin);
			   String direction = Criteria.toText(getPrimaryDirection());
			   NumberParser.appendText(document, root, strings[32], direction);
			   float extentX = (float) (Math.round(this.getPrimaryExtent().x * Math.pow(10, digits)) / Math.pow(10, digits));
			   float extentY = (float) (Math.round(this.getPrimaryExtent().y * Math.pow(10, digits)) / Math.pow(10, digits));
			   String extent = new StringBuilder(String.valueOf(String.valueOf((int) extentX))).append(" ").append(String.valueOf((int) extentY)).toString();
			   NumberParser.appendText(document, root, strings[16], extent);
			   document.createElement(strings[14]);
			   // The deprecated origin field is written as truncated integers.
			   String zoom = new StringBuilder(String.valueOf((int) this.origin.x)).append(" ").append((int) this.origin.y).toString();
			   NumberParser.appendText(document, root, strings[21], zoom);
			}
		}
        // The source is written even when the block above was skipped.
        if (this.source != null) {
            NumberParser.appendText(document, root, strings[13], this.source);
        }
    }

	// region Properties

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Uses the absolute value of y, so the angle lies in [0, π]: the default (1, 0) gives 0, and
	 * (0, -1) gives π/2.
	 */
	public double getRotation() {
		if (this.rotationVector.y > 0) {
			return Math.atan2(this.rotationVector.y, this.rotationVector.x);
		}
		return Math.atan2(-this.rotationVector.y, this.rotationVector.x);
	}

	
	// endregion Properties
	
	// region ops

	public void clearSecondary() {
		this.secondaryBox.clear();
	}

	/**
	 * Calls set on the primary box with the secondary box as argument, then clears the secondary
	 * box and rebuilds the transform from the primary box.
	 */
	public void copyPrimaryToSecondary() {
		this.primaryBox.set(this.secondaryBox);
		clearSecondary();
		this.updateTransform(true);
	}
	
	// endregion ops
	
	// region equals

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Page rhs = (Page)obj;
		return this.isSameAs(rhs);
	}

	/**
	 * Compares the same 14 fields that hashCode hashes. Status, description, hasSize and the
	 * matrices are not compared.
	 */
	public boolean isSameAs(Page rhs) {
		boolean isSame = rhs != null;
		isSame = isSame && CollectionUtils.areEqual(this.enabled, rhs.enabled) && CollectionUtils.areEqual(this.loaded, rhs.loaded);
		isSame = isSame && CollectionUtils.areEqual(this.origin, rhs.origin);
		isSame = isSame && CollectionUtils.areEqual(this.name, rhs.name);
		isSame = isSame && CollectionUtils.areEqual(this.label, rhs.label);
		isSame = isSame && CollectionUtils.areEqual(this.path, rhs.path);
		isSame = isSame && CollectionUtils.areEqual(this.source, rhs.source);
		isSame = isSame && CollectionUtils.areEqual(this.rotationVector, rhs.rotationVector) && CollectionUtils.areEqual(this.zoom, rhs.zoom);
		isSame = isSame && CollectionUtils.areEqual(this.primaryBox, rhs.primaryBox);
		isSame = isSame && CollectionUtils.areEqual(this.secondaryBox, rhs.secondaryBox);
		isSame = isSame && CollectionUtils.areEqual(this.size, rhs.size);
		isSame = isSame && CollectionUtils.areEqual(this.range, rhs.range);
		isSame = isSame && CollectionUtils.areEqual(this.index, rhs.index);
		return isSame;
	}
	
	// endregion equals

	@Override
	public int hashCode() {
		return Objects.hash(enabled, loaded, origin, name, label, path, source, rotationVector, zoom, primaryBox, secondaryBox, size, range, index);
	}

	/**
	 * Relative paths are resolved against the catalog's base directory; absolute ones are returned
	 * unchanged.
	 */
	public Path getAbsolutePath(Catalog project) {
		Path path = this.getPathFor(project);
		if (CollectionUtils.isMissing(path)) {
			return null;
		}
		if (path.isAbsolute()) {
			return path;
		}
		return project.getBaseDirectory().resolve(path);
	}

	/**
	 * INCOMPLETE pages report success without touching the disk. A failed delete is logged and
	 * returns false.
	 */
	public boolean deleteFile(Catalog catalog) {
		if (this.getStatus() == PageStatus.INCOMPLETE) {
			return true;
		}
		Path path = this.getPathFor(catalog);
		if (CollectionUtils.isMissing(path)) {
			return false;
		}
		try {
			Files.delete(path);
		} catch (IOException ex) {
			Log.log.error(Log.describe(ex));
			return false;
		}
		return true;
	}

	@Nullable private Matrix3 transform = null;
	@Nullable private Matrix3 inverseTransform = null;
	@NonNull
	public void updateTransform(boolean isClockwise) {
		if (isClockwise || this.transform == null) {
			this.transform = buildTransform(this.getPrimaryOrigin(), this.getPrimaryExtent(), this.getPrimaryOffset(), this.getPrimaryDirection());
			this.inverseTransform = SphericalConverter.invertMatrix(this.transform);
		}
	}
	@NonNull
	protected static Matrix3 buildTransform(Vector2 origin, Vector2 extent, Point3f offset, Point3f direction) {
		String defaultLabel = getDefaultLabel();
		Transform toPlane = new Transform();
		toPlane.m00 = offset.planeX();
		toPlane.m01 = -offset.planeY();
		toPlane.m02 = 1;
		toPlane.m10 = offset.planeY();
		toPlane.m11 = offset.planeX();
		toPlane.m13 = 1;
		toPlane.m20 = direction.planeX();
		toPlane.m21 = -direction.planeY();
		toPlane.m22 = 1;
		toPlane.m30 = direction.planeY();
		toPlane.m31 = direction.planeX();
		toPlane.m33 = 1;
		toPlane = SphericalConverter.invertTransform(toPlane);
		Vector4 corners = new Vector4(origin.getX(), origin.getY(), extent.getX(), extent.getY());
		Vector4 inPlane = new Vector4(corners);
		toPlane.transform(inPlane);
		Matrix3 result = new Matrix3();
		result.m00 = inPlane.x;
		result.m01 = -inPlane.y;
		result.m02 = inPlane.z;
		result.m10 = inPlane.y;
		result.m11 = inPlane.x;
		result.m12 = inPlane.w;
		result.m22 = 1;
		if (defaultLabel == null) {
			Settings2.consume(new int[1]);
		}
		return result;
	}

	public double getZoomScale() {
		return computeScale(this.transform);
	}
	/**
	 * Length of the first column, which is the uniform scale of a matrix of that form: m00 = 3 and
	 * m10 = 4 give 5.
	 */
	private static double computeScale(Matrix3 matrix) {
		return Math.sqrt(matrix.m00 * matrix.m00 + matrix.m10 * matrix.m10);
	}

	// region Transforms
	
	@NonNull
	public Point3 toScreenPoint(double x, double y) {
		if (this.inverseTransform == null) {
			return new Point3();
		}
		Point3 local = new Point3(x, y, 1);
		this.updateTransform(false);
		this.inverseTransform.transform(local);
		Point3 result = new Point3(local.x, 0, local.y);
		return result;
	}

	/**
	 * Without a transform, the plane coordinates are returned unchanged.
	 */
	public Point2 toPagePoint(Point3 screenPoint) {
		Point3 local = Geo.toPlane(screenPoint);
		if (this.transform != null) {
			this.transform.transform(local);
		}
		return new Point2(local.x, local.y);
	}
	
	/**
	 * Goes the opposite way from toPagePoint, through the inverse and then back out of the plane.
	 */
	public Point3 toPlanePoint(Point2 pagePoint) {
		Point3 result = new Point3(pagePoint.x, pagePoint.y, 1);
		if (this.inverseTransform != null) {
			this.inverseTransform.transform(result);
		}
		return Geo.fromPlane(result);
	}
	
	// endregion Transforms

	public static final int DEFAULT_SIZE_PX = 512;
	public static final float DEFAULT_SIZE_PT = 51.2f;
	
	/**
	 * The default range is 0..5, and the constructor's initial size is its low end.
	 */
	private static final double DEFAULT_RANGE_MIN = 0;
	private static final double DEFAULT_RANGE_MAX = 5;
	/**
	 * These deprecated fields are still copied, compared, hashed and (origin) written to XML.
	 */
	@Deprecated @Nullable private Vector2f rotationVector = null;
	@Deprecated private double zoom = 1.0;
	@Deprecated private Vector2 origin = new Vector2(0,0);
	
	/**
	 * Every XML attribute name and log message is read from this table by index.
	 */
	private static final String strings[];

	private static final String sourceAttr;

	private static final String originAttr;

	private static final String extentAttr;

	private static final String pointAttr;

	private static final String pointAttrX;

	private static final String pointAttrY;

	private static final String unusedAttrG;

	private static final String unusedAttrH;

	private static final String widthAttr;

	private static final String heightAttr;

	private static final String sizeAttr;

	private static final String labelAttr;

	private static final String nameAttr;

	private static final String indexAttr;

	public static final String pathAttr;

	public static final String statusAttr;

	public static final String typeAttr;

	public static final String unusedAttrR;

	public static final String defaultLabelAttr;

	/**
	 * Shared by all pages; a null value changes how splitValues and loadBounds parse and makes
	 * buildTransform call Settings2.consume.
	 */
	private static String defaultLabel;

	public static void setDefaultLabel(String defaultLabel) {
		Page.defaultLabel = defaultLabel;
	}

	public static String getDefaultLabel() {
		return defaultLabel;
	}
	
	static {
		// Decodes the string table: two packed blocks, each entry prefixed by its length
		// and XOR-masked with the block's key and a 7-entry mask.
		String[] strings2 = new String[51];
		int n = 0;
		String s = "";
		int length = s.length();
		// The first entry's length is fixed; after each entry, the next character of the block
		// gives the next entry's length.
		int n2 = 3;
		setDefaultLabel("");
		int i = -1;
		int key = 34;
		boolean lastBlock = false;
		while (true) {
			char[] charArray = s.substring(++i, i + n2).toCharArray();
			int j = 0;
			do {
				int c2;
				switch (j % 7) {
				case 0: {
					c2 = 66;
					break;
				}
				case 1: {
					c2 = 64;
					break;
				}
				case 2: {
					c2 = 126;
					break;
				}
				case 3: {
					c2 = 123;
					break;
				}
				case 4: {
					c2 = 5;
					break;
				}
				case 5: {
					c2 = 3;
					break;
				}
				default: {
					c2 = 90;
					break;
				}
				}
				charArray[j] = (char) (charArray[j] ^ (key ^ c2));
				++j;
			} while (j < charArray.length);
			strings2[n++] = new String(charArray).intern();
			if ((i += n2) < length) {
				n2 = s.charAt(i);
				continue;
			}
			// The second block sets the last flag, so the loop ends after that block is used up.
			if (lastBlock) {
				break;
			}
			s = "";
			length = s.length();
			n2 = 13;
			i = -1;
			key = 57;
			lastBlock = true;
		}

		strings = strings2;
		// These names alias table entries that the methods index directly; nameAttr, for example,
		// is entry 2, which fromXml reads.
		sizeAttr = Page.strings[20];
		nameAttr = Page.strings[2];
		pointAttrX = Page.strings[34];
		widthAttr = Page.strings[33];
		sourceAttr = Page.strings[19];
		indexAttr = Page.strings[23];
		statusAttr = Page.strings[7];
		pathAttr = Page.strings[49];
		pointAttrY = Page.strings[48];
		unusedAttrR = Page.strings[9];
		typeAttr = Page.strings[0];
		originAttr = Page.strings[21];
		extentAttr = Page.strings[16];
		pointAttr = Page.strings[32];
		labelAttr = Page.strings[43];
		unusedAttrH = Page.strings[27];
		heightAttr = Page.strings[31];
		unusedAttrG = Page.strings[11];
		defaultLabelAttr = Page.strings[3];
	}
}
