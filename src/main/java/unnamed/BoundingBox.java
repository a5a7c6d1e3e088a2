package unnamed;

import java.util.List;

import geometry.Point3;
import geometry.Point3f;
import geometry.PointBase;
import geometry.PointSink;
import geometry.PointTuple;
import org.jogamp.vecmath.Tuple3d;

/** A box that grows to hold points; where it has a frame, the box is taken in the frame's axes. */
public class BoundingBox extends Bounds {

	/**
	 * Null means points are kept in world axes as they are.
	 */
	private final AxisFrame frame;

	public BoundingBox() {
		this(null);
	}

	public BoundingBox(AxisFrame frame) {
		this.frame = frame;
	}

	public void add(PointBase point) {
		addPoint(point.getX(), point.getY(), point.getZ());
	}

	public void add(PointSink point) {
		addPoint(point.getX(), point.getY(), point.getZ());
	}

	/** Adds sample points and points of any kind that the list holds. */
	public void addAll(List<?> points) {
		// Items of any other type are skipped, and so are nulls, because instanceof is false for
		// null.
		for (Object point : points) {
			if (point instanceof SamplePoint) {
				SamplePoint sample = (SamplePoint) point;
				addPoint(sample.getX(), sample.getY(), sample.getZ());
			} else if (point instanceof PointTuple) {
				PointTuple tuple = (PointTuple) point;
				addPoint(tuple.getX(), tuple.getY(), tuple.getZ());
			} else if (point instanceof Tuple3d) {
				Tuple3d tuple = (Tuple3d) point;
				addPoint(tuple.x, tuple.y, tuple.z);
			}
		}
	}

	private void addPoint(double x, double y, double z) {
		if (frame == null) {
			add(x, y, z);
		} else {
			add(frame.localX(x, y, z), frame.localY(x, y, z), frame.localZ(new Point3(x, y, z)));
		}
	}

	/** Whether no point was added. */
	public boolean isEmpty() {
		return !isDefined();
	}

	public Point3 getMin() {
		return new Point3(minX, minY, minZ);
	}

	public Point3 getMax() {
		return new Point3(maxX, maxY, maxZ);
	}

	/**
	 * Narrowing to float can lose precision; an empty box gives negative infinities.
	 */
	public Point3f getUpperCorner() {
		return new Point3f((float) maxX, (float) maxY, (float) maxZ);
	}

	public Point3 getCenter() {
		// For an empty box this is NaN on each axis, since infinity minus infinity is undefined.
		return new Point3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
	}

	/** The eight corners; with local, in the frame's axes, else in space. */
	public Point3f[] getCorners(boolean local) {
		Point3f[] corners = new Point3f[8];
		for (int i = 0; i < 8; i++) {
			// Bit 0 of i picks x, bit 1 picks y, bit 2 picks z; for example, i = 5 (binary 101)
			// gives (maxX, minY, maxZ).
			double x = (i & 1) == 0 ? minX : maxX;
			double y = (i & 2) == 0 ? minY : maxY;
			double z = (i & 4) == 0 ? minZ : maxZ;
			// With a frame, the box is in the frame's axes, so corners in space come out as an
			// oriented box.
			corners[i] = new Point3f(local || frame == null ? new Point3(x, y, z) : frame.toWorld(x, y, z));
		}
		return corners;
	}
}
