package unnamed;

/** The configuration of input fields, and the flags that editors check before they take their plain path. */
public class FieldConfig {

	private static final int primary = 1;
	private static final int secondary = 1;

	public static int primaryFlag() {
		return primary;
	}

	public static int secondaryFlag() {
		return secondary;
	}
}
