package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** A project of a profile, as the profile's file lists it. */
public class ProjectEntry {

	private final String name;
	private Document3 documentType;
	private String title = "";
	private String description = "";
	private String fileName = "";
	private boolean active;
	private String author = "";
	private String version = "";
	private String url = "";
	private boolean locked;
	private Distribution category = Distribution.UNDEFINED;

	public ProjectEntry(String name, Document3 documentType) {
		this.name = name;
		this.documentType = documentType;
	}

	/**
	 * Reads the entries of a profile file as ProfileRegistry.writeXml writes them: one element under the root for
	 * each entry, with its title and description as attributes and, in this order, its file name, active flag,
	 * author, version, address and locked flag as child elements.
	 */
	public static List<ProjectEntry> parseFile(File file, Document3 documentType)
			throws SAXException, IOException, ParserConfigurationException {
		org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		List<ProjectEntry> entries = new ArrayList<>();
		NodeList children = xml.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only element children of the root are entries; text and comments between them are
			// skipped.
			if (!(children.item(i) instanceof Element element)) {
				continue;
			}
			List<String> texts = new ArrayList<>();
			// Collects the text of each child element in document order. Only their position
			// matters, not their tag names.
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					texts.add(n.getTextContent());
				}
			}
			// Pads to six, so missing trailing children read as "" and the flags as false.
			// Children past the sixth are ignored.
			while (texts.size() < 6) {
				texts.add("");
			}
			// The first child gives both the name and the file name.
			ProjectEntry entry = new ProjectEntry(texts.get(0), documentType);
			// Attributes are taken by position, not by name: the first is the title and the second
			// the description.
			if (element.getAttributes().getLength() > 0) {
				entry.setTitle(element.getAttributes().item(0).getNodeValue());
			}
			if (element.getAttributes().getLength() > 1) {
				entry.setDescription(element.getAttributes().item(1).getNodeValue());
			}
			entry.setFileName(texts.get(0));
			entry.setActive(Boolean.parseBoolean(texts.get(1)));
			entry.author = texts.get(2);
			entry.setVersion(texts.get(3));
			entry.url = texts.get(4);
			entry.locked = Boolean.parseBoolean(texts.get(5));
			entries.add(entry);
		}
		return entries;
	}

	public String getName() {
		return name;
	}

	/** The entry's identity, the same for the same name. */
	public String getId() {
		// A name-based UUID of the UTF-8 bytes, so equal names always give equal ids.
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** Makes this the active entry of its profile. */
	public void apply() {
		// Sets only this entry's flag; the other entries are not touched here.
		active = true;
	}

	public void setDocumentType(Document3 documentType) {
		this.documentType = documentType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAuthor() {
		return author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public boolean isLocked() {
		return locked;
	}

	public Distribution getCategory() {
		return category;
	}

	public void setCategory(Distribution category) {
		this.category = category;
	}

	/** The entry as the info dialog shows it: its id. */
	public String getText() {
		return getId();
	}
}
