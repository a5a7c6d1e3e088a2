package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Point3f;

/** A column that runs along a line of points; a collapsed one is shown as a single place. */
public class PointColumn extends Column {

	private final List<Point3f> points = new ArrayList<>();
	private boolean collapsed;

	public PointColumn(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double scale) {
		super(minX, minY, minZ, maxX, maxY, maxZ, scale);
	}

	/** The points in order, or in reverse order. */
	public List<Point3f> getPoints(boolean reversed) {
		// Always a new list, so reversing or changing it leaves the column's points as they are.
		List<Point3f> result = new ArrayList<>(points);
		if (reversed)
			Collections.reverse(result);
		return result;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

}
