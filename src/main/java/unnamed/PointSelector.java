package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;

/** Picks a direction by two points: its result is the vector from the first to the second. */
public class PointSelector implements Selector {

	private final List<Point3> points = new ArrayList<>();
	private final int count;

	public PointSelector() {
		this(2);
	}

	/** A selector that is complete once it holds the given number of points. */
	protected PointSelector(int count) {
		this.count = count;
	}

	@Override
	public void handle(Plugin input) {
		// Inputs of other kinds, and points after the count is reached, are ignored, so the list
		// never grows past count.
		if (input instanceof PointInput && !isComplete()) {
			points.add(((PointInput) input).getPoint());
		}
	}

	@Override
	public boolean isComplete() {
		return points.size() == count;
	}

	@Override
	public int getPointCount() {
		return points.size();
	}

	public Point3 getPoint(int index) {
		return points.get(index);
	}

	@Override
	public Object getResult() {
		// The result is built from the first two points only.
		return isComplete() ? Rounding.direction(points.get(0), points.get(1)) : null;
	}
}
