package unnamed;

public class Document3 implements ExportKey {

	private java.nio.file.Path path;

	public java.nio.file.Path getPath() {
		return path;
	}

	private String registeredName;
	private String productCode;
	private String keyString;

	public boolean hasFilePath() {
		return path != null;
	}

	public java.nio.file.Path getFilePath() {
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

	private String header = "";
	private String title = "";
	private String publisher = "";
	private String label = getClass().getSimpleName();

	protected void setPath(java.nio.file.Path path) {
		this.path = path;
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
	public java.nio.file.Path getFileLocation() {
		return path == null ? null : path.toAbsolutePath().getParent();
	}

	/** The kind of the document, in file names upper case. */
	public String getLabel(boolean forFileName) {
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
		return (r.totalMemory() - r.freeMemory()) / 1048576 + " MB / " + r.maxMemory() / 1048576 + " MB";
	}

	public String getScreenInfo() {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return "headless";
		}
		java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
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

	/** A document is kept in its own coordinates: the identity. */
	@Override
	public geometry.Transform getTransform(boolean inverse) {
		return new geometry.Transform();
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
		return productCode == null ? "" : productCode;
	}

	private int currentPage = 1;
	private int pageCount = 1;
	private int rotation;
	private int width;
	private int height;
	private final java.util.Map<String, String> properties = new java.util.LinkedHashMap<>();

	/** The extension of the document's file name; empty where it has no file. */
	public String getExtension() {
		return path == null ? "" : org.apache.commons.io.FilenameUtils.getExtension(path.getFileName().toString());
	}

	/** The type of the document's file, as the system names it; empty where it cannot be told. */
	public String getFormat() {
		try {
			String type = path == null ? null : java.nio.file.Files.probeContentType(path);
			return type == null ? "" : type;
		} catch (java.io.IOException e) {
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
	public java.util.Map<String, String> getProperties() {
		return properties;
	}
}
