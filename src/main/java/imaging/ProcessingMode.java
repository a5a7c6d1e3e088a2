package imaging;

/** The resolution that a panorama is processed in, by the width of its tiles. */
public enum ProcessingMode {
	/**
	 * A Java name cannot start with a digit, so the names start with an underscore, which getLabel
	 * cuts off.
	 */
	_2K, _4K, _8K;

	/** The name shown for the mode: "2K" for _2K. */
	public String getLabel() {
		return name().substring(1);
	}

	/** The labels of all modes, in order. */
	public static String[] labels() {
		ProcessingMode[] modes = values();
		String[] labels = new String[modes.length];
		for (int i = 0; i < modes.length; i++)
			labels[i] = modes[i].getLabel();
		return labels;
	}
}
