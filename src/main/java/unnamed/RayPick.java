package unnamed;

import geometry.Point2;
import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;

/**
 * The rays under the mouse now and at the drag's last step, as a dragged shape is moved by: the start is the last
 * point's ray, the end the current one, each with its direction as offset.
 */
public class RayPick extends PickRay {

	public final Vector3f startOffset;
	public final Vector3f endOffset;
	private final PickRay press;

	public RayPick(Node2 view, Point2 point, Point2 press, ConnectOptions options) {
		super(view, point, press, options);
		this.press = new PickRay(view, press, press, options);
		endOffset = new Vector3f(new Vector3d(end.x - start.x, end.y - start.y, end.z - start.z));
		Point3 s = this.press.getStart(), e = this.press.getEnd();
		startOffset = new Vector3f(new Vector3d(e.x - s.x, e.y - s.y, e.z - s.z));
	}

	/** The front point of the ray at the drag's last step. */
	public Point3 start() {
		return press.getStart();
	}

	/** The front point of the ray under the mouse now. */
	public Point3 end() {
		return getStart();
	}
}
