package unnamed;

import geometry.Point3;
import geometry.Vector3d;

/** The controller of a 3D view: its axis frame, and the moves and turns of elements that its tools make. */
public class ViewerController {

	private final AxisFrame frame = new AxisFrame();
	private Mode2 mode = Mode2.DEFAULT;
	private ActionEvent2 gesture;

	/** The axes that moves in this view go along. */
	public AxisFrame getFrame() {
		return frame;
	}

	/** Readies a move of the element in the mode, for the gesture that starts it; the element is the one being changed until commit. */
	public void prepare(Joint joint, Mode2 mode, ActionEvent2 gesture) {
		// Mode and gesture are kept until the next prepare, so every later move uses this mode.
		this.mode = mode;
		this.gesture = gesture;
		AppContext4.setActiveScale(joint);
	}

	/**
	 * Moves a shape's frame (a frame shape's, a contour's; a placed shape's placement where it has none) by amount
	 * along the axis, or in rotate mode turns its axes by amount radians about the axis.
	 * Elements that are not shapes, and shapes with neither, stay.
	 */
	public void move(Joint joint, Point3 axis, double amount, ActiveTool tool) {
		// Elements that are not connections, and a null axis, are ignored rather than failing.
		if (!(joint instanceof Connection2 shape) || axis == null) {
			return;
		}
		// The shape's own frame comes first; only a BaseShape without one falls back to its
		// placement.
		AxisFrame placement = shape.hasFrame() ? shape.getBaseFrame() : shape instanceof BaseShape base ? base.getPlacement() : null;
		if (placement == null) {
			return;
		}
		Vector3d unit = new Vector3d(axis);
		// A zero axis has no direction to normalise, so nothing moves.
		if (unit.lengthSquared() == 0) {
			return;
		}
		// Normalised so amount is a distance along the axis: axis (0,3,0) with amount 2 moves the
		// origin by (0,2,0).
		unit.normalize();
		if (mode == Mode2.ROTATE) {
			// Both axes turn by the same angle about the same unit axis, so they stay at right
			// angles to each other.
			placement.setAxes(rotate(placement.getXAxis(), unit, amount), rotate(placement.getYAxis(), unit, amount), false,
					false);
		} else {
			Point3 origin = placement.getOrigin();
			// origin + amount × unit, then set back through setOrigin.
			origin.scaleAdd(amount, unit, origin);
			placement.setOrigin(origin);
		}
	}

	/** The vector turned by angle radians about the unit axis (Rodrigues' formula). */
	private static Vector3d rotate(Vector3d v, Vector3d axis, double angle) {
		// v·cos + (axis × v)·sin + axis·(axis·v)·(1 − cos); the x axis turned π/2 about the z axis
		// gives the y axis.
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		Vector3d cross = new Vector3d();
		cross.cross(axis, v);
		double dot = axis.dot(v);
		return new Vector3d(v.x * cos + cross.x * sin + axis.x * dot * (1 - cos),
				v.y * cos + cross.y * sin + axis.y * dot * (1 - cos), v.z * cos + cross.z * sin + axis.z * dot * (1 - cos));
	}

	/** Ends the change of the element: a shape records that its placement changed, and nothing is being changed any more. */
	public static void commit(Joint joint, Node2 target, boolean notify) {
		// Only a BaseShape records a matrix change, always; another connection fires only when
		// notify is asked.
		if (joint instanceof BaseShape) {
			((BaseShape) joint).markChanged(ChangeType.MATRIX_MODIFIED, notify);
		} else if (joint instanceof Connection2 shape && notify) {
			shape.fireChanged();
		}
		// Cleared in every case, also for elements that are not shapes.
		AppContext4.setActiveScale(null);
	}
}
