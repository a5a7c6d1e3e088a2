package unnamed;

/** Finds the point under the mouse, as the vertex picker does. */
public class PickUtil extends VertexPicker {
}
