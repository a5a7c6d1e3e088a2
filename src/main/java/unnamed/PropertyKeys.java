package unnamed;

/** Keys of the properties of files and documents. */
public class PropertyKeys {

	public static final String FILE_TYPE = "fileType";
}
