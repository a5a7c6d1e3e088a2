/*
 * Adds each point to a new box; an empty list leaves the box undefined.
 */
package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Boxes about point lists. */
public class BoundsUtils {

	public static Bounds of(List<? extends Tuple3f> points) {
		Bounds b = new Bounds();
		for (Tuple3f p : points)
			b.add(p);
		return b;
	}
}
