package unnamed;

import java.io.File;

/** Where an archive's bytes are, and the size of the buffer it is read with. */
public class ArchiveSource {

	final File path;
	final int readBufferSize;

	/**
	 * Both values are kept as given; neither is checked here.
	 */
	public ArchiveSource(File path, int readBufferSize) {
		this.path = path;
		this.readBufferSize = readBufferSize;
	}
}
