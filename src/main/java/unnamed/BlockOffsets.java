package unnamed;

/** Where the blocks of an archive lie. */
public class BlockOffsets {

	/** The end of a block of the length at the offset: blocks fill whole buffers, so it is rounded up to the buffer size. */
	public static long end(long offset, int length, int bufferSize) {
		long end = offset + length;
		if (bufferSize <= 0)
			return end;
		return (end + bufferSize - 1) / bufferSize * bufferSize;
	}

	/** Where the XML document of the file lies: the whole file. */
	public static FileState readState(java.io.File file) {
		FileState state = new FileState();
		state.offset = 0;
		state.length = file.length();
		state.size = file.length();
		return state;
	}

	/** A stream of the bytes of the document that the state places in the file. */
	public static java.io.InputStream openStream(java.io.File file, FileState state) throws java.io.IOException {
		java.io.InputStream in = java.nio.file.Files.newInputStream(file.toPath());
		in.skipNBytes(state.offset);
		return new org.apache.commons.io.input.BoundedInputStream(in, state.length);
	}

	/** The XML document of the stream, which is closed; null where it is no XML. */
	public static org.w3c.dom.Document parse(java.io.InputStream in) throws java.io.IOException {
		try (java.io.InputStream input = in) {
			return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
		} catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
			Log.log.error(Log.format(e));
			return null;
		}
	}

	/** Records in the state the document just written: its new length, and the file's new size. */
	public static void writeState(java.io.File file, FileState state) {
		state.length = state.byteCount;
		state.size = file.length();
	}
}
