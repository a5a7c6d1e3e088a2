package unnamed;

/** Where a hit was found: on the shape in the scene, or on a handle drawn over the view. */
public enum HitSpace {
	SCENE,
	/**
	 * A handle on the overlay, not part of the scene's geometry.
	 */
	OVERLAY
}
