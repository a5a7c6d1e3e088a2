package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.FileUtils;

/**
 * The application's patch and publication options: the patch style in force, the project being edited and the
 * projects waiting to be published, and the publication itself, which writes the projects into an output folder.
 * Its patch targets ({@link #addTarget}, {@link #findTargets}) are a stand-in for the patch engine, which is not
 * rebuilt: the published project's rows are its targets, each as large as the values it holds.
 */
public class OptionStore {
	/**
	 * Made with the class, so getInstance never returns null and needs no lock.
	 */
	private static final OptionStore instance = new OptionStore();

	/** While set, the patch offset cannot be changed. */
	public static boolean offsetLocked;

	/**
	 * Keeps insertion order, so projects are listed and published in the order they came; adding
	 * one the set already holds changes nothing.
	 */
	private final Set<Project2> pending = new LinkedHashSet<>();
	/**
	 * Keyed by target, so a target noted again keeps only its latest size.
	 */
	private final Map<Object, Float> targets = new LinkedHashMap<>();
	private Project2 currentModel;
	private EffectStyle style;
	private boolean locked;
	private boolean dirty;
	private boolean recoveryNeeded;
	/**
	 * Under the system temporary folder; a publication creates it where it is missing.
	 */
	private Path outputPath = Paths.get(System.getProperty("java.io.tmpdir"), "unnamed-publish");
	private Path publishedPath;
	/**
	 * Only the publication started last; cancelFlatten reaches no earlier one.
	 */
	private CompletableFuture<PublishResult> running;

	/** The kind of the option files: the properties files that a publication writes, one project each. */
	public static final FileType fileKey = () -> ".properties";
	private final StateModel model = new StateModel();

	public static OptionStore getInstance() {
		return instance;
	}

	public static OptionStore get() {
		return getInstance();
	}

	/** Whether the options are in force. */
	public boolean isEnabled() {
		return model.isEnabled();
	}

	public StateModel getModel() {
		return model;
	}

	/** Reads the projects of the option files; they wait to be published. */
	public void addFiles(List<File> files) {
		// Each file stands alone: one that can't be read is logged and skipped, and the rest still
		// load.
		for (File file : files) {
			Properties properties = new Properties();
			try (InputStream in = Files.newInputStream(file.toPath())) {
				properties.load(in);
			} catch (IOException e) {
				Log.log.error(Log.describe(e));
				continue;
			}
			// A file without a name key takes the file's own name, such as a.properties.
			Project2 project = new Project2(properties.getProperty("name", file.getName()), List.of());
			project.setDescription(properties.getProperty("description", ""));
			// valueOf takes only exact constant names; any other value throws
			// IllegalArgumentException out of this method, and the files after it are not read.
			if (properties.containsKey("type"))
				project.setContentType(ContentType.valueOf(properties.getProperty("type")));
			if (properties.containsKey("mode"))
				project.setMode(PatchMode.valueOf(properties.getProperty("mode")));
			project.commitEdits();
			// Only the shared state is locked, so reading the files holds up no other caller.
			synchronized (this) {
				pending.add(project);
				dirty = true;
			}
		}
	}

	/** Writes the project being edited to the option file. */
	public void saveTo(File file) {
		Project2 project = getCurrentModel();
		// With no project being edited nothing is written and the file is left as it is.
		if (project == null)
			return;
		try {
			store(project, file.toPath());
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
		}
	}

	/**
	 * Makes the project the one being edited; it waits to be published. Its items are the places a patch can go to,
	 * each as large as the values it holds.
	 */
	public synchronized void setCurrentModel(Project2 model) {
		currentModel = model;
		pending.add(model);
		dirty = true;
		// Targets of the previous project are dropped; only the new project's items count.
		targets.clear();
		// A collection item counts its non-null values, so [a, null, b] gives size 2; any other
		// item gives 1.
		for (Object target : model.getTargets())
			addTarget(target, target instanceof Collection ? ((Collection<?>) target).stream().filter(v -> v != null).count() : 1);
	}

	public synchronized Project2 getCurrentModel() {
		return currentModel;
	}

	/** The projects waiting to be published. */
	public synchronized Set<Project2> getPendingModels() {
		// A copy, so callers can walk it while a publication removes projects.
		return new LinkedHashSet<>(pending);
	}

	/** Takes the projects off the waiting list; with discardEdits, their open edits are dropped. */
	public synchronized void remove(Collection<Project2> models, boolean discardEdits) {
		pending.removeAll(models);
		// Edits are dropped on every given project, also on those that were not waiting.
		if (discardEdits)
			models.forEach(Project2::discardEdits);
	}

	/** Whether the patch style or the projects changed since the last publication. */
	public synchronized boolean isDirty() {
		return dirty;
	}

	public synchronized void clearState() {
		// Marks the state as published without writing anything.
		dirty = false;
	}

	/** Shows the patch style in force again, after a mode change. */
	public void refresh() {
		// Only clears the style, as resetPreview does; nothing shows until applyStyle is called
		// again.
		resetPreview();
	}

	/** Takes the patch style off the view until one is applied again. */
	public synchronized void resetPreview() {
		style = null;
	}

	/** Puts the style in force; with persist, it is kept for the patch dialogs that open later. */
	public synchronized void applyStyle(EffectStyle style, boolean persist) {
		this.style = style;
		// Set on every call, also when the same style is applied again.
		dirty = true;
		// Without application paths the style is not kept, even with persist; it lives only in
		// this store.
		if (persist && AppPaths.getInstance() != null)
			AppPaths.getInstance().putSettings(style);
	}

	/** Whether applied styles can be kept: there are application paths to keep them with. */
	public boolean isPersistent() {
		return AppPaths.getInstance() != null;
	}

	/** Where the patch data comes from: the rows of the project being edited, none where it has none; null without one. */
	public synchronized PatchSource getPatchSource() {
		// Follows the number of items: 0 gives NONE, 1 or more gives ORIG.
		return currentModel == null ? null : PatchSource.forHeight(currentModel.getTargets().size());
	}

	/** The text that tells the user where the patch data comes from; null for no source. */
	public static String describeSource(PatchSource source) {
		// The message key is the constant's name, NONE or ORIG.
		return source == null ? null : Messages.get(source.name());
	}

	/** Notes a place a patch can go to, with its size. */
	public synchronized void addTarget(Object target, float size) {
		targets.put(target, size);
	}

	/** The places among scope (all where null) that a patch of the given strength covers: those no larger. */
	public synchronized List<Object> findTargets(Collection<?> scope, float strength) {
		List<Object> found = new ArrayList<>();
		targets.forEach((target, size) -> {
			// A size equal to the strength counts: strength 2 covers sizes 1 and 2, not 3. Found
			// targets come in the order they were added.
			if ((scope == null || scope.contains(target)) && size <= strength)
				found.add(target);
		});
		return found;
	}

	public synchronized boolean isLocked() {
		return locked;
	}

	/** Whether the store is held for a publication or an edit. */
	public synchronized boolean isOpen() {
		// Reads the same flag as isLocked.
		return locked;
	}

	public synchronized void setLocked(boolean locked) {
		this.locked = locked;
	}

	public synchronized void unlock() {
		locked = false;
	}

	/** Stops a running publication. */
	public synchronized void cancelFlatten() {
		if (running != null)
			running.cancel(true);
	}

	/** Whether a publication failed and left the output folder to be cleaned up. */
	public synchronized boolean needsRecovery() {
		return recoveryNeeded;
	}

	/** Cleans up after a failed publication: empties the output folder, and drops the projects' open edits. */
	public synchronized void recover(boolean clearOutput, boolean discardEdits, Component parent) {
		try {
			// Only the folder's contents go; the folder itself stays. A missing folder is left
			// alone.
			if (clearOutput && Files.isDirectory(outputPath))
				FileUtils.cleanDirectory(outputPath.toFile());
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
		}
		// recoveryNeeded stays set here; only finishRecovery clears it.
		if (discardEdits)
			pending.forEach(Project2::discardEdits);
	}

	public synchronized void finishRecovery() {
		recoveryNeeded = false;
	}

	/**
	 * Writes the projects (the one being edited where null) into the output folder, one properties file each, in
	 * the background.
	 */
	public synchronized CompletableFuture<PublishResult> publish(Collection<Project2> models) {
		// Copied first, so later changes to the caller's collection don't reach the background
		// write; null with no project being edited publishes nothing.
		List<Project2> list = new ArrayList<>(models != null ? models : currentModel == null ? List.of() : List.of(currentModel));
		// Runs on the common pool; a newer call replaces running.
		running = CompletableFuture.supplyAsync(() -> write(list));
		return running;
	}

	private PublishResult write(List<Project2> models) {
		try {
			Files.createDirectories(outputPath);
			for (Project2 model : models)
				store(model, outputPath.resolve(AppSession.sanitize(model.getName()) + ".properties"));
			// Reached only when every file was written; after a failure no project leaves the list
			// and dirty stays as it was.
			synchronized (this) {
				pending.removeAll(models);
				dirty = false;
			}
			return PublishResult.SUCCESS;
		} catch (IOException | RuntimeException e) {
			Log.log.error(Log.describe(e));
			synchronized (this) {
				recoveryNeeded = true;
			}
			return PublishResult.FAILED;
		}
	}

	/** Writes the project into the properties file. */
	private static void store(Project2 model, Path file) throws IOException {
		Properties properties = new Properties();
		properties.setProperty("name", model.getName());
		properties.setProperty("description", model.getDescription());
		// String.valueOf writes a null value as the text null.
		properties.setProperty("date", String.valueOf(model.getDate()));
		properties.setProperty("type", String.valueOf(model.getContentType()));
		properties.setProperty("mode", String.valueOf(model.getMode()));
		// The items are written as the list's toString; addFiles never reads them back.
		properties.setProperty("items", String.valueOf(model.getTargets()));
		try (OutputStream out = Files.newOutputStream(file)) {
			// A null comment leaves only the timestamp line at the head of the file.
			properties.store(out, null);
		}
	}

	/** The folder a publication writes to. */
	public synchronized Path getOutputPath() {
		return outputPath;
	}

	/** The folder the output was last copied to by the user. */
	public synchronized void setPublishedPath(Path path) {
		publishedPath = path;
	}
}
