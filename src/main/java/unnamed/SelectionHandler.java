package unnamed;

import geometry.Point3;

/** Shows a selection in progress, as the line from its first point to the point under the mouse. */
public interface SelectionHandler {

	/** The points changed; both are null when the selection ended. */
	void pointsChanged(Point3 start, Point3 end);
}
