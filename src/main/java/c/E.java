package c;

import geometry.Vector3d;
import org.jogamp.vecmath.Tuple3d;

/** A translation of an imported scan, in double precision. */
public class E extends Vector3d {

	public E(Tuple3d t) {
		super(t);
	}
}
