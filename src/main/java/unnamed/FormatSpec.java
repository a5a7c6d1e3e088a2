package unnamed;

/** How a group of columns is written to a project file: the file's suffix and what stands between values. */
public class FormatSpec {

	/**
	 * Shared default: tab-separated values in a ".txt" file.
	 */
	public static final FormatSpec standard = new FormatSpec(".txt", "\t");

	private final String suffix;
	private final String separator;

	public FormatSpec(String suffix, String separator) {
		this.suffix = suffix;
		this.separator = separator;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getSeparator() {
		return separator;
	}
}
