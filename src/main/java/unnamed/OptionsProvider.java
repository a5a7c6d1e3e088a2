package unnamed;

/** Supplies the options of an item panel's button, by key. */
public class OptionsProvider {

	/**
	 * Both are stored as given; neither is checked for null.
	 */
	private final ViewFactory factory;
	private final String key;

	public OptionsProvider(ViewFactory factory, String key) {
		this.factory = factory;
		this.key = key;
	}
}
