package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * What an index of the tree kind T writes: its settings and box, the tree file in the index folder, and the
 * data file's header (time stamp, mode, entry table) followed by the data that dataWriter writes.
 */
public class TreeContext<T> {

	public static final int DEFAULT_MODE = 0;

	public final IndexConfig config;
	public Bounds bounds;
	public int writeMode = DEFAULT_MODE;
	/** The entries of the table in buffer and the bytes of data they describe. */
	public int entries;
	public ByteArrayOutputStream buffer;
	public long dataSize;
	/** Writes the data after the header; answers the bytes written. */
	public LongSupplier dataWriter;

	private final Class<T> type;
	private T tree;
	private long timestamp;

	public TreeContext(Class<T> type, T tree, IndexConfig config) {
		this.type = type;
		this.tree = tree;
		this.config = config;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** Makes the index folder where it is missing. */
	public void prepare() {
		PathUtil.ensureDirectory(config.inputPath, true);
	}

	/** The tree file: the index's settings and box, then its data's summary. */
	public File getOutputFile() {
		// The name is prefix, then the lowercased simple type name, then ".txt". For example,
		// prefix "idx_" and type Octree give "idx_octree.txt".
		return config.inputPath.resolve(config.namePrefix + type.getSimpleName().toLowerCase() + ".txt").toFile();
	}

	/** Adds the summary of the data to the tree file. */
	public void flush() throws IOException {
		appendLine("entries=" + entries + "\ndataSize=" + dataSize);
	}

	/** Writes the header and then the data; answers the bytes written, which progress is told of too. */
	public long write(DataOutputStream out, Consumer<Long> progress) throws IOException {
		out.writeLong(timestamp);
		out.writeInt(writeMode);
		out.writeInt(entries);
		out.writeLong(dataSize);
		// buffer must be set beforehand. The entry table follows directly after the header.
		buffer.writeTo(out);
		// The header is long 8 + int 4 + int 4 + long 8 = 24 bytes. With a 100-byte buffer, 124 is
		// reported before the data.
		long written = 24L + buffer.size();
		progress.accept(written);
		// The header and table reach the stream before dataWriter starts writing.
		out.flush();
		// dataWriter must be set, and its byte count is added to the running total.
		written += dataWriter.getAsLong();
		progress.accept(written);
		return written;
	}

	/** Adds to the tree file how long the index took from its time stamp. */
	public void finish() {
		try {
			// If no time stamp was set it is 0, and the value is the whole current time.
			appendLine("millis=" + (System.currentTimeMillis() - timestamp));
		} catch (IOException e) {
			// A failure is logged rather than thrown, so finishing still completes.
			Log.log.error(Log.stackTrace(e));
		}
	}

	/** Lets go of the tree and the data held for writing. */
	public void release() {
		// After this, write fails, because buffer and dataWriter are null.
		tree = null;
		buffer = null;
		dataWriter = null;
	}

	private void appendLine(String line) throws IOException {
		// Opened for appending, so each line adds to the tree file and never replaces it.
		try (Writer out = new FileWriter(getOutputFile(), true)) {
			out.write(line + "\n");
		}
	}
}
