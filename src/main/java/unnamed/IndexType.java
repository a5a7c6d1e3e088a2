package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The kinds of point files an index is built from. */
public enum IndexType {
	/** Text files of points, one "x y z intensity r g b" a line after a line with their count. */
	PTS(".pts"),
	/** Text files of named points, one "name x y z" a line. */
	LOCATORS(""),
	/** Laser scans in the E57 format, given one by one in the settings' files. */
	E57(".e57");

	private final String extension;

	IndexType(String extension) {
		this.extension = extension;
	}

	/** The files to index, each registered with the indexer under an id. */
	public List<PathEntry> computeEntries(PointIndexer indexer, IndexConfig config) {
		// E57 files come from the settings alone; the folder is not searched.
		if (this == E57)
			return config.files == null ? new ArrayList<>() : new ArrayList<>(config.files);
		List<PathEntry> entries = new ArrayList<>();
		// Names are lower-cased first, so ".PTS" matches too; an empty extension takes every file
		// listed.
		for (File file : PathUtil.listFiles(config.outputPath.toFile(),
				f -> f.getName().toLowerCase().endsWith(extension), true)) {
			try {
				entries.add(PathEntry.scan(file));
				// The id is registered only once the entry was read; a file that fails to read is
				// logged and left out.
				indexer.getPathId(file.getPath());
			} catch (IOException e) {
				Log.log.error(Log.stackTrace(e));
			}
		}
		return entries;
	}

	/** The box of all points of the files. */
	public Bounds computeBounds(List<PathEntry> entries, IndexConfig config) {
		// With no entries, the box stays as a new Bounds is made.
		Bounds bounds = new Bounds();
		for (PathEntry entry : entries)
			bounds.include(entry.getBounds());
		return bounds;
	}
}
