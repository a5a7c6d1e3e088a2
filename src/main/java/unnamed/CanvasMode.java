package unnamed;

/** How a {@link MapView} fits its content. */
public enum CanvasMode {
    AUTOMATIC
}
