package unnamed;

/** An item of a document that has a shape in space. */
public interface GeometryItem {
}
