package unnamed;

import java.io.File;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

/** The desktop start: talks to the user in dialogs and opens the main window. */
public class ClientContext extends AppContext {

	/**
	 * The pattern takes an optional minus sign and digits with an optional point part, so "1,5"
	 * and exponents do not match.
	 */
	private static final String NUMBER = "\\s*(-?\\d+(?:\\.\\d+)?)\\s*";
	/** The value of a position option of the start: two or three numbers, as Launcher.parseOptions writes them. */
	private static final Pattern POSITION = Pattern.compile("\\(?" + NUMBER + "[,;\\s]" + NUMBER + "(?:[,;\\s]" + NUMBER + ")?\\)?");

	@Override
	public void prepareEnvironment() {
		// This stops AWT from clearing heavyweight components to the background colour before each
		// paint.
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
		// Any answer but Yes, including closing the dialog, counts as false.
		return JOptionPane.showConfirmDialog(null, message.toString(), title.toString(), JOptionPane.YES_NO_OPTION,
				type.getOptionType()) == JOptionPane.YES_OPTION;
	}

	/** Names the session's project file where it names none: the file at the path, else the one the user chooses; none where the user cancels. */
	@Override
	public void chooseProject(String path, AppSession session) {
		// A project file the session already names is never replaced.
		if (session.getFilePath() != null)
			return;
		// A relative path is resolved against the working directory.
		File file = path != null ? new File(path).getAbsoluteFile() : null;
		if (file == null) {
			PathChooser chooser = new PathChooser(session.getProjectDir().toFile());
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Cancelling, or approving with no selection, leaves the session unchanged.
			if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
				return;
			file = chooser.getSelectedFile();
		}
		// The project id is the bare file name, kept apart from its folder.
		session.setBaseDir(file.getParent());
		session.setProjectId(file.getName());
	}

	/**
	 * The application's connect options for the session's project: named as the profile, open in the application's
	 * workspace, on the project's file, with the user's coordinates moved by the position that the start's position
	 * options give (two numbers, or three); null where the session names no project file.
	 */
	@Override
	public ConnectOptions createConnection(Map<String, String> options, AppSession session, ProfileRegistry registry) {
		if (session.getFilePath() == null)
			return null;
		ConnectOptions connection = AppContext4.getConnectOptions();
		connection.setFileName(registry.getFileName());
		connection.setWorkspace(AppContext3.current().getWorkspace());
		Document2 document = connection.getLayout().getDocument(true);
		document.setName(registry.getTitle());
		document.setPath(session.getFilePath());
		connection.setActiveDocument(document);
		Matrix4d transform = new Matrix4d();
		transform.setIdentity();
		// P is read before Q. setTranslation replaces the translation, so a matching Q wins over
		// P.
		for (String key : new String[] { Launcher.OPTION_P, Launcher.OPTION_Q }) {
			// A missing option, or a value the pattern rejects, leaves the transform as it is.
			Matcher position = options.containsKey(key) ? POSITION.matcher(options.get(key)) : null;
			// For "(1.5; 2)" the translation is (1.5, 2, 0), because a missing third number means
			// z 0.
			if (position != null && position.matches())
				transform.setTranslation(new Vector3d(CollectionUtils.parseDouble(position.group(1)),
						CollectionUtils.parseDouble(position.group(2)),
						position.group(3) == null ? 0 : CollectionUtils.parseDouble(position.group(3))));
		}
		// This stays the identity when neither option matched.
		connection.setUserTransform(transform);
		return connection;
	}

	/** Shows the start window while the main window opens, then the main window. */
	@Override
	public LicenceState start(AppSession session, ConnectOptions connection, Map<String, String> options) {
		AboutWindow splash = new AboutWindow(session, VersionInfo.productName, session.getDocument());
		splash.setVisible(true);
		splash.setStatus(session.getProjectTitle());
		AppContext5.getInstance().put(Document3.class, session.getDocument());
		AppPaths paths = new AppPaths(VersionInfo.productName, VersionInfo.getLabel(), Paths.get(session.getDataDirectory(), "settings.properties"));
		// The settings are loaded before MainWindow3.start, so the main window reads them.
		AppContext3.current().getStore().load(paths.getFilePath());
		AppSettings2.load(AppContext3.current().getStore());
		// A missing value becomes the text "null", which parses as false.
		MenuState.setFolderOpeningDisabled(Boolean.parseBoolean(String.valueOf(AppContext3.current().getStore().lookup("folderOpeningDisabled"))));
		AppearanceRegistry.loadTextures(AppContext3.current().getStore().getValues());
		MainWindow3.start(AppContext3.current());
		if (FeatureFlags.PLATINE_DETECTION.isEnabled())
			AppContext3.current().openMainWindow2(session.getProjectTitle());
		// The progress is set to full before hiding, so the start window never closes part done.
		splash.setProgress(1.0);
		splash.hideWindow();
		// This always reports success once the main window has started.
		return LicenceState.SUCCESS;
	}

	/** What a later start on this machine hands its options to while this one runs. */
	public DaemonClient.Daemon getProgress() {
		// The options handed over are ignored, and the answer is always true.
		return options -> {
			Launcher.handleProgress(this);
			return true;
		};
	}
}
