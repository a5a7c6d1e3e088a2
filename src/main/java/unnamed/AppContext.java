package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.jdesktop.swingx.JXTreeTable;

/**
 * Where a start of the program runs: talks to the user, connects to the project and starts the program's work.
 * The last one created is the current one.
 */
public abstract class AppContext {

	public static boolean debugMode = false;

	private static AppContext instance;

	/**
	 * Parallel lists: the name at index i labels the action at index i in the log.
	 */
	private static final List<Consumer<AppBase>> cleanups = new ArrayList<>();
	private static final List<Messages> cleanupNames = new ArrayList<>();

	private boolean demoMode;

	private final List<JXTreeTable> tables = new CopyOnWriteArrayList<>();
	private static final ProjectEventBus eventBus = new ProjectEventBus();

	protected AppContext() {
		instance = this;
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static void setLogLevel(Level level) {
		// Only the level of Log.log changes, looked up by its name.
		Configurator.setLevel(Log.log.getName(), level);
	}

	public static String getAppVersion() {
		return VersionInfo.getLabel();
	}

	/** Keeps an action to run, under its name, when the program ends. */
	public static synchronized void registerCleanup(Consumer<AppBase> action, Messages name) {
		cleanups.add(action);
		cleanupNames.add(name);
	}

	static synchronized void runCleanups(AppBase app) {
		for (int i = 0; i < cleanups.size(); i++) {
			try {
				cleanups.get(i).accept(app);
			} catch (RuntimeException x) {
				Log.log.error(cleanupNames.get(i) + ": " + Log.stackTraceOf(x));
			}
		}
		// Cleared after running, so a second call runs nothing.
		cleanups.clear();
		cleanupNames.clear();
	}

	/** The key whose details the profile shows: the project document that the session works on, or null. */
	public ExportKey getSelectedKey() {
		return AppSession.getInstance().getDocument();
	}

	public boolean isDemoMode() {
		return demoMode;
	}

	/** Prepares what the start needs of its surroundings, before anything is shown. */
	public abstract void prepareEnvironment();

	public abstract void notifyUser(Messages message, Messages title, MessageType type, Icon icon);

	public void alert(Messages message, Messages title, MessageType type, Icon icon) {
		notifyUser(message, title, type, icon);
	}

	public abstract void showNotice(Notice title, Notice message, MessageType type, Icon icon);

	public abstract boolean confirm(Messages message, Messages title, MessageType type);

	/** Names the session's project file where it names none: the file at the path, else the one the user chooses. */
	public abstract void chooseProject(String path, AppSession session);

	/** The connection options of the project the start opens, or null when the user gave none. */
	public abstract ConnectOptions createConnection(Map<String, String> options, AppSession session, ProfileRegistry registry);

	/** Starts the program's work on the opened project. */
	public abstract LicenceState start(AppSession session, ConnectOptions connection, Map<String, String> options);

	/** The document the start works on: the active one of the running application, or null. */
	public EditableDocument getController() {
		AppContext2 app = AppContext2.getInstance();
		return app == null ? null : app.getActiveDocument();
	}

	/** The projects in the session's project folder: a leaf for each project file (*.xml) in it or below it. */
	public TreeNode getRoot() {
		Path root = AppSession.getInstance().getRootPath(AppContext5.getInstance().getExportKey());
		TreeNode node = new TreeNode();
		// Folders are searched below the root too; each leaf keeps its path relative to the root,
		// e.g. sub/a.xml for root/sub/a.xml.
		for (File file : PathUtil.listFiles(root.toFile(), f -> f.getName().endsWith(".xml"), true)) {
			TreeNode leaf = new TreeNode();
			leaf.setValue(new Project(PathUtil.stripExtension(file.getName()), root.relativize(file.toPath()),
					UIManager.getIcon("FileView.fileIcon")));
			node.add(leaf);
		}
		return node;
	}

	/** The project of the given name in the project folder, or null. */
	public Project lookup(String name) {
		// The folder is listed anew on every lookup; the first project of that name is returned.
		for (TreeNode leaf : getRoot().getChildren()) {
			Project project = (Project) leaf.getValue();
			if (project.getName().equals(name))
				return project;
		}
		return null;
	}

	/** Keeps the table that shows the projects. */
	public void attachTable(JXTreeTable table) {
		tables.add(table);
	}

	/** Where the windows listen to changes of the project's data. */
	public static ProjectEventBus getEventBus() {
		return eventBus;
	}
}
