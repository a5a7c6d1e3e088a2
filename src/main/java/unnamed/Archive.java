package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/** An archive file of data blocks and image entries. */
public class Archive {

	/** The byte order of the numbers in an archive's blocks. */
	public static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

	private static final String[] strings = {};

	/** Where the archive's bytes are. */
	final ArchiveSource source;

	public static String[] getStrings() {
		return strings;
	}

	public Archive(ArchiveSource source) {
		this.source = source;
	}

	/** A new stream over the archive's bytes, from its start. */
	public InputStream open() throws IOException {
		// Each call opens a new stream from the start of the file; the caller closes it.
		return new FileInputStream(source.path);
	}

	/**
	 * The offset that an index attribute gives, in decimal or as 0x hex; an empty one is 0, or an error where it is
	 * required. The description names the attribute in the error.
	 */
	public static long resolve(String value, String description, boolean required) {
		// Text that is blank after trimming counts as empty.
		if (value == null || value.trim().isEmpty()) {
			if (required)
				throw new IllegalArgumentException("missing offset: " + description);
			return 0L;
		}
		String text = value.trim();
		// Only a 0x or 0X prefix selects hex, so "0x1A" gives 26 and "26" gives 26; other text
		// throws NumberFormatException.
		return text.startsWith("0x") || text.startsWith("0X") ? Long.parseLong(text.substring(2), 16) : Long.parseLong(text);
	}
}
