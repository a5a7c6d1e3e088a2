package unnamed;

import geom.Tuple3;
import geometry.Coordinate;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** A vector or position with x, y and z. */
public class Vector3 extends Vector3d implements Coordinate, Tuple3 {

    private static final long serialVersionUID = 1L;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(Tuple3d t) {
        super(t);
    }
}
