package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** A scan that waits to be imported: its name and the file it was taken into. */
public class ScanJob {

	private final String name;
	private final Path file;

	public ScanJob(String name, Path file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	/** Drops the scan: its file is deleted unless keepFile is set; where log is set, the drop is logged. */
	public void discard(boolean keepFile, boolean log) {
		// A null file means there is nothing to delete. A file already gone is no error.
		if (!keepFile && file != null) {
			try {
				Files.deleteIfExists(file);
			} catch (IOException e) {
				// A failed delete is only logged; the drop goes on and is still reported.
				Log.log.error(Log.describe(e));
			}
		}
		if (log)
			Log.log.info("Scan " + name + " discarded");
	}
}
