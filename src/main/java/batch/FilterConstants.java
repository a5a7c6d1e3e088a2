package batch;

/** The filters that an index can apply to the points it takes in. */
public class FilterConstants {

	/** Keeps the points of the best quality where an octree node holds more than it may. */
	public static final int octreeFilterPointQuality = 1;
}
