package c;

import geometry.Vector3d;
import org.jogamp.vecmath.Tuple3d;

/** A translation of an imported scan, in double precision. */
public class ScanTranslation extends Vector3d {

	/**
	 * Copies the three components.
	 */
	public ScanTranslation(Tuple3d t) {
		super(t);
	}
}
