package unnamed;

import java.io.File;
import java.util.Date;

/** A node of a stored file's tree, with the dates it was created and last changed. */
public abstract class BaseNode {

	/**
	 * Milliseconds since the epoch, as new Date takes them in toString.
	 */
	private final long createdDate;
	private final long lastModifiedDate;

	protected BaseNode(long createdDate, long lastModifiedDate) {
		this.createdDate = createdDate;
		this.lastModifiedDate = lastModifiedDate;
	}

	protected BaseNode(BaseNode other) {
		// A copy keeps both dates of the node it copies.
		this(other.createdDate, other.lastModifiedDate);
	}

	public abstract BaseNode copy();

	public abstract NodeType getType();

	public String getTypeName() {
		return getType().name();
	}

	/** The file the node is kept in; null where it is kept in none. */
	public File getPrimaryFile() {
		// Default for a node kept in no file.
		return null;
	}

	/** The second file of the node, such as its index; null where there is none. */
	public File getSecondaryFile() {
		return null;
	}

	/** Whether the node's data can be read. */
	public boolean isReady() {
		return true;
	}

	@Override
	public String toString() {
		return getTypeName() + " created " + new Date(createdDate) + ", modified " + new Date(lastModifiedDate);
	}
}
