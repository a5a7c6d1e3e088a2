package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.input.BoundedInputStream;
import org.xml.sax.SAXException;

/** Where the blocks of an archive lie. */
public class BlockOffsets {

	/** The end of a block of the length at the offset: blocks fill whole buffers, so it is rounded up to the buffer size. */
	public static long end(long offset, int length, int bufferSize) {
		long end = offset + length;
		if (bufferSize <= 0)
			return end;
		// With offset 100, length 50 and buffer size 64, the end is 150, which rounds up to 192. A
		// buffer size of 0 or less means no rounding.
		return (end + bufferSize - 1) / bufferSize * bufferSize;
	}

	/**
	 * Where the XML document of the file lies: from its declaration, or where it has none from the XMP packet's
	 * root, to the end of the root element it opens. A file of which no part is found so is taken whole.
	 */
	public static FileState readState(File file) throws IOException {
		// ISO-8859-1 maps each byte to exactly one char, so string indices are byte offsets, as
		// openStream relies on.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		FileState state = new FileState();
		state.offset = 0;
		state.length = text.length();
		state.size = file.length();
		int start = text.indexOf("<?xml");
		if (start < 0)
			start = text.indexOf("<x:xmpmeta");
		if (start < 0)
			return state;
		// The first element from start. "<?xml" never matches because '?' cannot begin a name, so
		// the root element is found.
		Matcher root = Pattern.compile("<([A-Za-z_][^\\s/>]*)").matcher(text);
		if (!root.find(start))
			return state;
		int close = text.indexOf("</" + root.group(1), root.end());
		// Without a closing tag the document runs to the end of the file.
		int end = close < 0 ? -1 : text.indexOf('>', close);
		state.offset = start;
		state.length = (end < 0 ? text.length() : end + 1) - start;
		return state;
	}

	/** A stream of the bytes of the document that the state places in the file. */
	public static InputStream openStream(File file, FileState state) throws IOException {
		InputStream in = Files.newInputStream(file.toPath());
		// Throws EOFException where the file is shorter than the offset.
		in.skipNBytes(state.offset);
		return new BoundedInputStream(in, state.length);
	}

	/** The XML document of the stream, which is closed; null where it is no XML. */
	public static org.w3c.dom.Document parse(InputStream in) throws IOException {
		try (InputStream input = in) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Turns off external entities, external DTD loading and XInclude, so the parse reads
			// only the stream's bytes.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			return factory.newDocumentBuilder().parse(input);
		} catch (ParserConfigurationException | SAXException e) {
			Log.log.error(Log.format(e));
			return null;
		}
	}

	/** Records in the state the document just written: its new length, and the file's new size. */
	public static void writeState(File file, FileState state) {
		// The offset is kept, so the new document must be written at the old place.
		state.length = state.byteCount;
		state.size = file.length();
	}
}
