package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import geometry.Transform;
import org.apache.commons.io.FilenameUtils;

public class Document3 implements ExportKey {

	private Path path;

	private String registeredName;
	private String productCode;
	private String keyString;
	private String header = "";
	private String title = "";
	private String publisher = "";
	/**
	 * The label defaults to the runtime class's simple name, so each subclass gets its own without
	 * setting it.
	 */
	private String label = getClass().getSimpleName();
	private int currentPage = 1;
	private int pageCount = 1;
	private int rotation;
	private int width;
	private int height;
	private final Map<String, String> properties = new LinkedHashMap<>();
	// What the document dialog records of the document: its notes, hash, version, people, times and validation.
	private String notes = "";
	private String hash = "";
	private String version = "";
	private String owner = "";
	private String creator = "";
	private String userName = "";
	private Instant created;
	private Date modified;
	private boolean pending;
	private DocumentStatus status;
	private DocumentCategory category = DocumentCategory.Subscriptions;
	private ConnectOptions options;
	private Document2 settings;

	public Path getPath() {
		return path;
	}

	public boolean hasFilePath() {
		return path != null;
	}

	public Path getFilePath() {
		return path;
	}

	/** Name of the user the document is registered to. */
	public String getRegisteredName() {
		return registeredName;
	}

	public String getProductCode() {
		return productCode;
	}

	/** Key that the document is locked with, compared with the licence's. */
	public String getKeyString() {
		return keyString;
	}

	protected void setPath(Path path) {
		this.path = path;
		readPages();
	}

	/** Reads the pages of the document's file where it is an image file: their count and the first one's size. */
	private void readPages() {
		// These are reset before any check, so a missing or non-image file leaves one page of size
		// 0 x 0 and never the previous file's values.
		currentPage = 1;
		pageCount = 1;
		width = 0;
		height = 0;
		if (path == null || !Files.isRegularFile(path))
			return;
		try (ImageInputStream in = ImageIO.createImageInputStream(path.toFile())) {
			// createImageInputStream returns null where no stream can be made for the file. No
			// reader means the file is not a readable image.
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext())
				return;
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				// getNumImages(true) may read through the whole file to count. Math.max keeps the
				// count at least 1, so 0 becomes 1.
				pageCount = Math.max(1, reader.getNumImages(true));
				width = reader.getWidth(0);
				height = reader.getHeight(0);
			} finally {
				// The reader is disposed in every case. The stream is closed afterwards by the
				// try-with-resources.
				reader.dispose();
			}
		} catch (IOException e) {
			// On a read failure, the fields set before it keep their values and the rest keep the
			// reset ones.
			Log.log.warn(Log.describe(e));
		}
	}

	protected void setInfo(String header, String title, String publisher, String label) {
		this.header = header;
		this.title = title;
		this.publisher = publisher;
		this.label = label;
	}

	public String getHeader() {
		return header;
	}

	public String getTitle() {
		return title;
	}

	public String getPublisher() {
		return publisher;
	}

	/** The folder of the document's file. */
	public Path getFileLocation() {
		// toAbsolutePath gives a bare file name a folder: "a.png" yields the working folder.
		return path == null ? null : path.toAbsolutePath().getParent();
	}

	/** The kind of the document, in file names upper case. */
	public String getLabel(boolean forFileName) {
		// The label is sanitized and then upper-cased for file names.
		return forFileName ? AppSession.sanitize(label).toUpperCase() : label;
	}

	/** Where reports of problems are sent. */
	public String getReportAddress() {
		return "mailto:" + publisher;
	}

	public String getProductName() {
		return VersionInfo.productName;
	}

	public String getOsName() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}

	public String getJavaVersion(boolean withVendor) {
		return System.getProperty("java.version") + (withVendor ? " " + System.getProperty("java.vendor") : "");
	}

	public String getMemoryInfo() {
		Runtime r = Runtime.getRuntime();
		// 1048576 bytes make one MB, and integer division rounds down: 1572864 bytes show as "1
		// MB".
		return (r.totalMemory() - r.freeMemory()) / 1048576 + " MB / " + r.maxMemory() / 1048576 + " MB";
	}

	public String getScreenInfo() {
		// getScreenSize throws HeadlessException where there is no display, so headless is checked
		// first.
		if (GraphicsEnvironment.isHeadless()) {
			return "headless";
		}
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		return d.width + "x" + d.height;
	}

	public String getInstallPath() {
		return System.getProperty("user.dir");
	}

	public String getDataPath() {
		return String.valueOf(VersionInfo.dataPath);
	}

	private AppUtils licence() {
		AppSession session = AppSession.current();
		return session == null ? null : session.getLicenseManager();
	}

	public String getEdition() {
		AppUtils licence = licence();
		return licence == null ? "" : String.valueOf(licence.getDistribution());
	}

	public String getLicenseName() {
		AppUtils licence = licence();
		return licence == null ? "" : licence.getLicenseFileName();
	}

	public String getLicenseExpiry() {
		AppUtils licence = licence();
		return licence == null ? "" : licence.getExpiryText();
	}

	/** A document is kept in the coordinates of the options it was made in; without them, its own: the identity. */
	@Override
	public Transform getTransform(boolean inverse) {
		if (options != null)
			return options.getTransform(inverse);
		return new Transform();
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public String getType() {
		return label;
	}

	@Override
	public String getEmail() {
		return publisher;
	}

	@Override
	public String getId() {
		// A missing product code gives "", never null.
		return productCode == null ? "" : productCode;
	}

	/** The extension of the document's file name; empty where it has no file. */
	public String getExtension() {
		// For "scan.tiff" this gives "tiff", and for "README" it gives "".
		return path == null ? "" : FilenameUtils.getExtension(path.getFileName().toString());
	}

	/** The type of the document's file, as the system names it; empty where it cannot be told. */
	public String getFormat() {
		try {
			// probeContentType returns null where the type cannot be told, and that is mapped to
			// "".
			String type = path == null ? null : Files.probeContentType(path);
			return type == null ? "" : type;
		} catch (IOException e) {
			return "";
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	/** The rotation the document is shown with, in degrees. */
	public int getRotation() {
		return rotation;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The document in words: its title, and in full also its header and publisher. */
	public String describe(boolean full) {
		return full ? header + " " + title + " (" + publisher + ")" : title;
	}

	/** Further properties of the document, by name. */
	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * The record of an earlier import of the file among the documents of the element type in the application's
	 * layout, under the name it was imported with; null where there was none.
	 */
	public static Document3 find(Path file, ElementType type) {
		// Only direct children of the root are searched, and paths are compared with Path.equals,
		// so a relative and an absolute path to the same file do not match. The returned record is
		// new, with only path and name set.
		for (Joint child : AppContext4.getConfig().getLayout().getRoot(type).getChildren()) {
			if (child instanceof Document2 && file.equals(((Document2) child).getPath())) {
				Document3 document = new Document3();
				document.setPath(file);
				document.setName(((Document2) child).getName());
				return document;
			}
		}
		return null;
	}

	/** A new document of the category at the path, in the coordinates of the options. */
	public static Document3 create(Path path, DocumentCategory category, ConnectOptions options) {
		Document3 document = new Document3();
		document.setPath(path);
		document.category = category;
		document.options = options;
		return document;
	}

	/** The settings the document was made with; with create, made where there are none. */
	public Document2 getDocumentSettings(boolean create) {
		// The settings are made once at most, so later calls return the same object. Without
		// create, the result may be null.
		if (settings == null && create) {
			settings = new Document2();
			settings.setName(getName());
			if (path != null) {
				settings.putProperty(PropertyKeys.FILE_PATH, path.toString());
			}
		}
		return settings;
	}

	public void setName(String name) {
		title = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** When the document was made. */
	public void set(Instant created) {
		this.created = created;
	}

	/** When the document was last changed. */
	public void set(Date modified) {
		this.modified = modified;
	}

	public void set(PendingState state, boolean value) {
		pending = value;
	}

	public void set(DocumentStatus status) {
		this.status = status;
	}

	/** Whether the document's file is there. */
	public boolean isPersisted() {
		return path != null && Files.isRegularFile(path);
	}

	/** The recorded fields as properties, as the document store writes them. */
	Properties toProperties() {
		Properties p = new Properties();
		// Properties rejects null values, so the name and these text fields must be non-null here.
		// Created, modified and status are optional and written only where set.
		p.setProperty("name", title);
		p.setProperty("notes", notes);
		p.setProperty("hash", hash);
		p.setProperty("version", version);
		p.setProperty("owner", owner);
		p.setProperty("creator", creator);
		p.setProperty("user", userName);
		p.setProperty("category", category.name());
		p.setProperty("pending", String.valueOf(pending));
		if (created != null)
			p.setProperty("created", created.toString());
		if (modified != null)
			p.setProperty("modified", String.valueOf(modified.getTime()));
		if (status != null)
			p.setProperty("status", status.name());
		return p;
	}

	/** The document of the file at the path, from the properties the store read. */
	static Document3 fromProperties(Path path, Properties p) {
		// A missing category reads as Subscriptions, and an unknown name throws
		// IllegalArgumentException. The record gets no options, so its transform is the identity.
		Document3 document = create(path, DocumentCategory.valueOf(p.getProperty("category", DocumentCategory.Subscriptions.name())), null);
		document.title = p.getProperty("name", "");
		document.notes = p.getProperty("notes", "");
		document.hash = p.getProperty("hash", "");
		document.version = p.getProperty("version", "");
		document.owner = p.getProperty("owner", "");
		document.creator = p.getProperty("creator", "");
		document.userName = p.getProperty("user", "");
		// A missing value parses as false.
		document.pending = Boolean.parseBoolean(p.getProperty("pending"));
		if (p.getProperty("created") != null)
			document.created = Instant.parse(p.getProperty("created"));
		if (p.getProperty("modified") != null)
			document.modified = new Date(Long.parseLong(p.getProperty("modified")));
		if (p.getProperty("status") != null)
			document.status = DocumentStatus.valueOf(p.getProperty("status"));
		return document;
	}
}
