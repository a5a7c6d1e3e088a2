package unnamed;

/** The columns of the table of files to import, in the order they are shown. */
public class FileColumns {

	/**
	 * Tables follow this array, not the order the enum declares.
	 */
	static final FileColumn[] columnOrder = { FileColumn.FILETYPE, FileColumn.FILEPATH, FileColumn.FILENAME,
			FileColumn.FILEEXT, FileColumn.ID, FileColumn.OUTPUTNAME, FileColumn.POSITION, FileColumn.STATUS,
			FileColumn.STATE, FileColumn.COMMENT };
}
