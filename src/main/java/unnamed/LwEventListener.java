/*
 * Declares twenty-three callbacks, one for each kind of selection or item change, and each
 * receives the SelectionEvent that describes that change. None has a default body, so an
 * implementer must define all of them, even if only as empty methods. Most come in opposite pairs,
 * such as added and removed, locked and unlocked, or shown and hidden.
 */
package unnamed;

import java.util.EventListener;

/**
 *		Interface defines the signatures of the methods, through that registered listeners of SelectionEvents are notified
 */

public interface LwEventListener extends EventListener {

	void selectionChanged(SelectionEvent e);
	void selectionCleared(SelectionEvent e);
	void itemAdded(SelectionEvent e);
	void itemRemoved(SelectionEvent e);
	void itemUpdated(SelectionEvent e);
	void itemMoved(SelectionEvent e);
	void itemOpened(SelectionEvent e);
	void itemClosed(SelectionEvent e);
	void itemSelected(SelectionEvent e);
	void itemDeselected(SelectionEvent e);
	void itemExpanded(SelectionEvent e);
	void itemCollapsed(SelectionEvent e);
	void itemRenamed(SelectionEvent e);
	void itemCopied(SelectionEvent e);
	void itemPasted(SelectionEvent e);
	void itemDeleted(SelectionEvent e);
	void itemRestored(SelectionEvent e);
	void itemLocked(SelectionEvent e);
	void itemUnlocked(SelectionEvent e);
	void itemShown(SelectionEvent e);
	void itemHidden(SelectionEvent e);
	void itemEnabled(SelectionEvent e);
	void itemDisabled(SelectionEvent e);
}
