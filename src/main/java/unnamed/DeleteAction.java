/*
 * Works on the main window's selection: with none it does nothing, otherwise it clears the shape's
 * flags and mark, then redraws it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Takes the marks off the selected shape. */
public class DeleteAction extends AbstractAction {

	private final MainWindow2 window;

	public DeleteAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseShape selected = window.getSelected();
		if (selected == null)
			return;
		// Zero clears every flag bit at once.
		selected.setFlags((byte) 0);
		selected.setMarked(false, true);
		window.refreshElement(selected);
	}
}
