package unnamed;

/** How an element is marked in a view. */
public enum SelectionState {
	/**
	 * Reordering these constants changes their ordinals and their compareTo order.
	 */
	UNSELECTED, SELECTED, HOVERED, SELECTED_VERTEX
}
