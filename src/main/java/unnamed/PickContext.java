package unnamed;

import geometry.Point2;
import geometry.Point3;
import geometry.Vector3d;

/**
 * The rays of a drag in a view, in the document's coordinates: the eye point, the direction through the mouse now,
 * and, in tolerance, the direction through the point where the drag began (the mouse's own where none is given).
 */
public class PickContext extends PickRay {

	public final Point3 origin;
	public final Vector3d direction;
	public final Vector3d tolerance;

	public PickContext(Node2 view, Point2 press, Point2 point, ConnectOptions options) {
		super(view, point, press, options);
		// origin is the copy from getStart, so changing it does not move the ray.
		origin = getStart();
		direction = new Vector3d(end.x - start.x, end.y - start.y, end.z - start.z);
		direction.normalize();
		if (press == null) {
			// Without a press, tolerance is a copy of direction, not the same object.
			tolerance = new Vector3d(direction);
		} else {
			// A second ray through the press point alone, normalized like the current one.
			PickRay pressed = new PickRay(view, press, press, options);
			tolerance = new Vector3d(pressed.end.x - pressed.start.x, pressed.end.y - pressed.start.y,
					pressed.end.z - pressed.start.z);
			tolerance.normalize();
		}
	}
}
