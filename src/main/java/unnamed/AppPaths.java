package unnamed;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Where the application keeps its files, and its name and version. The last one created is the current one. */
public class AppPaths {

	private static final String DEFAULT_NAME = "unnamed";

	/**
	 * Null until the first AppPaths is constructed; each constructor replaces it.
	 */
	private static AppPaths instance;

	private final String name;
	private final String version;
	private final Path filePath;

	private static String languageCode;
	private static int toolbarIconSize;
	private final Map<ExportKey, Path> exportPaths = new HashMap<>();
	private final Map<PatchMode, EffectStyle> patchStyles = new EnumMap<>(PatchMode.class);
	// The motion and view settings kept in the session's settings for the next opening of the settings, and written
	// with them for the next start; they start at the panels' defaults.
	private static int defaultCount = 5;
	private static double defaultWaitTime = 1;
	private static double defaultStep = 1;

	/** filePath: the application's settings file, in the folder that holds its files. */
	public AppPaths(String name, String version, Path filePath) {
		this.name = name;
		this.version = version;
		this.filePath = filePath;
		// Set last, so the newest instance becomes the current one as soon as its fields are set.
		instance = this;
	}

	/** The language code of the program's texts; null or empty until one is chosen. */
	public static String getLanguageCode() {
		return languageCode;
	}

	/** Puts the language in force; once the start's session is open, keeps it in its settings for the next start. */
	public static void setLanguage(String code) {
		languageCode = code;
		// Before the session is open the language is kept in memory only.
		AppSession session = AppSession.current();
		if (session != null) {
			session.setSetting("language", code);
			session.flush();
		}
	}

	public static AppPaths getInstance() {
		return instance;
	}

	public static AppPaths get() {
		return instance;
	}

	/** The size of toolbar icons that the user chose, or 0 where none is chosen. */
	public static int getToolbarIconSize() {
		return toolbarIconSize;
	}

	/** The folder that holds the application's files. */
	public Path getRootPath() {
		// filePath must name a file inside a folder; a path that is only a root gives null here.
		return filePath.toAbsolutePath().getParent();
	}

	/** The application's folder in the user's home. */
	public Path getHomePath() {
		return Path.of(System.getProperty("user.home"), name);
	}

	public static AppPaths instance() {
		return instance;
	}

	/** The application's name where no paths are set up yet. */
	public static String getDefaultName() {
		return DEFAULT_NAME;
	}

	public String getName() {
		return name;
	}

	/** The name of the user the program runs for. */
	public String getUserName() {
		return System.getProperty("user.name");
	}

	public String getVersion() {
		return version;
	}

	public Path getFilePath() {
		return filePath;
	}

	/** The folder that exports for the key go to: the one set for it, else "export" in the application's folder. */
	public Path getPath(ExportKey key) {
		// The default folder is not created here; createPath makes it.
		return exportPaths.getOrDefault(key, getHomePath().resolve("export"));
	}

	/** Sets up a folder for the key's exports: under the application's folder, or in the temporary folder where inHome is false. */
	public Path createPath(ExportKey key, boolean inHome) {
		Path path = inHome ? getHomePath().resolve("export") : Path.of(System.getProperty("java.io.tmpdir"), name, "export");
		// The result of mkdirs is not checked: the path is kept and returned even when the folder
		// could not be made.
		path.toFile().mkdirs();
		exportPaths.put(key, path);
		return path;
	}

	/** The folder that holds the application's data files. */
	public Path getDataDirectory() {
		return getRootPath();
	}

	/** The patch style kept for the mode, else the mode's default. */
	public EffectStyle settingsFor(PatchMode mode) {
		EffectStyle style = patchStyles.get(mode);
		// A default style is made anew on every call and is not kept, so changes to it last only
		// after putSettings.
		return style != null ? style : new EffectStyle(mode);
	}

	/** Keeps the patch style for its mode. */
	public void putSettings(EffectStyle style) {
		// One style per mode; a later style for the same mode replaces the earlier one.
		patchStyles.put(style.getType(), style);
	}

	/** The absolute form of the path, with "." and ".." taken out. */
	public static Path normalize(Path path) {
		return path.toAbsolutePath().normalize();
	}

	/** The folder of the key's files: its export folder (see {@link #getPath}). */
	public Path getDirectory(ExportKey key) {
		return getPath(key);
	}

	private static void keep(String name, Object value) {
		AppSession.getInstance().setSetting(name, String.valueOf(value));
	}

	private static double kept(String name, double fallback) {
		// Values are stored through String.valueOf, so an int is kept as "5" and a double as
		// "5.0"; both read back as a double.
		return CollectionUtils.parseDouble(AppSession.getInstance().getSetting(name, String.valueOf(fallback)));
	}

	public static void setSpeed(double value) {
		keep("speed", value);
	}

	public static int getDefaultSpeed() {
		// The cast truncates toward zero: a kept "5.9" gives 5.
		return (int) kept("speed", 5);
	}

	public static void setSpeedLimit(int limit) {
		keep("speedLimit", limit);
	}

	public static int getDefaultLimit() {
		return (int) kept("speedLimit", 5);
	}

	public static void setSequence(int step) {
		keep("sequence", step);
	}

	/** The step of the sequence kept. */
	public static int getDefaultValue() {
		return (int) kept("sequence", 5);
	}

	public static int getDefaultCount() {
		return defaultCount;
	}

	/** The wait between two steps, in seconds. */
	public static double getDefaultWaitTime() {
		return defaultWaitTime;
	}

	public static double getDefaultStep() {
		return defaultStep;
	}

	public static void setWidth(int value) {
		keep("viewWidth", value);
	}

	public static int getWidth() {
		return (int) kept("viewWidth", 0);
	}

	public static void setHeight(int value) {
		keep("viewHeight", value);
	}

	public static int getHeight() {
		return (int) kept("viewHeight", 0);
	}

	public static void setFlag(int value) {
		keep("viewFlag", value);
	}

	public static int getFlag() {
		return (int) kept("viewFlag", 0);
	}

	public static void setScale(double value) {
		keep("viewScale", value);
	}

	public static double getScale() {
		return kept("viewScale", 0);
	}

	public static void setOffset(double value) {
		keep("viewOffset", value);
	}

	public static double getOffset() {
		return kept("viewOffset", 0);
	}

	public static AppPaths current() {
		return instance;
	}

	/** The folder the session's documents are saved in. */
	public Path getFolder() {
		return getRootPath();
	}

	/** The name documents are given first: the application's. */
	public String getPreferredName() {
		return name;
	}

	/** The folder that holds the application's files, as text. */
	public String getBaseDir() {
		return getRootPath().toString();
	}
}
