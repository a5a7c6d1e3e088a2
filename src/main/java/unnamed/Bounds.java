package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** An axis-aligned box that grows to hold the points added to it; empty until the first one. */
public class Bounds {

	protected double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	protected double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

	public void add(double x, double y, double z) {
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
		if (other != null && other.isDefined()) {
			add(other.minX, other.minY, other.minZ);
			add(other.maxX, other.maxY, other.maxZ);
		}
	}

	public boolean isDefined() {
		return minX <= maxX && minY <= maxY && minZ <= maxZ;
	}

	public boolean intersects(Bounds other) {
		return isDefined() && other.isDefined() && minX <= other.maxX && other.minX <= maxX && minY <= other.maxY
				&& other.minY <= maxY && minZ <= other.maxZ && other.minZ <= maxZ;
	}

	public double getSizeX() {
		return isDefined() ? maxX - minX : 0;
	}

	public double getSizeY() {
		return isDefined() ? maxY - minY : 0;
	}

	public double getSizeZ() {
		return isDefined() ? maxZ - minZ : 0;
	}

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
}
