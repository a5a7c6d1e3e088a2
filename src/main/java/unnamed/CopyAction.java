package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the shapes of the window to files. */
public class CopyAction extends AbstractAction {

	private final MainWindow2 window;

	public CopyAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The window does the export; this action only starts it.
		window.exportElements();
	}
}
