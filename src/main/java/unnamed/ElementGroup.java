package unnamed;

import java.util.Date;

/** A group of elements that is shown as one row and keeps when it last changed. */
public interface ElementGroup {

	/**
	 * Sets when the group last changed, along with the modified flag.
	 */
	void setTimestamp(Date timestamp, boolean modified);

	void setDirty(boolean dirty);
}
