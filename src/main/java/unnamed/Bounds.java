package unnamed;

import geometry.Point3;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** An axis-aligned box that grows to hold the points added to it; empty until the first one. */
public class Bounds {

	/**
	 * The infinities mark an empty box; the first add sets both min and max to that point, as
	 * min(+inf, x) is x.
	 */
	protected double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	protected double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

	public void add(double x, double y, double z) {
		// Math.min and Math.max return NaN for a NaN input, so one NaN coordinate leaves the box
		// undefined from then on.
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
	}

	public void add(Tuple3d p) {
		add(p.x, p.y, p.z);
	}

	public void add(Tuple3f p) {
		add(p.x, p.y, p.z);
	}

	/** Grows to hold the other box too. */
	public void include(Bounds other) {
		// The box is axis-aligned, so adding its two extreme corners covers the whole of it.
		if (other != null && other.isDefined()) {
			add(other.minX, other.minY, other.minZ);
			add(other.maxX, other.maxY, other.maxZ);
		}
	}

	public boolean isDefined() {
		// An empty box has min above max on every axis, so this is false until the first point is
		// added.
		return minX <= maxX && minY <= maxY && minZ <= maxZ;
	}

	public boolean intersects(Bounds other) {
		// The comparisons use <=, so boxes that only touch at a face, edge or corner count as
		// intersecting.
		return isDefined() && other.isDefined() && minX <= other.maxX && other.minX <= maxX && minY <= other.maxY
				&& other.minY <= maxY && minZ <= other.maxZ && other.minZ <= maxZ;
	}

	public double getSizeX() {
		// This is zero both for an empty box and for a box that holds a single point.
		return isDefined() ? maxX - minX : 0;
	}

	public double getSizeY() {
		return isDefined() ? maxY - minY : 0;
	}

	public double getSizeZ() {
		return isDefined() ? maxZ - minZ : 0;
	}

	/**
	 * For an empty box the min getters answer +infinity and the max getters answer -infinity.
	 */
	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMinZ() {
		return minZ;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public double getMaxZ() {
		return maxZ;
	}

	/** Whether there is a box and it holds points. */
	public static boolean isSet(Bounds bounds) {
		return bounds != null && bounds.isDefined();
	}

	public static Bounds copyOf(Bounds bounds) {
		Bounds copy = new Bounds();
		copy.include(bounds);
		return copy;
	}

	/** The centre of the box. */
	public Point3 getOrigin() {
		// For an empty box this is NaN on every axis.
		return new Point3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
	}

	/** The length of the box's longest edge. */
	public double getSize() {
		return Math.max(getSizeX(), Math.max(getSizeY(), getSizeZ()));
	}

	/** Moves the box so that its centre is at the point; an empty box becomes that point. */
	public void setOrigin(Point3 origin) {
		// For an empty box the half sizes are zero, so the box becomes the single point.
		double hx = isDefined() ? getSizeX() / 2 : 0, hy = isDefined() ? getSizeY() / 2 : 0, hz = isDefined() ? getSizeZ() / 2 : 0;
		minX = origin.x - hx;
		maxX = origin.x + hx;
		minY = origin.y - hy;
		maxY = origin.y + hy;
		minZ = origin.z - hz;
		maxZ = origin.z + hz;
	}

	/** Makes the box the cube about its centre that reaches halfSize from it along each axis. */
	public void setSize(double halfSize) {
		// For example, x from 0 to 4 with halfSize 1 gives x from 1 to 3. An empty box has a NaN
		// centre, so it stays undefined.
		Point3 c = getOrigin();
		minX = c.x - halfSize;
		maxX = c.x + halfSize;
		minY = c.y - halfSize;
		maxY = c.y + halfSize;
		minZ = c.z - halfSize;
		maxZ = c.z + halfSize;
	}

	@Override
	public String toString() {
		return "[" + minX + ", " + minY + ", " + minZ + "] - [" + maxX + ", " + maxY + ", " + maxZ + "]";
	}
}
