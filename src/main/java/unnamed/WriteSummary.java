package unnamed;

/** What was written of an index's data: its bytes and the number of node entries. */
public class WriteSummary {

	public final long totalBytes;
	public final long entryCount;

	/**
	 * Stores both values as given, with no check of sign or range.
	 */
	public WriteSummary(long totalBytes, long entryCount) {
		this.totalBytes = totalBytes;
		this.entryCount = entryCount;
	}
}
