package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the window above the others while its tool bar button is pressed. */
public class PinAction extends AbstractAction {

	private final MainWindow2 window;

	public PinAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A missing check box counts as unpressed, so the window is then not kept on top.
		window.setAlwaysOnTop(window.alwaysOnTopBox != null && window.alwaysOnTopBox.isSelected());
	}
}
