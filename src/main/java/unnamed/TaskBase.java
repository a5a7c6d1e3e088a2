package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A task that works on a file: it checks its prerequisites, writing what it finds into its log, then runs.
 */
public abstract class TaskBase {

	/** The text last given to {@link #process(String)}. */
	protected String lastText;

	private Path path;
	private final StringBuilder log = new StringBuilder();
	private final Map<String, String> settings = new LinkedHashMap<>();

	public Path getPath() {
		return path;
	}

	public void updatePath(Path path) {
		this.path = path;
	}

	/** What the task wrote so far. */
	public String getLogText() {
		return log.toString();
	}

	/** Takes the text into the log. */
	public boolean process(String input) {
		// Kept even when null or empty, though only non-empty text reaches the log.
		lastText = input;
		if (input != null && !input.isEmpty()) {
			// Entries are joined by newlines, with none before the first.
			if (log.length() > 0) {
				log.append('\n');
			}
			log.append(input);
		}
		return true;
	}

	/** Keeps the value as the setting of the option. */
	protected void storeSetting(Binding option, String value) {
		// Keyed by the option's name, so two options with one name share a setting. The map keeps
		// insertion order.
		settings.put(option.name(), value);
	}

	public String getSetting(Binding option) {
		return settings.get(option.name());
	}

	/** Whether the path names a folder, which no task reads. */
	protected boolean isUnsupported() {
		// A null path doesn't count as unsupported here; isPathValid catches it.
		return path != null && Files.isDirectory(path);
	}

	protected boolean isPathValid() {
		return path != null && PathUtil.isValidName(path.toString());
	}

	/** Checks the prerequisites, then runs the task where its file can be read. */
	public boolean run() {
		// Prerequisites are checked first, even when the path then fails, so their findings always
		// reach the log.
		checkPrerequisites();
		// isPathValid comes before Files.isReadable, so a null path returns false before Files is
		// called.
		if (isUnsupported() || !isPathValid() || !Files.isReadable(path)) {
			return false;
		}
		return runTask();
	}

	protected abstract boolean runTask();

	protected abstract void checkPrerequisites();

	public abstract Stream<Binding> getOptions();

	public abstract String getTitle();

	protected abstract String getCategory();

	protected abstract String getHint();
}
