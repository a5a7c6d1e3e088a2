package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;

/**
 * The user's session: where its data and licence files are kept, and the licence in use.
 */
public class AppSession implements ExpressionContext {

	/**
	 * Each session object gets its own random key, fixed for that object's life; a new instance
	 * never reuses an earlier key.
	 */
	private final String sessionKey = UUID.randomUUID().toString();
	private AppUtils license;

	private boolean touchMode;
	/**
	 * Set only by getInstance under the class lock; current() reads it without the lock and
	 * returns null until getInstance has run.
	 */
	private static AppSession current;
	private final Properties settings = new Properties();
	private final Map<String, Object> values = new HashMap<>();
	private final Map<String, Path> paths = new HashMap<>();
	private String projectFile;
	private String baseDir;
	private Path outputPath;
	private ProfileRegistry profileRegistry;
	private ProjectModel registered;
	private ProjectModel attached;
	private ActionHandler2 handler;
	/**
	 * The first constant in ProductEdition's declaration order, so reordering that enum changes
	 * the product the session runs as.
	 */
	private ProductEdition product = ProductEdition.values()[0];

	/** The program's data folder. */
	public String getDataDirectory() {
		// Settings, licence, cache, storage and import folders all derive from this folder, so
		// changing it moves every one of them.
		return PathUtil.BASE_DIR.resolve(".unnamed").toString();
	}

	public Path getLicenseFolder() {
		return Paths.get(getDataDirectory(), "licence");
	}

	/** Base name of the application's licence files. */
	public String getLicenseBaseName() {
		return ProductEdition.MYSURVEYAPPLICATION.getFolderName();
	}

	/** What the licence check needs access to: the licence folder. */
	public Path getAccessInfo() {
		return getLicenseFolder();
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setLicense(AppUtils license) {
		this.license = license;
	}

	public AppUtils getLicenseManager() {
		return license;
	}

	/** The licence in use, whose readiness ends the licence check. */
	public AppUtils getState() {
		return license;
	}

	/** Whether a licence is in force. */
	public boolean isUnlocked() {
		return !needsAttention();
	}

	public boolean isTouchModeActive() {
		return touchMode;
	}

	public void toggleTouchMode() {
		touchMode = !touchMode;
	}

	/** Whether the licence dialog must be shown: no licence is in force. */
	public boolean needsAttention() {
		// A missing licence counts as needing attention, so isUnlocked stays false until
		// setLicense gets one that isLicensed.
		return license == null || !license.isLicensed();
	}

	// The start's session: the project it opens, the folders it works in and the settings kept between starts.

	/** The session of this start, created on first use with the settings that earlier starts kept. */
	public static synchronized AppSession getInstance() {
		// Synchronized so two threads cannot each create a session; load runs once, and later
		// calls return the same object without rereading the file.
		if (current == null) {
			current = new AppSession();
			current.load();
		}
		return current;
	}

	/** The session of this start; null before one is created. */
	public static AppSession current() {
		return current;
	}

	/** The language of the program's texts: the one chosen, else the default locale's. */
	public static String getLanguageCode() {
		String code = AppPaths.getLanguageCode();
		// A blank chosen code falls back to the default locale's language, such as "en".
		return CollectionUtils.isBlank(code) ? Locale.getDefault().getLanguage() : code;
	}

	/** Puts the language in force and keeps it in the settings of the current session. */
	public static void setLanguageCode(String code) {
		AppPaths.setLanguage(code);
	}

	/** Whether a file stands where the project's output folder goes. */
	public static boolean isProjectExisting(Path path) {
		return path != null && Files.isRegularFile(path);
	}

	/** The name with the characters that file names cannot hold replaced by '_'. */
	public static String sanitize(String name) {
		// Each run of backslashes, slashes, colons, *, ?, ", <, >, | or whitespace becomes one '_'
		// after trimming: "My Project: v2" gives "My_Project_v2". Null gives "".
		return name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
	}

	private Path settingsFile() {
		return Paths.get(getDataDirectory(), "session.properties");
	}

	/** The id that the profile knows the project by, the profile's file name: the project file's name without its extension, as a file name holds it. */
	public String getProjectId() {
		// Derived from the project file's name, so setProjectId takes a file name: "Survey 1.prj"
		// gives the id "Survey_1".
		return sanitize(getProjectTitle());
	}

	/** Names the project file, in the project folder, that the start opens. */
	public void setProjectId(String projectFile) {
		this.projectFile = projectFile;
	}

	public String getName() {
		return getProjectId();
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}

	/** The folder the project is started from: the one given, else the current folder. */
	public Path getProjectDir() {
		// A relative baseDir is resolved against the current folder each time it is used.
		return Paths.get(baseDir != null ? baseDir : System.getProperty("user.dir"));
	}

	/** getProjectDir() as text, ending with the separator. */
	public String getWorkingDir() {
		String dir = getProjectDir().toString();
		// The separator is added only when missing, so callers can append a file name directly.
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/** Keeps a folder under a name. */
	public void setPath(Path path, String name) {
		paths.put(name, path);
	}

	public Path getPath(String name) {
		return paths.get(name);
	}

	/** Keeps the folder that the class was loaded from, under the class's name. */
	public void putPath(Class<?> type) {
		try {
			// getCodeSource may be null for classes without a code source, hence the
			// NullPointerException catch; on any failure nothing is kept.
			paths.put(type.getName(), Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (URISyntaxException | SecurityException | NullPointerException x) {
			Log.log.debug(x.getMessage());
		}
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** The value kept under the key; where none is kept, the lines of the setting of that name, or null. */
	public Object getValue(String key) {
		// A key present in values, even one mapped to null, wins over the setting. A setting
		// "a\nb" yields the list ["a", "b"], which cannot be changed.
		String setting = values.containsKey(key) ? null : getSetting(key, null);
		return setting != null ? List.of(setting.split("\n")) : get(key);
	}

	/** Keeps the keys of the project under the name. */
	public void putKeys(Set<String> keys, String name) {
		// The keys are copied sorted, so later changes to the caller's set do not reach it; a null
		// key throws NullPointerException.
		values.put(name, new TreeSet<>(keys));
	}

	/** The program's data folder, where the session keeps its files; made when missing. */
	public Path getArchivePath() {
		Path dir = Paths.get(getDataDirectory());
		dir.toFile().mkdirs();
		return dir;
	}

	/** Where the profiles are kept: the data folder, which ProfileRegistry.writeXml writes them into. */
	public Path getConfigPath() {
		return Paths.get(getDataDirectory());
	}

	/** The project file that the start opens; null when none is named. */
	public Path getFilePath() {
		// Null or empty gives null; an absolute projectFile is returned as is by resolve.
		return projectFile == null || projectFile.isEmpty() ? null : getProjectDir().resolve(projectFile);
	}

	public String getProjectFileName() {
		Path file = getFilePath();
		return file == null ? "" : file.getFileName().toString();
	}

	/** The project file's name without its extension. */
	public String getProjectTitle() {
		return FilenameUtils.getBaseName(getProjectFileName());
	}

	public String getSessionName() {
		return getProjectTitle();
	}

	public String getWorkspaceName() {
		Path name = getProjectDir().getFileName();
		// A root folder has no file name, so its whole path is used instead.
		return name == null ? getProjectDir().toString() : name.toString();
	}

	public String getLicenseName() {
		return license == null ? "" : license.getLicenseFileName();
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	public String getAlertTitle() {
		return Messages.get("Project file not found");
	}

	public String getAlertMessage() {
		return Messages.get("The project file {0} does not exist.", String.valueOf(getFilePath()));
	}

	/** Reads the settings kept by an earlier start, and puts their language in force. */
	public void prepare() {
		load();
		String language = settings.getProperty("language");
		if (language != null && !language.isEmpty()) {
			AppPaths.setLanguage(language);
		}
	}

	/** Whether no earlier start kept a language. */
	public boolean isLanguageUnset() {
		return !settings.containsKey("language");
	}

	public void load() {
		File file = settingsFile().toFile();
		// With no file, the settings stay empty, as on a first start.
		if (!file.isFile()) {
			return;
		}
		// Reading and writing with the same UTF-8 charset keeps non-ASCII values intact between
		// starts.
		try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
			settings.load(in);
		} catch (IOException x) {
			Log.log.warn(Log.stackTraceOf(x));
		}
	}

	/** Writes the settings for the next start. */
	public void flush() {
		try {
			// FileWriter does not create missing folders, so the folder must exist before the
			// writer opens.
			Files.createDirectories(settingsFile().getParent());
			try (Writer out = new FileWriter(settingsFile().toFile(), StandardCharsets.UTF_8)) {
				settings.store(out, null);
			}
		} catch (IOException x) {
			Log.log.warn(Log.stackTraceOf(x));
		}
	}

	/** Keeps the project in force in the settings and writes them. */
	public void save() {
		// Without an attached project or a named file, the "project" value kept earlier is left
		// unchanged.
		if (attached != null && getFilePath() != null) {
			settings.setProperty("project", getFilePath().toString());
		}
		flush();
	}

	/** Whether an earlier start kept settings. */
	public boolean isSaved() {
		return settingsFile().toFile().isFile();
	}

	/** Whether the project is packed into an archive at the start; on unless the settings turn it off. */
	public boolean isSaveRequired() {
		// Unset means true; any value other than "true" (in any case) turns archiving off.
		return Boolean.parseBoolean(settings.getProperty("archive", "true"));
	}

	public String getTheme() {
		return settings.getProperty("theme", ThemeManager.getThemeName());
	}

	public void setProfileRegistry(ProfileRegistry registry) {
		this.profileRegistry = registry;
	}

	public ProfileRegistry getProfileRegistry() {
		return profileRegistry;
	}

	/** The first project of the session's settings. */
	public void register(ProjectModel model) {
		registered = model;
	}

	/** The project the session works on. */
	public void attach(ProjectModel model) {
		attached = model;
	}

	public Document3 getDocument() {
		// Null when nothing is attached or the attached project is not a Document3.
		return attached instanceof Document3 document ? document : null;
	}

	public String getDescription() {
		Document3 document = getDocument();
		return document == null ? "" : document.getHeader();
	}

	public void setOutputPath(Path outputPath) {
		this.outputPath = outputPath;
	}

	/** The folder that the project's output goes to; with create, made when missing. */
	public Path getOutputPath(boolean create) {
		// outputPath names a file, and its parent is the folder; a path with no parent falls back
		// to "output" under the project folder.
		Path dir = outputPath != null && outputPath.getParent() != null ? outputPath.getParent() : getProjectDir().resolve("output");
		if (create) {
			dir.toFile().mkdirs();
		}
		return dir;
	}

	public String getOutputDir(ProjectDocument document) {
		return getOutputPath(false).resolve(document.getFileStem()).toString();
	}

	/** The profile file written for the document into the data folder. */
	public Path resolveOutput(ProjectDocument document, boolean create) {
		Path dir = create ? getArchivePath() : Paths.get(getDataDirectory());
		// Without a registry, the document's file stem is the file name.
		return dir.resolve(profileRegistry == null ? document.getFileStem() : profileRegistry.fileNameFor(document));
	}

	/** The folder of the document's file; without one, the project folder. */
	public Path resolveDirectory(Document3 document, boolean create) {
		Path dir = document == null || document.getFileLocation() == null ? getProjectDir() : document.getFileLocation();
		if (create) {
			dir.toFile().mkdirs();
		}
		return dir;
	}

	/** The file of the key; without a key, the project folder. */
	public Path resolvePath(ExportKey key, boolean create) {
		return key == null ? resolveDirectory(null, create) : key.getPath();
	}

	public String getTitle(Document3 document, boolean forFileName) {
		return document == null ? getProjectTitle() : document.getLabel(forFileName);
	}

	public Distribution getCategory(Document3 document) {
		return license == null ? Distribution.UNDEFINED : license.getDistribution();
	}

	public boolean isActive(Document3 document) {
		// Compares identity, not equals.
		return document != null && document == attached;
	}

	/** The settings: this session. */
	public AppSession getSettings() {
		return this;
	}

	/** Who the program is registered to: the settings' owner, else the user. */
	public Principal getOwner() {
		// The setting is read on each getName call, so a later change of "owner" shows at once.
		return () -> settings.getProperty("owner", getUserName());
	}

	/** What the session knows of its project: this session. */
	public AppSession getInfo() {
		return this;
	}

	/** The profile's entry of the project in force; null without a profile or project. */
	public ProjectEntry getEntry() {
		Document3 document = getDocument();
		return profileRegistry == null || document == null ? null : profileRegistry.findOrCreateEntry(this, document);
	}

	/** The session in a few lines, for a report. */
	public String getSummary() {
		return "project " + getFilePath() + ", workspace " + getWorkspaceName() + ", licence " + getLicenseName();
	}

	/** The handler of the updates that the session's panels cause; null until one is set. */
	public static ActionHandler2 getHandler() {
		// Goes through getInstance, so the first call creates the session and loads its settings.
		return getInstance().handler;
	}

	/** The folder last used for the key, else the project folder. */
	public Path getDefaultPath(ExportKey key) {
		// Looked up by the key's name in the folders kept by setPath or putPath.
		Path path = key == null ? null : paths.get(key.getName());
		return path != null ? path : getProjectDir();
	}

	/** The folder of the key's file; without one, the output folder (made with create). */
	public Path getPath(ExportKey key, boolean create) {
		Path file = key == null ? null : key.getPath();
		return file != null && file.getParent() != null ? file.getParent() : getOutputPath(create);
	}

	/** The size of the rows that the path chooser's table was last shown with; empty where none is kept. */
	public String getTableOption() {
		return settings.getProperty("tableOption", "");
	}

	public void setTableOption(String option) {
		settings.setProperty("tableOption", option);
	}

	private static String keyName(ExportKey key) {
		return key == null ? "" : key.getName();
	}

	/** The folder the projects of the key are kept in: the one kept under the key's name, else the project folder. */
	public Path getRootPath(ExportKey key) {
		// A null key maps to the name "", so all key-less lookups share one entry, and "lastPath."
		// in the settings.
		Path path = paths.get(keyName(key));
		return path != null ? path : getProjectDir();
	}

	/** The folder projects of the key were last chosen from, or null. */
	public String getLastPath(ExportKey key) {
		return settings.getProperty("lastPath." + keyName(key));
	}

	/** Keeps the key's project folder as the last one and writes the settings. */
	public void save(ExportKey key) {
		// Writes the whole settings file, with the project in force as well.
		settings.setProperty("lastPath." + keyName(key), getRootPath(key).toString());
		save();
	}

	// The folders of the settings dialog: each kept in the settings, unless a system property "unnamed.<name>" fixes it.

	private static String fixedFolder(String name) {
		return System.getProperty("unnamed." + name);
	}

	private String folder(String name, Path fallback) {
		return getSetting(name, fallback.toString());
	}

	/** The names of the settings kept. */
	public Set<String> getSettingNames() {
		return settings.stringPropertyNames();
	}

	/** A setting kept in the settings, unless a system property "unnamed.<name>" fixes it; the fallback where neither is set. */
	public String getSetting(String name, String fallback) {
		// A system property overrides the stored value; setSetting still stores it, but getSetting
		// does not return it while the property is set.
		String fixed = fixedFolder(name);
		return fixed != null ? fixed : settings.getProperty(name, fallback);
	}

	/** Keeps the setting; it is written with the settings. */
	public void setSetting(String name, String value) {
		settings.setProperty(name, value);
	}

	/** The folder the project is started from. */
	public String getBaseDir() {
		return getProjectDir().toString();
	}

	/** The folder the program runs from; with create, made when missing. */
	public Path getInstallDir(ExportKey key, boolean create) {
		// The key is not used; the folder is made absolute against the current folder.
		Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
		if (create) {
			dir.toFile().mkdirs();
		}
		return dir;
	}

	/** The folder the key's files are stored in. */
	public String getStorageDir(ExportKey key) {
		// The default differs per key by its label, but a stored "storageDir" is shared by every
		// key; a null key throws NullPointerException.
		return folder("storageDir", Paths.get(getDataDirectory(), "storage", key.getLabel(true)));
	}

	public void setStorageDir(String dir) {
		settings.setProperty("storageDir", dir);
	}

	/** Whether the storage folder is the one the program chose. */
	public boolean isUseDefault() {
		// Unset means true.
		return Boolean.parseBoolean(settings.getProperty("useDefault", "true"));
	}

	public void setUseDefault(String useDefault) {
		settings.setProperty("useDefault", useDefault);
	}

	public Path getDataDir(ExportKey key) {
		return Paths.get(folder("dataDir", Paths.get(getDataDirectory(), "data")));
	}

	public boolean isDataDirFixed() {
		return fixedFolder("dataDir") != null;
	}

	public void setDataDir(String dir) {
		settings.setProperty("dataDir", dir);
	}

	/** The folder that the caches are made in unless another is chosen. */
	public Path getCacheRoot() {
		return Paths.get(getDataDirectory(), "cache");
	}

	public Path getCacheDir() {
		return Paths.get(folder("cacheDir", getCacheRoot()));
	}

	public boolean isCacheDirFixed() {
		return fixedFolder("cacheDir") != null;
	}

	public void setCacheDir(String dir) {
		settings.setProperty("cacheDir", dir);
	}

	/** The folder that files are imported from. */
	public Path getImportDirectory() {
		return Paths.get(folder("importDir", Paths.get(getDataDirectory(), "import")));
	}

	/** getImportDirectory() as text. */
	public String getImportPath() {
		return getImportDirectory().toString();
	}

	public void setImportDirectory(Path dir) {
		settings.setProperty("importDir", dir.toString());
	}

	/** Whether the cache is shared with others. */
	public boolean isShareEnabled() {
		// Unset means false.
		return Boolean.parseBoolean(settings.getProperty("share", "false"));
	}

	public void setShareFlag(String share) {
		settings.setProperty("share", share);
	}

	/** The folder the cache is shared from; empty where none is chosen. */
	public String getSharingDir() {
		String fixed = fixedFolder("sharingDir");
		// Same precedence as getSetting, with "" where neither is set.
		return fixed != null ? fixed : settings.getProperty("sharingDir", "");
	}

	public boolean isSharingDirFixed() {
		return fixedFolder("sharingDir") != null;
	}

	public void setSharingDir(String dir) {
		settings.setProperty("sharingDir", dir);
	}

	/** The cache shared by others that the program reads. */
	public Path getSharedCachePath() {
		return Paths.get(folder("sharedCacheDir", getCacheRoot().resolve("shared")));
	}

	public boolean isSharedDirFixed() {
		return fixedFolder("sharedCacheDir") != null;
	}

	public void setSharedCacheDir(String dir) {
		settings.setProperty("sharedCacheDir", dir);
	}

	public void setLookAndFeel(String className) {
		settings.setProperty("theme", className);
	}

	/** Writes the changed settings for the next start. */
	public void applyChanges() {
		flush();
	}

	/** Makes the folders of the key that are missing. */
	public void apply(ExportKey key) {
		// mkdirs results are not checked; a folder that cannot be made shows up only when a file
		// is written into it.
		new File(getStorageDir(key)).mkdirs();
		getDataDir(key).toFile().mkdirs();
		getCacheDir().toFile().mkdirs();
	}

	/** The language the texts were shown in when the settings were opened. */
	public static String getInitialDir() {
		return getLanguageCode();
	}

	/** Puts the language in force and keeps it for the next start. */
	public static void setCurrentDir(String code) {
		setLanguageCode(code);
	}

	/** Keeps the interface's view mode for the next start. */
	public static void applyViewMode(int mode) {
		// Set in memory only; it reaches the file at the next flush.
		getInstance().settings.setProperty("viewMode", String.valueOf(mode));
	}

	/** The product the program runs as. */
	public ProductEdition getProduct() {
		return product;
	}
}
