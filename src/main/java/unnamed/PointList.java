package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** The points of a table, with the row that is selected (-1 for none). */
public class PointList<T> extends ArrayList<T> {

	private final int selectedIndex;

	public PointList(Collection<? extends T> points, int selectedIndex) {
		// Copies the points; the selected index is not checked against the size.
		super(points);
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
