package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Vector3f;

/** Picks a plane by three of its points: its result is the plane's unit normal, null where they lie on a line. */
public class PickSelector implements Selector {

	private final List<Point3> points = new ArrayList<>();

	@Override
	public void handle(Plugin input) {
		if (input instanceof PointInput && !isComplete()) {
			points.add(((PointInput) input).getPoint());
		}
	}

	@Override
	public boolean isComplete() {
		return points.size() == 3;
	}

	@Override
	public int getPointCount() {
		return points.size();
	}

	@Override
	public Object getResult() {
		if (!isComplete()) {
			return null;
		}
		geometry.Vector3d normal = Rounding.cross(Rounding.direction(points.get(0), points.get(1)),
				Rounding.direction(points.get(0), points.get(2)));
		if (normal.lengthSquared() == 0) {
			return null;
		}
		normal.normalize();
		return new Vector3f(normal);
	}
}
