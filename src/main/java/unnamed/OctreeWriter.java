package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes the head of an octree's tree file: the given values, then how the tree is cut, as key=value lines. */
public class OctreeWriter {

	/** Writes and closes out. */
	public static void write(Bounds bounds, OutputStream out, int leafCapacity, TreeLayout layout, IndexConfig config,
			TextBuffer header) throws IOException {
		// Closing the writer also closes out. The text is UTF-8 whatever the platform default.
		try (Writer w = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			// Header values come first, in the buffer's order. A header key equal to a fixed key
			// appears twice.
			for (Map.Entry<String, Object> e : header.entrySet())
				w.write(e.getKey() + "=" + e.getValue() + "\n");
			// Lines end in "\n" on every platform.
			w.write("layout=" + layout + "\n");
			w.write("format=" + config.pointFormat + "\n");
			w.write("capacity=" + config.getCapacity() + "\n");
			w.write("leafCapacity=" + leafCapacity + "\n");
			w.write("depth=" + config.depth + "\n");
			w.write("origin=" + bounds.getOrigin() + "\n");
			w.write("size=" + bounds.getSize() + "\n");
		}
	}
}
