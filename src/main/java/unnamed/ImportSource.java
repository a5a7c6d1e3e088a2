package unnamed;

import java.io.File;

/** A kind of file that can be imported, with the options of the import dialog that apply to it. */
public interface ImportSource {

	/** Whether the import may turn the file's axes (the import dialog's first option). */
	boolean allowsRecursive();

	/** Whether the file's coordinates may be given in a system that the user defines. */
	boolean acceptsUserDefined(File file);

	/** Whether the file's lengths are in a unit that the user chooses. */
	boolean hasUnits();

	/** Whether an import of the file may replace what an earlier import of it made. */
	boolean allowsOverwrite();

	FormatType getFormat();
}
