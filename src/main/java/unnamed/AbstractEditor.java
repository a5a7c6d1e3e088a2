package unnamed;

import javax.swing.JDialog;

/** An editor window of the main frame, which is told when the editor gains or loses the focus. */
public abstract class AbstractEditor extends JDialog {

	private static final long serialVersionUID = 1L;

	final MainFrame focusManager;
	final byte kind;

	protected AbstractEditor(String title, MainFrame frame, byte kind) {
		super(frame, title);
		this.focusManager = frame;
		this.kind = kind;
		addWindowFocusListener(new WindowFocusHandler(this));
	}
}
