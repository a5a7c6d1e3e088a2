package unnamed;

import java.io.File;

/** A kind of file that a file can be checked against. */
public interface Target {

	/**
	 * Whether the file is of this kind.
	 */
	boolean matches(File file);

	/** The suffix of files of the kind, with its dot. */
	String extension();
}
