package geometry;

/** A point that a shape's bounds take in. */
public interface PointSink extends PointTuple {
}
