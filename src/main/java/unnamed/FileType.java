package unnamed;

/** A kind of file, known by its extension. */
public interface FileType {

	/** The extension with its dot, such as ".pid". */
	String getExtension();

	/** A file dialog filter, with the description, for the files of this kind. */
	default FileFilter2 toFilter(Messages description) {
		// ".pid" gives the pattern "*.pid", the glob form the dialog filter matches file names
		// against.
		return new FileFilter2(description, "*" + getExtension());
	}
}
