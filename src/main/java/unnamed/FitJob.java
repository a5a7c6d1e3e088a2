package unnamed;

import java.util.List;

import geometry.Point3;

/** A path fit to run: from a point, in items, with its options and the label for what it makes. */
public class FitJob {

	/**
	 * All fields are public and unchecked; a job carries whatever its creator set, nulls included.
	 */
	public List<Item> items;
	public Point3 point;
	public ConnectOptions options;
	public boolean useSpan;
	public int depth;
	/** The folder that the fit's files are written to; null for none. */
	public String path;
	/** The options of the fit, as a text of lines key=value, or null. */
	public Object target;
	public Bookmark bookmark;
	public String label;
}
