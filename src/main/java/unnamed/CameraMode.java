package unnamed;

/** How a view's camera turns to an element. */
public enum CameraMode {
	/**
	 * This is the only mode: the camera turns to face the element.
	 */
	LOOKAT
}
