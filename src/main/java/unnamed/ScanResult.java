package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The files found to index, the root of the drive they lie on and the points they hold in all. */
public class ScanResult {

	public final List<PathEntry> entries;
	public final Path root;
	public final long pointCount;

	public ScanResult(List<PathEntry> entries, Path root) {
		this.entries = entries;
		this.root = root;
		// Null entries give 0 points. For example, entries of 100 and 250 points give 350.
		this.pointCount = entries == null ? 0 : entries.stream().mapToLong(PathEntry::getPointCount).sum();
	}
}
