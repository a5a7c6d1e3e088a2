package unnamed;

/** A change of a table of points: the whole list, or the row that was selected. */
public class ListEvent {

	private final ListAction action;
	private final int index;

	public ListEvent(ListAction action, Object list) {
		this.action = action;
		// Anything but a PointList, null included, gives index -1 whatever the action.
		this.index = list instanceof PointList ? ((PointList<?>) list).getSelectedIndex() : -1;
	}

	public ListAction getAction() {
		return action;
	}

	public int getIndex() {
		return index;
	}
}
