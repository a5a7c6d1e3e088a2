package unnamed;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/** The desktop start: talks to the user in dialogs and opens the main window. */
public class ClientContext extends AppContext {

	@Override
	public void prepareEnvironment() {
		System.setProperty("sun.awt.noerasebackground", "true");
	}

	@Override
	public void notifyUser(Messages message, Messages title, MessageType type, Icon icon) {
		JOptionPane.showMessageDialog(null, message.toString(), title.toString(), type.getOptionType(), icon);
	}

	@Override
	public void showNotice(Notice title, Notice message, MessageType type, Icon icon) {
		JOptionPane.showMessageDialog(null, message.toString(), title.toString(), type.getOptionType(), icon);
	}

	@Override
	public boolean confirm(Messages message, Messages title, MessageType type) {
		return JOptionPane.showConfirmDialog(null, message.toString(), title.toString(), JOptionPane.YES_NO_OPTION,
				type.getOptionType()) == JOptionPane.YES_OPTION;
	}

	@Override
	public ConnectOptions createConnection(Map<String, String> options, AppSession session, ProfileRegistry registry) {
		return new ConnectOptions();
	}

	/** Shows the start window while the main window opens, then the main window. */
	@Override
	public LicenceState start(AppSession session, ConnectOptions connection, Map<String, String> options) {
		AboutWindow splash = new AboutWindow(session, VersionInfo.productName, session.getDocument());
		splash.setVisible(true);
		splash.setStatus(session.getProjectTitle());
		AppContext5.getInstance().put(Document3.class, session.getDocument());
		MainWindow3.start(AppContext3.current());
		if (FeatureFlags.PLATINE_DETECTION.isEnabled())
			AppContext3.current().openMainWindow2(session.getProjectTitle());
		splash.setProgress(1.0);
		splash.hideWindow();
		return LicenceState.SUCCESS;
	}

	/** What a later start on this machine hands its options to while this one runs. */
	public DaemonClient.Daemon getProgress() {
		return options -> {
			Launcher.handleProgress(this);
			return true;
		};
	}
}
