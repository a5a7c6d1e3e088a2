/*
 * Writes a camera view, a rotation and a position, into an XML block held inside a file and saves
 * that block back in place. save splits a transform into a rotation matrix and a translation, then
 * hands them to writeView. writeView reads the file's state record from BlockOffsets and parses
 * the block at that record's location. It then rewrites the rotation and position children of each
 * target element and serializes the document back through SafeOutputStream. The same state object,
 * updated with the new byte count and file size, is written back last; parse failure, IO and
 * transform errors yield false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CameraXmlSaver {

	private Path file;

	/**
	 * Element, attribute, output-property and log-message strings used by writeView, filled once
	 * by the static initializer and read only by fixed index.
	 */
	private static final String[] xmlNames;

	static {
		// The names are kept XOR-encoded in two packed strings of length-prefixed chunks
		String[] decoded = new String[27];
		int count = 0;
		String blob = "";
		int chunkLength = 5;
		int key = 66;
		boolean secondBlob = false;
		int pos = -1;
		// Each pass decodes one chunk; the pos++ at the top skips the length character before a
		// chunk, and starting at -1 lets the first chunk begin at index 0.
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each
				// character is XORed with key ^ mask.
				switch (index % 7) {
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 120;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 123;
						break;
					default:
						mask = 102;
						break;
				}
				chars[index] ^= (char) (key ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// While data remains, the character at pos gives the next chunk's length; otherwise
			// decoding switches once to the second blob with its own first length and key, and
			// stops after it.
			if (pos < blob.length()) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob)
				break;
			blob = "";
			chunkLength = 4;
			key = 120;
			secondBlob = true;
			pos = -1;
		}
		xmlNames = decoded;
	}

    public CameraXmlSaver(Path file) {
		this.file = file;
	}
	
	public boolean save(geometry.Transform transform) {
		geometry.Matrix3 rotation = new geometry.Matrix3();
		transform.get(rotation);
		geometry.Point3 translation = new geometry.Point3();
		transform.get(translation);
		return writeView(rotation, translation);
	}
	
	/**
	 * Returns true only after the XML and the updated state are both written.
	 */
	public boolean writeView(geometry.Matrix3 matrix3, geometry.Point3 point) {
		try {
			File file = this.file.toFile(); 
			// The state is read first because its offset and length locate the XML block, and this
			// same object is updated and saved at the end.
			FileState s = BlockOffsets.readState(file);
			Document document = BlockOffsets.parse(BlockOffsets.openStream(file, s));
			if(document == null) 
				return false;
			Element root = document.getDocumentElement();
			root.normalize();
			List<Node> nodes = DomUtil.toList(root.getElementsByTagName(xmlNames[1]));
		
			// With no matching elements, one is created under a nested parent and container; a
			// missing parent or container raises IOException, which is caught below and makes the
			// method return false.
			if(CollectionUtils.isEmpty(nodes)) {
				nodes = new ArrayList<Node>(1);
				Element parent = (Element)root.getElementsByTagName(xmlNames[12]).item(0);
				if(parent == null) 
					throw new IOException(xmlNames[23]);
				Element container = (Element)parent.getElementsByTagName(xmlNames[18]).item(0);
				if(container == null) 
					throw new IOException(xmlNames[17]);
				nodes.add(DomUtil.appendChild(container, xmlNames[14], "")); 
			}
			
			Quat4f quaternion = new Quat4f();
			// The quaternion is computed once from the matrix and shared by every node.
			quaternion.set(matrix3);
			for (Node node : nodes) {
				Element element = (Element) node;
				element.setAttribute(xmlNames[7], xmlNames[19]);
				// An existing child is reused, otherwise one is appended; setTextContent("")
				// removes its old children before the four components x, y, z, w are appended.
				Node n = element.getElementsByTagName(xmlNames[8]).item(0);
				if(!(n instanceof Element))
					n = DomUtil.appendChild(element, xmlNames[13], "");
				Element rotation = (Element)n;
				rotation.setTextContent("");
				rotation.setAttribute(xmlNames[25], xmlNames[26]);
				DomUtil.appendChild(rotation, "", String.valueOf(quaternion.x)).setAttribute(xmlNames[25], xmlNames[0]);
				DomUtil.appendChild(rotation, "", String.valueOf(quaternion.y)).setAttribute(xmlNames[25], xmlNames[4]);
				DomUtil.appendChild(rotation, "", String.valueOf(quaternion.z)).setAttribute(xmlNames[25], xmlNames[4]);
				DomUtil.appendChild(rotation, "", String.valueOf(quaternion.w)).setAttribute(xmlNames[25], xmlNames[4]);
				n = element.getElementsByTagName(xmlNames[20]).item(0);
				if(!(n instanceof Element))
					n = DomUtil.appendChild(element, xmlNames[24], "");
				// Position gets the same clear-and-rebuild treatment, with three coordinates.
				Element position = (Element)n;
				position.setAttribute(xmlNames[25], xmlNames[26]);
				position.setTextContent("");
				DomUtil.appendChild(position, "", String.valueOf(point.x)).setAttribute(xmlNames[25], xmlNames[4]);
				DomUtil.appendChild(position, "", String.valueOf(point.y)).setAttribute(xmlNames[25], xmlNames[4]);
				DomUtil.appendChild(position, "", String.valueOf(point.z)).setAttribute(xmlNames[25], xmlNames[4]);
			}
			root.normalize();
			DOMSource doms = new DOMSource(root);
			// CountingOutputStream tallies the bytes the transformer writes, so the state can
			// record the new block length.
			try(OutputStream os = new SafeOutputStream(file, s.offset, s.length);
					CountingOutputStream cos = new CountingOutputStream(os)) {
				Transformer xformer = TransformerFactory.newInstance().newTransformer();
				xformer.setOutputProperty(xmlNames[16], xmlNames[10]);
				xformer.setOutputProperty(xmlNames[9], xmlNames[3]);
				xformer.setOutputProperty(xmlNames[2], xmlNames[21]);
				xformer.setOutputProperty(xmlNames[15], xmlNames[6]);
				xformer.setOutputProperty(xmlNames[11], "");
				xformer.transform(doms, new StreamResult(cos));
				s.byteCount = cos.getByteCount();
			}
			// The size is read after both streams have closed.
			s.size = file.length();
			BlockOffsets.writeState(file, s);
			return true;
		} catch(TransformerException ex) {
			Log.log.error(xmlNames[5]);
			Log.log.error(Log.stackTrace(ex));
		} catch(IOException ein) {
			Log.log.error(xmlNames[22]);
			Log.log.error(Log.stackTrace(ein));
		}
		return false;
	}
	
}
