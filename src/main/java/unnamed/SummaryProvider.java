package unnamed;

/** Gives a one-text summary of what it shows. */
public interface SummaryProvider {

	/**
	 * The whole summary as one text.
	 */
	String buildSummary();
}
