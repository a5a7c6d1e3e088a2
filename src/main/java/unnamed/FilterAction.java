/*
 * Performing the action asks the window it was built with to show its selection again.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the selection again in the views. */
public class FilterAction extends AbstractAction {

	private final MainWindow2 window;

	public FilterAction(MainWindow2 window, String name) {
		// AbstractAction stores the name as Action.NAME, the text its buttons and menu items show.
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.refreshSelection();
	}
}
