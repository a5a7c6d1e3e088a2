package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Shapes that belong together, such as the parts of one element. */
public class ShapeGroup {

	private final List<BaseShape> shapes = new ArrayList<>();

	public List<BaseShape> getShapes() {
		// This is the group's own list, so changes made through it change the group.
		return shapes;
	}
}
