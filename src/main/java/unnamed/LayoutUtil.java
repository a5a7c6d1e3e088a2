package unnamed;

/** The style of a group of items, and the layout variant the item panels are built in. */
public class LayoutUtil {

	/**
	 * These are fixed values, and the static getters are the only way to read them.
	 */
	private static final int variant = 1;
	private static final int mode = 0;

	public static int variant() {
		return variant;
	}

	public static int mode() {
		return mode;
	}
}
