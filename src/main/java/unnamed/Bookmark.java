package unnamed;

public class Bookmark {

	private final ScaleBounds scaleBounds = new ScaleBounds();

	/** Where changes of this bookmark are announced. */
	public ScaleBounds getScaleBounds() {
		return scaleBounds;
	}
}
