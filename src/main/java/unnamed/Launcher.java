/*
 * Starts the application: it parses the command line, sets up the session, language and workspace,
 * resolves a licence, loads and checks the project, then hands control to the application context.
 * The static initializer fills a string table that supplies every option key, message and file
 * name used here. `run` reads build metadata and handles a few early flags, then delegates to
 * `execute`, which runs a fixed sequence of checks; any failure returns a `LicenceState`.
 * `onResult` turns each non-success state into a process exit. A per-process marker file is
 * created at startup, removed on cleanup, and stale markers left by dead processes are deleted on
 * the next start.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class Launcher extends AppBase 
{
	/**
	 * Option keys taken from the string table; they are used as keys of the map built by
	 * parseOptions and read back in execute and its helpers.
	 */
	public final static String OPTION_A;
	public final static String OPTION_B;
	public final static String OPTION_C;
	public final static String OPTION_D;
	public final static String OPTION_E;
	public final static String OPTION_F;
	public final static String OPTION_G;
	public final static String OPTION_H;
	public final static String OPTION_I;
	public final static String OPTION_J;
	public final static String OPTION_K;
	public final static String OPTION_L;
	public final static String OPTION_M;
	public final static String OPTION_N;
	public final static String OPTION_O;
	public final static String OPTION_P;
	public final static String OPTION_Q;
	/**
	 * File name appended to the working directory in checkWorkspace, and searched for inside a
	 * system property when that first path does not exist.
	 */
	private static String licenseStamp;
	/**
	 * Set from the OPTION_J entry in execute; when true, archiveOutput returns before writing
	 * anything.
	 */
	private static boolean skipBuild;

	/**
	 * Created lazily by getDaemonClient; shared by runViaDaemon, execute and shutdown.
	 */
	protected static DaemonClient daemonClient;
	/**
	 * Set by the constructor so that the static handleProgress and shutdown can reach the
	 * overridable hooks.
	 */
	private static Launcher instance;
	/**
	 * Turned on only by one command-line flag in parseOptions; when false, shouldStartLocally
	 * always answers true without contacting the daemon client.
	 */
	private static boolean daemonMode;
	
	/**
	 * Suffix of the per-process marker files; projectFileFor builds names with it and
	 * cleanupStaleFiles filters on it.
	 */
	public static final FileType projectExtension;
	/**
	 * Marker file of this process; assigned in createProjectFile and removed by deleteProjectFile,
	 * which treats null as nothing to delete.
	 */
	protected static File projectFile;

	private static final String[] STRINGS;

	/**
	 * The table must be filled before any field below reads an index from it, so both decode calls
	 * come first in this block.
	 */
	static
	{
		String[] strings = new String[164];
		// The count returned by the first call becomes the start index of the second, so the
		// second blob's strings follow the first's in the table.
		int count = decode(strings, 0, "", '"', 43);
		decode(strings, count, "", '+', 79);
		STRINGS = strings;
		OPTION_A = STRINGS[2];
		OPTION_B = STRINGS[21];
		OPTION_C = STRINGS[54];
		OPTION_D = STRINGS[119];
		OPTION_E = STRINGS[51];
		OPTION_F = STRINGS[9];
		OPTION_G = STRINGS[144];
		OPTION_H = STRINGS[120];
		OPTION_I = STRINGS[85];
		OPTION_J = STRINGS[63];
		OPTION_K = STRINGS[134];
		OPTION_L = STRINGS[143];
		OPTION_M = STRINGS[98];
		OPTION_N = STRINGS[112];
		OPTION_O = STRINGS[157];
		OPTION_P = STRINGS[16];
		OPTION_Q = STRINGS[42];
		licenseStamp = ResourceLocator.getAppFileName();
		skipBuild = false;
		projectExtension = new DefaultFileType(STRINGS[141]);
	}

	// Decodes the length-prefixed chunks of a blob into the string table, returns the new count
	private static int decode(String[] target, int count, String blob, int firstLength, int key)
	{
		// Chunk layout: a string of chunkLength characters, then one character holding the length
		// of the next string. With a first length of 3, characters 0 to 2 form the first string,
		// character 3 is the next length and the second string starts at 4.
		int length = blob.length();
		int chunkLength = firstLength;
		// Starts at -1 because the loop increments first; later increments step over the length
		// character that the previous pass stopped on.
		int pos = -1;
		while (true)
		{
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do
			{
				// Each character is XORed with the key and a position-dependent mask; applying the
				// same XOR again restores the original character.
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
				k++;
			}
			while (k < chars.length);
			// Interning makes equal table entries share one instance.
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			// Stops when the position after a chunk reaches the end of the blob, so the last
			// string has no trailing length character.
			if (pos >= length)
			{
				return count;
			}
			chunkLength = blob.charAt(pos);
		}
	}

	/**
	 * Returns one of seven fixed values chosen by the index modulo 7, so the mask repeats every
	 * seven characters; index 9 gives 9 % 7 = 2 and so 81.
	 */
	private static int mask(int index)
	{
		switch (index % 7)
		{
		case 0:
			return 61;
		case 1:
			return 54;
		case 2:
			return 81;
		case 3:
			return 112;
		case 4:
			return 113;
		case 5:
			return 117;
		default:
			return 3;
		}
	}

	/**
	 * Creates the client on first use and returns the same instance afterwards.
	 */
	protected static DaemonClient getDaemonClient()
	{
		if (daemonClient == null)
		{
			daemonClient = new DaemonClient();
		}
		return daemonClient;
	}
	
	/**
	 * Each construction replaces the shared instance, so the most recently created launcher
	 * receives the progress and shutdown hooks.
	 */
	protected Launcher()
	{
		instance = this;
	}
	
	/**
	 * The inherited launch drives createApplication, run and onResult for this launcher.
	 */
	public static void main(String[] args)
	{
		launch(new Launcher(), args);
	}

	/**
	 * SUCCESS returns normally. Every other state ends the process with the enum's ordinal as exit
	 * status. Only user abort, licence rejection and the admin refusal delete the marker file
	 * first; for example FAILED exits without calling deleteProjectFile here.
	 */
	@Override
	protected void onResult(LicenceState result)
	{
		if (result == LicenceState.SUCCESS)
		{
			return;
		}
		if (result == LicenceState.USER_ABORT)
		{
			deleteProjectFile();
		}
		if (result == LicenceState.LICENCE_REJECTED)
		{
			deleteProjectFile();
		}
		if (result == LicenceState.NOTALLOAWED_BYADMIN)
		{
			deleteProjectFile();
		}
		System.exit(result.ordinal());
	}

	/**
	 * A headless command line wins first; otherwise a supplier from ContextFactory replaces the
	 * default ClientContext creator when it returns one.
	 */
	@Override
	protected ClientContext createApplication(String[] args)
	{
		if (HeadlessContext.isHeadless(args))
		{
			return new HeadlessContext();
		}
		
		Supplier<? extends ClientContext> creator = () -> new ClientContext();
		
		Supplier<? extends ClientContext> supplier = ContextFactory.createFor(args);
		if (supplier != null)
		{
			creator = supplier;
		}
		
		return creator.get();
	}
	
	/**
	 * Reads build metadata, prints the arguments, handles the start-path and version flags, then
	 * runs execute. Any exception from execute becomes FAILED after it is logged and shown to the
	 * user.
	 */
	@Override
	protected LicenceState run(AppContext app, String[] args)
	{
		Path startPath = null;
		
		SystemInfo.getHostId();
		
		app.prepareEnvironment();
		
		// In debug mode the build data come from three properties resources on the class path;
		// otherwise they come from the manifest of the archive that holds this class.
		if (DebugFlags.isDebug())
		{
			try 
			{
				Properties p1 = new Properties();
				p1.load(getClass().getClassLoader().getResourceAsStream(STRINGS[129]));
				
				Properties p2 = new Properties();
				p2.load(AppContext.class.getClassLoader().getResourceAsStream(STRINGS[15]));
				
				Properties p3 = new Properties();
				p3.load(getClass().getClassLoader().getResourceAsStream(STRINGS[158]));
				
				VersionInfo.readBuildProperties(p2, p1, p3);
				
			} 
			catch (IOException x) 
			{ 
				Log.log.debug(Log.stackTraceOf(x));
			}
		}
		else
		{	
			try 
			{
				// The code source location is turned into a file so JarFile can open it; when the
				// classes are not in a jar, opening fails and the IOException is only logged at
				// debug level.
				URI codeServer = Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
				System.out.println(STRINGS[152] + codeServer);
				File jf = Paths.get(codeServer).toFile();
				System.out.println(STRINGS[18] + jf+"");	
				try (final JarFile jar = new JarFile(jf)) 
				{
					VersionInfo.readManifest(jar.getManifest());
				}
				catch (IOException x) 
				{ 
					Log.log.debug(Log.stackTraceOf(x));
				}
			}
			catch (URISyntaxException x) 
			{
				Log.log.debug(Log.stackTraceOf(x));
			}
		}

		System.out.println(STRINGS[45] + String.join(STRINGS[96], args));
		
		// Compares arguments case-insensitively. The start-path flag consumes the following
		// argument through ++i, and the version flag prints the label and build date and returns
		// SUCCESS before execute runs.
		if (args != null && args.length > 0)
		{
			for (int i=0; i<args.length; i++)
			{
				String arg = args[i].toLowerCase();
				if (arg.equals(STRINGS[1]))
				{
					System.out.println(STRINGS[149]);
					startPath = Paths.get(args[++i]).toAbsolutePath();
				}
				else if (arg.equals(STRINGS[78]))
				{
					System.out.println(STRINGS[72] + VersionInfo.getLabel() + STRINGS[29] + VersionInfo.getBuildDate());
					return LicenceState.SUCCESS;
				}
			}
		}

		System.out.println(STRINGS[81]);
			
		// Marks the start of the timed section; execute logs the elapsed time before starting the
		// application.
		Log.startTime = Log.currentTime();
		
		try
		{
			return execute(app, args, startPath);
		}
		catch(Exception x)
		{
			// Log.log may not be set if the failure came before logging was ready, so the trace
			// then goes to standard error.
			if (Log.log != null)
			{
				Log.log.error(Log.stackTraceOf(x));
			}
			else
			{
				System.err.println(Log.stackTraceOf(x));
			}
			app.notifyUser(new Messages(STRINGS[0], Log.stackTraceOf(x)), new Messages(STRINGS[137]), MessageType.ERROR, null);
			return LicenceState.FAILED;
		}
	}

	/**
	 * Runs the startup steps in a fixed order: options, daemon hand-off, marker file, paths,
	 * project file, workspace, language, project choice, licence, connection, loading, security,
	 * report, devices, archive and feature checks. Once a licence exists, early returns go through
	 * finish so the licence is released.
	 */
	private LicenceState execute(AppContext app, String[] args, Path startPath)
	{
		SystemInfo.getHostId();
		
		Map<String, String> options = parseArguments(args);
		
		AppSession session = AppSession.getInstance();
		if (options.containsKey(STRINGS[62]))
		{
			session.setProjectId(options.get(OPTION_N));
		}
		
		I18n.init();
		
		// When the daemon took over the request, the launcher returns SUCCESS so onResult does not
		// end the process with an error.
		if (!shouldStartLocally(options))
		{
			Log.log.info(STRINGS[107]);
			
			return LicenceState.SUCCESS;
		}
		
		// Creating the marker file also registers its deletion as a cleanup action.
		createProjectFile(session, app);
		
		ThemeManager.setTheme(ThemeManager.getThemeName());
		
		initPaths(startPath, session);
		
		Path projectDir = session.getProjectDir();
		session.setPath(projectDir, STRINGS[28]);
		if (DebugFlags.isDebug())
		{
			session.setPath(session.getProjectDir(), STRINGS[151]);
		}
		
		// This state makes onResult delete the marker file before exiting.
		if (!checkProjectFile(app, session))
		{
			return LicenceState.NOTALLOAWED_BYADMIN;
		}
		
		if (!checkWorkspace(app, session))
		{
			return LicenceState.FAILED;
		}
		
		session.prepare();
		
		// With no stored language code, a dialog asks the user when the session reports no
		// language; otherwise the combo box selects the entry matching the system language and its
		// code is stored.
		if (CollectionUtils.isBlank(AppPaths.getLanguageCode()))
		{
			String defaultCode = Locale.getDefault().getLanguage();
			
			if (session.isLanguageUnset())
			{
				LanguageDialog dialog = new LanguageDialog(null, null, defaultCode);
				dialog.setVisible(true);
				if (dialog.accepted)
				{
					AppPaths.setLanguage(dialog.selectedLanguage);
				}
			}
			else
			{
				LanguageComboBox cb = new LanguageComboBox();
				cb.selectByCode(defaultCode);
				String code = cb.getSelectedCode();
				AppPaths.setLanguage(code);
			}
		}
		
		// The chosen code is applied to the JVM default locale, I18n and LocaleManager, so later
		// formatting and messages all use it.
		Locale loc = new Locale(AppSession.getLanguageCode());
		Locale.setDefault(loc);
		I18n.apply(loc);
		LocaleManager.setLocale(loc);
		LocaleManager.applyLocale(loc);
		System.out.println(STRINGS[57] + loc.getLanguage());
		
		// A single bare argument naming an existing path, stored by parseArguments, takes
		// precedence over the explicit project option.
		app.chooseProject(options.getOrDefault(STRINGS[159], options.get(OPTION_A)), session);
		String workspaceName = session.getWorkspaceName();      
		System.out.println(STRINGS[35] + workspaceName);
		String licenseName = session.getLicenseName();
		System.out.println(STRINGS[105] + licenseName);
		String launchProjectId = session.getProjectId();
		System.out.println(STRINGS[109] + launchProjectId);
		String envValue = System.getenv(STRINGS[110]);
		System.out.println(STRINGS[147] + envValue);
		System.out.println(STRINGS[153] + session.getProjectId());
		
		String projectTitle = session.getProjectTitle();
		
		ProfileRegistry registry = new ProfileRegistry(workspaceName, projectTitle);
    
		initContext(session, registry);
		
		// A null or invalid licence ends startup here with LICENCE_REJECTED.
		AppUtils license = resolveLicense(session, options);
		if ((license == null) || (!license.isValid()))
		{
			return LicenceState.LICENCE_REJECTED;
		}
		
		// A null result means no connection was set up, and it is reported as a user abort.
		ConnectOptions connectOpts = app.createConnection(options, session, registry);
		if (connectOpts == null)
		{
			Log.log.warn(STRINGS[113]);
			return finish(LicenceState.USER_ABORT, license);
		}
		
		if (options.containsKey(STRINGS[124]))
		{
			// Boolean.valueOf gives false for null or any text other than "true" in any case.
			skipBuild = Boolean.valueOf(options.get(OPTION_J));
		}
		
		// The pattern test fails for null as well as for any result that is not a ProjectDocument.
		if (!(ProjectLoader.load(connectOpts, session, registry) instanceof ProjectDocument projectDocument))
		{
			Log.log.info(STRINGS[3]);
			Log.log.error(STRINGS[68]);
			app.notifyUser(new Messages(STRINGS[117]), new Messages(STRINGS[163]), MessageType.ERROR, null);
			return finish(LicenceState.NO_PROJECT, license);
		}
		
		SecurityPolicy policy = projectDocument.getSecurityPolicy();
		if (policy == null)
		{
			app.notifyUser(new Messages(STRINGS[136]), new Messages(STRINGS[123]), MessageType.ERROR, ResourceLocator.getIcon());
			return finish(LicenceState.PROJECT_SECURITY, license);
		}
		
		// The project title from the session must be allowed by the loaded policy, or startup
		// stops with PROJECT_SECURITY.
		if (!policy.isAllowed(session.getProjectTitle()))
		{
			app.notifyUser(new Messages(STRINGS[132]), new Messages(STRINGS[102]), MessageType.ERROR, ResourceLocator.getFallbackIcon());
			return finish(LicenceState.PROJECT_SECURITY, license);
		}
		
		// Policy and roles are stored in the session so later code can read them under these keys.
		session.put(STRINGS[142], policy);
		
		List<?> roles = policy.getRoles();
		session.put(STRINGS[31], roles);
    
		session.putKeys(projectDocument.getRootKeys(), STRINGS[148]);
		
		// The registry entry gets the document's version, is applied, and its id becomes the
		// document hash.
		ProjectEntry entry = registry.findEntry(launchProjectId, projectDocument);
		entry.setVersion(projectDocument.getVersion());
		entry.apply();
		projectDocument.setHash(entry.getId());
		
		Level logLevel = Level.INFO;
		// Debug logging is enabled only when the option value equals one table string; without the
		// option the default STRINGS[7] is used.
		String type = options.getOrDefault(STRINGS[38], STRINGS[7]);
		if (type.equals(STRINGS[48]))
		{
			AppContext.debugMode = true;
			logLevel = Level.DEBUG;
		}
		
		AppContext.setLogLevel(logLevel);
		
		// The report path returned here becomes the session's output path in prepareProject.
		Path outputPath = DiagnosticReporter.writeDiagnosticReport(registry, session, projectDocument, logLevel);
		
		Log.log.info(STRINGS[32] + String.join(STRINGS[140], args));
		Log.log.info(STRINGS[111] + AppContext.getAppVersion().toString());
    
		initDevices(options);
    
		prepareProject(session, registry, projectDocument, outputPath);
		
		Path archivePath = session.getArchivePath();
		registry.writeXml(projectDocument, false, session.getProjectId(), archivePath);
		
		File outputFile = session.resolveOutput(projectDocument, false).toFile();
		Dialogs.open(outputFile.toPath());
		
		archiveOutput(args, session, registry, projectDocument);
      
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(' ');
		
		// An output path that already holds a project ends startup with DUPLICATE_PROJECT.
		Path projectPath = session.getOutputPath(false);
		if (AppSession.isProjectExisting(projectPath))
		{
			app.notifyUser(new Messages(STRINGS[56]), new Messages(STRINGS[20]), MessageType.ERROR, ResourceLocator.getIcon());
			return finish(LicenceState.DUPLICATE_PROJECT, license);
		}
		
		LicenceState checkFeaturesResult = checkFeatures(app, session, license, projectDocument);
		
		if (checkFeaturesResult != LicenceState.SUCCESS)
		{
			return finish(checkFeaturesResult, license);
		}
		
		Log.log.info(STRINGS[64]);
		Log.logElapsed(STRINGS[126], Log.startTime);
		// Restarts the timer so the next measurement covers only the application start.
		Log.startTime = Log.currentTime();
    
		LicenceState startResult = app.start(session, connectOpts, options);
		
		if (startResult == LicenceState.SUCCESS)
		{
			// Only a ClientContext has a progress object to attach to the daemon client.
			if (app instanceof ClientContext)
			{
				getDaemonClient().attach(((ClientContext)app).getProgress());
			}
		}
		return startResult;
	}
	
	/**
	 * Tries a licence built from the id file in the project directory first. If that is blank or
	 * gives an invalid licence, a key from the options or the key file builds a new one; with no
	 * key, the default licence is tried, which may be null.
	 */
	private AppUtils resolveLicense(AppSession session, Map<String, String> options)
	{
		SystemInfo.getHostId();
		
		AppUtils license = null;
		
		String dbId = readProjectIdFile(session);
		
		if (!CollectionUtils.isBlank(dbId))
		{
			license = new AppUtils(session, dbId);
			session.setLicense(license);
		}
		
		if ((license == null) || (!license.isValid()))
		{
			String key = readLicenseKey(session, options);
			if (key != null)
			{
				license = createLicense(session, key);
			}
			else
			{
				license = createDefaultLicense(session);
			}
		}
		return license;
	}

	/**
	 * A read failure is logged at debug level and gives null, which resolveLicense treats like a
	 * blank id.
	 */
	private String readProjectIdFile(AppSession session)
	{
		if (session == null)
		{
			return null;
		}
		Path idFile = session.getProjectDir().resolve(STRINGS[75]);
		try
		{
			String content = PathUtil.readText(idFile);
			Log.log.info(STRINGS[92], content);
			return content;
		}
		catch (IOException x)
		{
			Log.log.debug(x.getMessage());
		}
		return null;
	}

	/**
	 * Releases the licence when one exists and returns the given state unchanged, so callers can
	 * write return finish(...).
	 */
	private LicenceState finish(LicenceState result, AppUtils license)
	{
		if (license != null)                                     
		{
			license.release();
		}
		return result;
	}

	/**
	 * An option entry takes precedence over the key file; a missing or unreadable file gives null.
	 */
	private String readLicenseKey(AppSession session, Map<String, String> options)
	{
		if (options.containsKey(STRINGS[93]))
		{
			return options.get(OPTION_O);
		}
		
		Path keyFile = session.getProjectDir().resolve(STRINGS[86]);
		try
		{
			String content = PathUtil.readText(keyFile);
			Log.log.info(STRINGS[17]);
			return content;
		}
		catch (IOException x)
		{
			Log.log.debug(x.getMessage());
		}
		return null;
	}


	/**
	 * A start path must have a parent, because the base directory is set to that parent.
	 */
	private void initPaths(@Nullable Path startPath, @NonNull AppSession session)
	{
		session.putPath(Launcher.class);
		if (startPath != null)
		{
			session.setBaseDir(startPath.getParent().toString());
		}
	}
	
	/**
	 * Looks for the stamp file under the working directory. If it is missing and the system
	 * property contains the stamp, the property is cut just before the character preceding the
	 * stamp and the stamp is appended to form a second candidate. Only when both candidates are
	 * missing is the user alerted and false returned.
	 */
	private boolean checkWorkspace(AppContext app, AppSession session)
	{
		String name = session.getWorkingDir() + licenseStamp;
		File workspace = new File(name);
		boolean exists = workspace.exists();
		if (!exists)
		{
			System.err.println(STRINGS[71] + name);
			String property = System.getProperty(STRINGS[106]).replace(STRINGS[103], " ");
			if (property.contains(licenseStamp))
			{
				String prefix = property.substring(0, property.indexOf(licenseStamp) - 1);
				String alt = prefix + "" + licenseStamp;
				workspace = new File(alt);
				exists = workspace.exists();
			}		
		
		}
		if (!exists)
		{
			app.alert(new Messages(STRINGS[121], workspace.getAbsolutePath()), new Messages(STRINGS[27]), MessageType.ERROR, null);
			return false;
		}
		return true;
	}

	/**
	 * Starts the device controller unless the option value equals STRINGS[7]; without the option
	 * the default STRINGS[58] is compared.
	 */
	private void initDevices(Map<String, String> options)
	{
		String s = options.getOrDefault(STRINGS[82], STRINGS[58]);
		if (!s.equals(STRINGS[7]))
		{
			DeviceManager.instance.getController().start();
		}
	}

	/**
	 * The registry must be set before the document is registered, and the session is flushed and
	 * reloaded before the theme is read from it. Output path and document are then attached and
	 * the session saved.
	 */
	private void prepareProject(AppSession session, ProfileRegistry registry, ProjectDocument projectDocument, Path outputPath)
	{
		session.setProfileRegistry(registry);
		if (!session.isSaved())
		{
			session.register((ProjectModel) projectDocument);
		}
		session.flush();
		session.load();
		ThemeManager.setTheme(session.getTheme());
		session.setOutputPath(outputPath);
		session.attach((ProjectModel) projectDocument);
		session.save();
	}

	/**
	 * Runs the checks in order and returns LICENCE_REJECTED at the first one that fails; each
	 * failure shows its own alert. SUCCESS is returned only when all of them pass.
	 */
	private LicenceState checkFeatures(AppContext app, AppSession session, AppUtils license,
			ProjectDocument projectDocument)
	{
		Log.log.info(STRINGS[52]);
		
		if (FeatureFlags.EVAL.isEnabled())
		{
			FeatureFlags.EVAL.setEnabled(true);
		}
		
		if (!checkLicense(license, projectDocument, session))
		{
			app.alert(new Messages(STRINGS[154]), new Messages(STRINGS[55]), MessageType.ERROR, null);
			return LicenceState.LICENCE_REJECTED;
		}
		
		if (FeatureFlags.SMART_ONLY.isEnabled())
		{
			app.alert(new Messages(STRINGS[13]), new Messages(STRINGS[27]), MessageType.ERROR, null);
			return LicenceState.LICENCE_REJECTED;
		}
		
		if ((!FeatureFlags.ProtectedProjectReading.isEnabled()) && projectDocument.isLocked())
		{
			app.alert(new Messages(STRINGS[115]), new Messages(STRINGS[65]), MessageType.ERROR, ResourceLocator.getFallbackIcon());
			return LicenceState.LICENCE_REJECTED;
		}
		
		if ((!FeatureFlags.ProtectedProjectReading.isEnabled()) && projectDocument.isReadOnly())
		{
			app.alert(new Messages(STRINGS[25]), new Messages(STRINGS[61]), MessageType.ERROR, ResourceLocator.getFallbackIcon());
			return LicenceState.LICENCE_REJECTED;
		}
		
		if ((!FeatureFlags.MSCREATOR.isEnabled()) && app.isDemoMode())
		{
			app.alert(new Messages(STRINGS[69]), new Messages(STRINGS[97]), MessageType.ERROR, ResourceLocator.getFallbackIcon());
			return LicenceState.LICENCE_REJECTED;
		}
		
		return LicenceState.SUCCESS;
	}
	
	/**
	 * Overridable; this version accepts any licence that reports itself active.
	 */
	protected boolean checkLicense(AppUtils license, ProjectDocument projectDocument, AppSession session)
	{
		return license.isActive();
	}	
	
	/**
	 * The licence is forced inactive, so only the activation prompt, shown for one licence kind,
	 * can make it usable. Null is returned when it is still inactive afterwards.
	 */
	protected AppUtils createDefaultLicense(AppSession session)
	{
		AppUtils license = new AppUtils(session, ProductEdition.MYSURVEYAPPLICATION);
		session.setLicense(license);
		license.setActive(false);
		if (license.isActive())
		{
			return license;
		}
		if (license.getLicenceKind() == LicenceKind.CRYPTLEX)
		{
			LicenseDialogs.promptActivation(null, session);
		}
		if (license.isActive())
		{
			return license;
		}
		return null;
	}
	
	/**
	 * No validity check happens here; execute rejects an invalid result through isValid.
	 */
	private AppUtils createLicense(AppSession session, String activationCode)
	{
		AppUtils license = new AppUtils(session, ProductEdition.MYSURVEYAPPLICATION, activationCode);
		session.setLicense(license);
		return license;
	}

	protected void initContext(AppSession session, ProfileRegistry registry)
	{
		registry.init(session);
	}

	/**
	 * Accepts a missing path setting or an existing file. A configured path whose file is absent
	 * shows the session's notice and returns false.
	 */
	private boolean checkProjectFile(AppContext app, AppSession session)
	{
		SystemInfo.getHostId();
		
		Path filePath = session.getFilePath();
		if (CollectionUtils.isNullPath(filePath) || filePath.toFile().exists())
		{
			if (CollectionUtils.isNullPath(filePath))
			{
				return true;
			}
			Log.log.info(STRINGS[50] + filePath);
			return true;
		}
		Log.log.info(STRINGS[33] + filePath);
		
		app.showNotice(new Notice(session.getAlertTitle()), new Notice(session.getAlertMessage()), MessageType.WARNING, null);
		Log.log.info(STRINGS[14]);
		return false;
	}

	/**
	 * Does nothing in debug mode, when skipBuild is set or when the session needs no save.
	 * Otherwise it writes the project file, with a version entry, into an archive in the output
	 * directory. Write failures and IOExceptions are logged and not passed on.
	 */
	private void archiveOutput(String[] args, AppSession session, ProfileRegistry registry, ProjectDocument projectDocument)
	{
		SystemInfo.getHostId();
    	
	    if (DebugFlags.isDebug())
	    {
	      return;
	    }
	    
    	if (skipBuild)
    	{
    		Log.log.info(STRINGS[104]);
    		return;
    	}
    	
    	if (!session.isSaveRequired())
    	{
    		Log.log.info(STRINGS[19]);
    		return;
    	}
    	
		String fileName = session.getProjectFileName();
		Path projectFilePath = Paths.get(session.getWorkingDir(), fileName);
    	
		try
		{
			String archiveName = STRINGS[83] + projectDocument.getFileStem() + STRINGS[53];
			Path fallbackDir = Paths.get(System.getProperty(STRINGS[145]),  STRINGS[128]);
			Path outputDir = null;
			// True once the output directory exists or mkdirs created it; false sends the archive
			// to the fallback directory under a system property.
			boolean mkdir = false;
			try
			{
				outputDir = Paths.get(session.getOutputDir(projectDocument));
			}
			catch (Exception x1)
			{
				Log.log.error(STRINGS[36] + session.getOutputDir(projectDocument));
			}
			if (!CollectionUtils.isNullPath(outputDir))
			{
				mkdir = true;
				if (!outputDir.toFile().exists())
				{
					mkdir = outputDir.toFile().mkdirs();
				}
			}
			if (!mkdir)
			{
				Log.log.error(STRINGS[10] + outputDir + STRINGS[39]);
				outputDir = fallbackDir;
			}
			
			// Matches raw arguments case-sensitively, unlike parseOptions; the flag's value
			// replaces the project file path only when an argument follows it.
			for (int i=0; i<args.length; i++)
			{
				if (STRINGS[76].equals(args[i]))
				{
					if (i < args.length-1)
					{
						projectFilePath = Paths.get(args[++i]);
					}
				}
			}
			Log.log.info(STRINGS[89] + projectFilePath + STRINGS[146] + outputDir);
			Path zip = outputDir.resolve(archiveName);
			ArchiveWriter www = ArchiveWriter.open(projectFilePath.toFile());
			www.setRoot(projectFilePath.getParent());
			www.addEntry(STRINGS[11], projectDocument.getVersion().toString());
			www.setTarget(projectFilePath);
			// The existing archive, if any, is read only to log its name and size before it is
			// written over.
			ArchiveWriter prev = ArchiveWriter.read(zip);
			Log.log.info(STRINGS[101] + projectFilePath + STRINGS[156] + zip);
			if (prev != null)
			{
				Log.log.info(STRINGS[150] + prev.getName() + STRINGS[161] + prev.getSize());
			}
			boolean writeResult = www.writeTo(zip);
			if (!writeResult)
			{
				Log.log.error(STRINGS[155]);
				return;
			}
			Log.log.info(STRINGS[43]);
		}
		catch (IOException x)
		{
			Log.log.error(STRINGS[162]);
			Log.log.error(Log.stackTraceOf(x));
		}
	}

	/**
	 * Names the file after the current process id plus the extension, so each running process has
	 * its own marker and cleanupStaleFiles can map a file back to a process.
	 */
	public static File projectFileFor(Path projectDir)
	{
	    return projectDir.resolve(ProcessUtils.getProcessId() + projectExtension.getExtension()).toFile();
	}
	
	/**
	 * Stale markers are removed first. If any were removed and safe mode is off, the user is asked
	 * whether to turn safe mode on. The new marker path is then checked, and its deletion
	 * registered as a cleanup action; false means the path was invalid.
	 */
	private static boolean createProjectFile(AppSession session, AppContext app)
	{
		Path projectDir = session.getArchivePath();
		if (cleanupStaleFiles(projectDir))
        {
          boolean offerSafe = !FeatureFlags.SafeMode.isEnabled();
          if (offerSafe)
          {
            boolean decision = app.confirm(new Messages(STRINGS[4]), new Messages(STRINGS[160]), MessageType.QUESTION);
            if (decision)
            {
              FeatureFlags.SafeMode.setEnabled(true);
            }
          }
        }

	    projectFile = projectFileFor(projectDir);

	    Log.log.debug(STRINGS[12] + projectFile);
	    
	    if (!PathUtil.isValidFile(projectFile))
	    {
	    	Log.log.error(STRINGS[114]);
	    	return false;
	    }
	    AppContext.registerCleanup((launcher) -> deleteProjectFile(), new Messages(STRINGS[130]));
	    return true;
	}
	
	/**
	 * Returns false when no marker was assigned, true when the file is already gone, and otherwise
	 * the result of the delete.
	 */
	public static boolean deleteProjectFile()
	{
	    Log.log.info(STRINGS[24] + projectFile);
	    if (projectFile == null)
	    {
	      return false;
	    }
	    if (!projectFile.exists())
	    {
	      return true;
	    }
	    return projectFile.delete();
	}
	
	/**
	 * Without daemon mode the launcher always starts locally.
	 */
	protected boolean shouldStartLocally(Map<String, String> options)
	{
		if (!daemonMode)
		{
			return true;
		}
		return runViaDaemon(options);
	}

	/**
	 * If the daemon is busy, the options are offered to it; when it accepts them, false stops the
	 * local start. When it does not accept them, the loop polls every 500 ms until it is idle and
	 * then starts locally. A remote failure also starts locally, and an interrupt restores the
	 * flag and gives false.
	 */
	private boolean runViaDaemon(Map<String, String> options)
	{
		SystemInfo.getHostId();
		
		try
		{
			if (getDaemonClient().isBusy())
			{
				System.out.println(STRINGS[125]);
				
				boolean called = getDaemonClient().call(options);
				if (!called)
				{
					do
					{
						Thread.sleep(500);
					}
					while (getDaemonClient().isBusy());
					return true;
				}
				return false;
			}
			
			System.out.println(STRINGS[22]);
			return true;
		}
		catch (RemoteException x) 
		{
			return true;
		}
		catch (InterruptedException x) 
		{
			Thread.currentThread().interrupt();
			Log.log.error(STRINGS[6]);
		}
		return false;
	}

  /**
   * Empty arguments give an empty map. A single argument that names an existing path is stored as
   * the project to open, and anything else goes to parseOptions.
   */
  private static Map<String, String> parseArguments(String[] args)
  {
    Map<String, String> options = new HashMap<String, String>();
    
    if (!CollectionUtils.isEmpty(args))
    {
      if ((args.length == 1) && Paths.get(args[0]).toFile().exists())
      {
        options.put(STRINGS[159], args[0]);
        return options;
      }
      
      options = parseOptions(args);
    }
    
    return options;
  }

  /**
   * Keys are compared in lower case and value options consume the next argument through ++i. A
   * missing value is ignored, except that two id options print a message and the key option stores
   * an empty string. Some flags change static state instead of adding map entries.
   */
  private static Map<String, String> parseOptions(String[] args)
  {
	SystemInfo.getHostId();
		
    Map<String, String> options = new HashMap<String, String>();
    
    for (int i=0; i<args.length; i++)
    {
      String arg = args[i];
      String key = arg.toLowerCase();

      if (key.equals(STRINGS[2]) || key.equals(STRINGS[80]) || key.equals(STRINGS[60])
          || key.equals(STRINGS[41]) || key.equals(STRINGS[99]))
      {
        if (i < args.length - 1)
        {
          String projectPath = args[++i];
          options.put(OPTION_A, projectPath);
          // Opening a project through this option also stores STRINGS[127] under OPTION_J, which
          // execute reads as the skipBuild flag.
          options.put(OPTION_J, STRINGS[127]);
        }
      }
      else if (key.equals(STRINGS[116]))
      {
        options.put(OPTION_J, STRINGS[127]);
      }
      else if (key.equals(STRINGS[138]) || key.equals(STRINGS[23]) || key.equals(STRINGS[37])
          || key.equals(STRINGS[133]) || key.equals(STRINGS[74]))
      {
        if (i < args.length - 1)
        {
          String value = args[++i];
          options.put(STRINGS[79], value);
        }
      }
      else if (key.equals(STRINGS[91]))
      {
        if (i < args.length - 1)
        {
          String name = STRINGS[108];
          options.put(name, args[++i]);
        }
      }
      else if (key.equals(STRINGS[59]))
      {
        daemonMode = true;
      }
      else if (key.equals(STRINGS[49]))
      {
        FeatureFlags.POCFeatures.setEnabled(true);
      }
      else if (key.equals(STRINGS[100]))
      {
        FeatureFlags.SafeMode.setEnabled(true);
      }
      else if (key.equals(STRINGS[73]))
      {
        ExtendedMode.setEnabled(true);
      }
      else if (key.equals(STRINGS[70]))
      {
        try
        {
          // The pair needs two more arguments: with 5 arguments and the flag at index 2, 2 < 3
          // holds and indexes 3 and 4 are read. Each value is formatted with 5 digits.
          if (i < args.length - 2)
          {
            double x = CollectionUtils.parseDouble(args[++i].replace("", ""));
            double y = CollectionUtils.parseDouble(args[++i].replace("", ""));
            options.put(STRINGS[16], String.format(STRINGS[46], CollectionUtils.formatNumber(x, 5), CollectionUtils.formatNumber(y, 5)));
          }
        }
        catch (Throwable x)
        {
          System.err.print(Log.stackTraceOf(x));
          System.err.println();
        }
      }
      else if (key.equals(STRINGS[5]))
      {
        options.put(OPTION_H, STRINGS[127]);
      }
      else if (key.equals(STRINGS[118]))
      {
        options.put(OPTION_K, STRINGS[127]);
      }
      else if (key.equals(STRINGS[40]))
      {
        try
        {
          // Three values need i < length - 3: with 5 arguments and the flag at index 1, indexes 2,
          // 3 and 4 are read.
          if (i < args.length - 3)
          {
            double x = CollectionUtils.parseDouble(args[++i].replace("", ""));
            double y = CollectionUtils.parseDouble(args[++i].replace("", ""));
            double z = CollectionUtils.parseDouble(args[++i].replace("", ""));
            options.put(STRINGS[42], String.format(STRINGS[30], CollectionUtils.formatNumber(x, 5), CollectionUtils.formatNumber(y, 5), CollectionUtils.formatNumber(z, 5)));
          }
        }
        catch (Throwable x)
        {
          System.err.print(Log.stackTraceOf(x));
          System.err.println();
        }
      }
      else if (key.equals(STRINGS[122]) || key.equals(STRINGS[131]))
      {
        if (i < args.length - 1)
        {
          String id = args[++i];
          // Both forms of this option and the next pair all write OPTION_N, so the last one given
          // wins.
          options.put(OPTION_N, "" + id);
        }
        else
        {
          System.out.println(CollectionUtils.format(STRINGS[95], new Object[]{arg}));
        }
      }
      else if (key.equals(STRINGS[84]) || key.equals(STRINGS[135]))
      {
        if (i < args.length - 1)
        {
          String fn = args[++i];
          options.put(OPTION_N, fn);
        }
        else
        {
          System.out.println(CollectionUtils.format(STRINGS[47], new Object[]{arg}));
        }
      }
      else if (key.equals(STRINGS[87]) || key.equals(STRINGS[77]))
      {
        options.put(STRINGS[90], STRINGS[127]);
      }
      else if (key.equals(STRINGS[88]) || key.equals(STRINGS[139]) || key.equals(STRINGS[44]))
      {
        options.put(OPTION_L, STRINGS[127]);
      }
      else if (key.equals(STRINGS[157]) || key.equals(STRINGS[67]))
      {
        if (i < args.length - 1)
        {
          String name = OPTION_O;
          options.put(name, args[++i]);
        }
        else
        {
          // The key is stored even without a value, so its presence can be tested while the value
          // is empty.
          options.put(OPTION_O, "");
        }
      }
    }
    return options;
  }

  public static void handleProgress(ClientContext progress)
  {
	  // Requires a constructed launcher; instance is otherwise null.
	  instance.onProgress(progress);
  }

  /**
   * Hook for subclasses; the base launcher ignores progress.
   */
  protected void onProgress(ClientContext progress)
  {
	  
  }

  /**
   * Stops the daemon client, creating it first if needed, and then runs the shutdown hook of the
   * current launcher if there is one.
   */
  public static void shutdown()
  {
	  getDaemonClient().stop();
	  
	  if (instance != null)
	  {
		  instance.onShutdown();
	  }
  }

  protected void onShutdown()
  {
	  
  }
  
  /**
   * Deletes every marker whose base name is not a running process id and reports whether any was
   * found. A failed delete still counts as a change. In debug mode a change returns false, so
   * createProjectFile does not ask about safe mode.
   */
  public static boolean cleanupStaleFiles(Path projectDir)
  {
	SystemInfo.getHostId();
	  
    if (CollectionUtils.isNullPath(projectDir) || (!projectDir.toFile().exists()))
    {
      Log.log.warn(STRINGS[26]);
      return false;
    }

    // File names are lower-cased before the suffix test; listFiles returns null when the path is
    // not a directory or cannot be read.
    File[] list = projectDir.toFile().listFiles((dir, n) -> n.toLowerCase().endsWith(projectExtension.getExtension()));
    if (list == null)
    {
      Log.log.warn(STRINGS[34]);
      return false;
    }
    
    boolean changed = false;
    for (File file : list)
    {
      String fn = FilenameUtils.getBaseName(file.getName());
      boolean running = ProcessUtils.isProcessRunning(fn);
      if (!running)
      {
        Log.log.warn(STRINGS[66] + file);
        if (!file.delete())
        {
          Log.log.error(STRINGS[8] + file);
        }
        changed = true;
       }
     }
     
     if (DebugFlags.isDebug() && changed)
     {
       Log.log.error(STRINGS[94]);
       return false;
     }
     
     return changed;
   }
  
}
