package unnamed;

/** A shape that takes part in a split, as a cutter or as a result. */
public interface SplitPart {

	/**
	 * The shape this part stands for in the split.
	 */
	ShapeBase getShape();
}
