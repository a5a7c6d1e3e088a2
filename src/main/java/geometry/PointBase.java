package geometry;

/** A point that boxes are grown with. */
public interface PointBase extends PointTuple {
}
