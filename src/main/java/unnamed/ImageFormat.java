package unnamed;

import java.io.File;

/** The image file formats the program writes: the name ImageIO knows them by, and their file extension. */
public enum ImageFormat implements Target {
	PNG("png"),
	/**
	 * fromName tries the formats in this order.
	 */
	JPG("jpg");

	private final String ioName;

	ImageFormat(String ioName) {
		this.ioName = ioName;
	}

	/** The format with the name, as toString gives it, in any case; PNG where none has it. */
	public static ImageFormat fromName(String name) {
		for (ImageFormat format : values())
			if (format.name().equalsIgnoreCase(name) || format.ioName.equalsIgnoreCase(name))
				return format;
		// A null or unknown name falls back to PNG.
		return PNG;
	}

	/** The name of the format for ImageIO. */
	public String getIoName() {
		return ioName;
	}

	/** The file extension, with its dot. */
	public String getExtension() {
		return "." + ioName;
	}

	public String extension() {
		return getExtension();
	}

	@Override
	public boolean matches(File file) {
		String name = file.getName().toLowerCase();
		// Compared in lower case, so ".PNG" matches; JPG also takes ".jpeg".
		return name.endsWith(getExtension()) || this == JPG && name.endsWith(".jpeg");
	}
}
