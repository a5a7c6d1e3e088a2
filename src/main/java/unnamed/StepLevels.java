package unnamed;

/** The step sizes offered for moving an element, from the largest step back to the largest step forward. */
public class StepLevels {

	private final float[] levels;

	public StepLevels(float... levels) {
		// A passed array is kept as it is, not copied, so later changes to it show here.
		this.levels = levels;
	}
}
