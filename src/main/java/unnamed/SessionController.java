package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

/** What the import windows work through: the session, and the commands they run by number. */
public class SessionController {
	/** The number of the command that chooses the folder files are imported from. */
	public static final int CHOOSE_IMPORT_DIRECTORY = 1;
	private final AppContext3 context;
	private final Map<Integer, Command> commands = new HashMap<>();

	/** A command that a window runs. */
	public interface Command {
		void execute();
	}

	public SessionController(AppContext3 context) {
		this.context = context;
		// The commands are registered once, here; getCommand gives null for every other number.
		commands.put(CHOOSE_IMPORT_DIRECTORY, this::chooseImportDirectory);
	}

	public AppSession getSession() {
		return AppSession.getInstance();
	}

	/** The commands: this controller gives them by number. */
	public SessionController getCommands() {
		return this;
	}

	/** The command of the number, or null where there is none. */
	public Command getCommand(int number) {
		return commands.get(number);
	}

	/** Lets the user choose the import folder, lists it in the import model and tells the listeners. */
	private void chooseImportDirectory() {
		JFileChooser chooser = new JFileChooser(getSession().getImportDirectory().toFile());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The chooser opens over the active window, such as the import dialog, and over the main
		// frame only when no window is active.
		Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// A cancel or an error leaves the session and the options untouched.
		if (chooser.showOpenDialog(owner != null ? owner : context.getFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		Path dir = chooser.getSelectedFile().toPath();
		// The session and the shared options are given the same folder and must be kept in step.
		getSession().setImportDirectory(dir);
		Guard2.options.path = dir;
		// False where the chosen path is not a directory when checked.
		Guard2.options.pathLoaded = Files.isDirectory(dir);
		context.notifyChanged(getSession());
	}
}
