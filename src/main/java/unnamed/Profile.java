package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3f;

/** The outline of a cut through a shape: one or more closed loops of points. */
public class Profile {

	private final List<List<Point3f>> loops = new ArrayList<>();

	public void addLoop(List<Point3f> loop) {
		// The loop is kept as given, not copied.
		loops.add(loop);
	}

}
