package unnamed;

import geometry.Vector3d;
import geometry.Vector3f;

/** Picks a plane by three of its points: its result is the plane's unit normal, null where they lie on a line. */
public class PickSelector extends PointSelector {

	public PickSelector() {
		super(3);
	}

	@Override
	public Object getResult() {
		if (!isComplete()) {
			return null;
		}
		Vector3d normal = Rounding.cross(Rounding.direction(getPoint(0), getPoint(1)),
				Rounding.direction(getPoint(0), getPoint(2)));
		// Three points on one line, or two equal ones, give a zero cross product and so no plane.
		if (normal.lengthSquared() == 0) {
			return null;
		}
		normal.normalize();
		// Narrowed to float precision for the result.
		return new Vector3f(normal);
	}
}
