package unnamed;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;

/** The start without a display: messages go to the log, questions are answered no, no window opens. */
public class HeadlessContext extends ClientContext {

	public static boolean isHeadless(String[] args) {
		// Decided by the JVM's headless state alone; the arguments play no part.
		return GraphicsEnvironment.isHeadless();
	}

	/** No language dialog can open: the default locale's language is in force unless an earlier start kept one. */
	@Override
	public void prepareEnvironment() {
		// Set so that later AWT calls take the headless path.
		System.setProperty("java.awt.headless", "true");
		AppPaths.setLanguage(Locale.getDefault().getLanguage());
	}

	@Override
	public void notifyUser(Messages message, Messages title, MessageType type, Icon icon) {
		Log.log.error(title + ": " + message);
	}

	@Override
	public void showNotice(Notice title, Notice message, MessageType type, Icon icon) {
		Log.log.warn(title + ": " + message);
	}

	@Override
	public boolean confirm(Messages message, Messages title, MessageType type) {
		Log.log.info(title + ": " + message + " - no");
		// Every question is declined, so no step that needs a yes runs without a display.
		return false;
	}

	/** Names the project of the path; without one no chooser opens, and the start names none. */
	@Override
	public void chooseProject(String path, AppSession session) {
		// With no path the base class is not asked at all, since it might open a chooser.
		if (path != null)
			super.chooseProject(path, session);
	}

	@Override
	public LicenceState start(AppSession session, ConnectOptions connection, Map<String, String> options) {
		Log.log.info(session.getProjectTitle() + ": opened without a display");
		// No licence check runs here: a start without a display always reports success.
		return LicenceState.SUCCESS;
	}
}
