package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Shows the settings panel in a frame of its own, as SettingsPanel5's main does. */
public class SettingsPanelLauncher implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		// Closing disposes only this frame; it does not exit the program.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new SettingsPanel5());
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
