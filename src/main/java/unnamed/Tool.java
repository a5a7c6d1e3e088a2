package unnamed;

/** A box in space that tools and filters work on. */
public class Tool extends Bounds {

	/** Whether the box holds anything. */
	public static boolean isNonEmpty(Tool bounds) {
		return bounds != null && bounds.isDefined();
	}
}
