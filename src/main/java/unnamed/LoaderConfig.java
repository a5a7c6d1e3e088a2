package unnamed;

import java.awt.Color;
import java.io.File;

/** What a loader reads a file into, and how. */
public class LoaderConfig {

	/** The place in the documents that the read tree goes below. */
	public Bookmark bookmark;
	/** The document that read documents are made after, or null. */
	public Document2 template;
	/**
	 * These and the other unset fields start as null or false until the caller sets them.
	 */
	public boolean caseInsensitive;
	public Color highlight;
	public PageLayout layout;
	/** The folder that files named by entries are taken from. */
	public File directory;
	/** How many entries are read at most. */
	public int entryLimit = Integer.MAX_VALUE;
	public boolean matchIds;
	/** The file being read. */
	public File file;
}
