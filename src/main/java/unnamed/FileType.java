package unnamed;

/** A kind of file, known by its extension. */
public interface FileType {

	/** The extension with its dot, such as ".pid". */
	String getExtension();
}
