package unnamed;

import javax.swing.JFrame;

/** The running program's state: its main frame. The last one made is the current one. */
public class TroopState {

	private static TroopState instance;

	private final JFrame mainFrame;

	public TroopState(JFrame mainFrame) {
		this.mainFrame = mainFrame;
		instance = this;
	}

	public static TroopState getInstance() {
		return instance;
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}
}
