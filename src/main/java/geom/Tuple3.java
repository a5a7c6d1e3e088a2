package geom;

import geometry.Coordinate;

/** A position or vector given by x, y and z, as the coordinate fields show it. */
public interface Tuple3 extends Coordinate {
}
