/*
 * Swing action that has the window focus on its selected shape.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Turns the views to the selected shape. */
public class SearchAction extends AbstractAction {

	private final MainWindow2 window;

	public SearchAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseShape selected = window.getSelected();
		// With nothing selected the action does nothing.
		if (selected != null)
			window.focusElement(selected);
	}
}
