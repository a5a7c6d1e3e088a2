/*
 * On each click, sets the view's selection visibility to the opposite of the document's current
 * visibility flag, then has the panel refresh its buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows or hides the selection in the toolbar panel's view. */
public class VisibilityListener3 extends MouseAdapter {

	private final ToolbarPanel panel;
	private final EditableDocument document;

	public VisibilityListener3(ToolbarPanel panel, EditableDocument document) {
		this.panel = panel;
		this.document = document;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		document.getView().setSelectionVisible(!document.isVisibilityOn());
		// Runs after the change so that the buttons show the new state.
		panel.refreshButtons();
	}
}
