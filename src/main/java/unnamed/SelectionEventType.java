/*
 * Kinds of selection event; only one kind is declared.
 */
package unnamed;

public enum SelectionEventType {
	SELECTION_CHANGED
}
