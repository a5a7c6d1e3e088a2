package unnamed;

/** Settings of the configuration table; with debug, each change of a cell is printed. */
public class Settings5 {
	/**
	 * Public and false by default, and set directly.
	 */
	public boolean debug;
}
