package unnamed;

/** Keys of the properties of files and documents. */
public class PropertyKeys {

	/**
	 * These texts are the stored keys; changing one changes what is stored and read.
	 */
	public static final String FILE_TYPE = "fileType";
	public static final String FILE_PATH = "filePath";
	public static final String ALT_PATH = "altPath";
	public static final String STATUS = "status";
}
