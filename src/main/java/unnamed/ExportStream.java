package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** An export writer over a stream, such as the file a sequence is exported to. */
public class ExportStream extends ExportWriter {

	public ExportStream(OutputStream out) throws IOException {
		// Only hands the stream on; the writer writes the XML declaration at once.
		super(out);
	}
}
