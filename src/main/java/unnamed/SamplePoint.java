/*
 * Exposes a scan point's three coordinates. The sample accessors and both point builders default
 * to getX, getY and getZ, so implementers supply only those three.
 */
package unnamed;

import geometry.Point3;
import geometry.Point3f;

/** A point taken from a scan. */
public interface SamplePoint {

	double getX();

	double getY();

	double getZ();

	default double getSampleX() {
		return getX();
	}

	default double getSampleY() {
		return getY();
	}

	default double getSampleZ() {
		return getZ();
	}

	default Point3 getPoint() {
		return new Point3(getX(), getY(), getZ());
	}

	default Point3f getPointF() {
		return new Point3f((float) getX(), (float) getY(), (float) getZ());
	}
}
