package unnamed;

/** A report handed to those who show reports. */
public class ReportEvent {

	/**
	 * Final: an event always carries the report it was made with.
	 */
	private final Report report;

	public ReportEvent(Report report) {
		this.report = report;
	}

	public Report getReport() {
		return report;
	}
}
