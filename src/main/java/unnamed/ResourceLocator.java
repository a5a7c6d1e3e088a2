package unnamed;

import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {

	private final static String primaryKey;
	/**
	 * base path of application resources
	 */
	private static String basePath;
	private static final String iconKey;
	private static final String fallbackKey;
	private static final String styleKey;
	private static final String fallbackIconKey;
	private static final String configKey;
	private static final String rootKey;
	private static final String pathKey;
	private static final String separatorKey;
	private static Settings2[] gfCache;
	private static final String[] strings;

	static {
		String[] _lookupStrings = new String[36];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 12;
		int position = -1;
		int key = 13;
		boolean lastBlock = false;
		setGfCache(null);
		// each chunk is preceded by a character holding its length
		for (;;) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 91;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			_lookupStrings[count++] = new String(chars).intern();
			position = position + chunkLength;
			if (position < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock)
			{ break; }
			encoded = "";
			encodedLength = "".length();
			chunkLength = 24;
			position = -1;
			key = 64;
			lastBlock = true;
		}
		strings = _lookupStrings;
		pathKey = _lookupStrings[19];
		configKey = _lookupStrings[31];
		rootKey = _lookupStrings[1];
		primaryKey = _lookupStrings[0];
		fallbackIconKey = _lookupStrings[14];
		styleKey = _lookupStrings[22];
		iconKey = _lookupStrings[25];
		separatorKey = _lookupStrings[24];
		fallbackKey = _lookupStrings[26];
		basePath = _lookupStrings[4];
	}

	/**
	 * get base directory used by getPrefixedUrl()
	 *
	 * @return base directory of application resources
	 */
	public static String getBasePath() {
		return basePath;
	}

	/**
	 * set base directory of application resources
	 *
	 * @param basePath
	 *            base directory
	 */
	public static void setBasePath(String basePath) {
		ResourceLocator.basePath = basePath;
	}

	/**
	 * get application icon resource
	 *
	 * @return application icon resource
	 */
	public static URL getResourceUrl() {
		AppContext2 ac = AppContext2.getInstance();
		return ac == null ? getPrefixedUrl(strings[12])
				: (ac.isDarkMode() ? getPrefixedUrl(strings[6])
						: getPrefixedUrl(strings[13]));
	}

	/**
	 * @return file name of the program's jar, or of its classes folder
	 */
	public static String getAppFileName() {
		try {
			return new File(ResourceLocator.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getName();
		} catch (URISyntaxException | SecurityException x) {
			return "";
		}
	}

	/**
	 * get application icon resource
	 *
	 * @return application icon resource
	 */
	public static Icon getIcon() {
		return new ImageIcon(getResourceUrl());
	}

	/**
	 * @param reversed
	 *            selects the alternative resource
	 * @return application icon conditional on dark mode
	 */
	public static URL getStyledUrl(boolean reversed) {
		AppContext2 ac = AppContext2.getInstance();
		return ac == null || !ac.isDarkMode() ? (reversed ? getPrefixedUrl(strings[16])
				: getPrefixedUrl(strings[11]))
				: (reversed ? getPrefixedUrl(strings[32])
						: getPrefixedUrl(strings[30]));
	}

	/**
	 * @param reversed
	 *            selects the alternative resource
	 * @return icon from getStyledUrl().
	 */
	public static Icon getStyledIcon(boolean reversed) {
		return new ImageIcon(getStyledUrl(reversed));
	}

	/**
	 * @return fallback application icon resource
	 */
	public static URL getFallbackUrl() {
		return getPrefixedUrl(strings[35]);
	}

	/**
	 * @return icon from getFallbackUrl().
	 */
	public static Icon getFallbackIcon() {
		return new ImageIcon(getFallbackUrl());
	}

	/**
	 * name appended to the base path for the default resource
	 */
	public static final String getResourceSuffix() {
		return strings[24];
	}

	/**
	 * @return this class, whose class loader looks up the resources
	 */
	public static Class<ResourceLocator> getResourceClass() {
		return ResourceLocator.class;
	}

	/**
	 * join prefix and subdirs for resource path.
	 *
	 * @param prefix
	 *            resource prefix
	 * @param subdirs
	 *            appended to prefix in resource path
	 * @return resource resolved relative to the base path
	 */
	public static URL getJoinedUrl(String prefix, String subdirs) {
		return getPrefixedUrl(new StringBuilder(String.valueOf(prefix)).append(subdirs)
				.toString());
	}

	/**
	 * lookup resource from class
	 *
	 * @param key
	 *            the pathname specifying the requested resource
	 * @return URL to resource or null if not found
	 */
	@Nullable2
	public static URL lookupResource(String key) {
		if (key == null)
		{ return null; }
		if (DebugFlags.isEnabled()) {
			if (key.contains(strings[5])) {
				Log.log.error(new StringBuilder(strings[33]).append(key)
						.toString());
			}
		}
		if (key.startsWith(""))
		{ key = key.substring(1); }
		Class<ResourceLocator> classRef = getResourceClass();
		return classRef.getClassLoader().getResource(key);
	}

	/**
	 * @param key
	 *            lookup resource relative to basePath
	 * @return resource resolved from basePath and key
	 */
	@Nullable2
	public static URL getPrefixedUrl(String key) {
		if (key == null)
		{ return null; }
		key = new StringBuilder(String.valueOf(basePath)).append(key).toString();
		return lookupResource(key);
	}

	/**
	 * @param normalPath
	 *            lookup resource path by stringification relative to basePath
	 * @return resource resolved from path and basePath
	 */
	@Nullable2
	public static URL getPathUrl(Path normalPath) {
		return getPrefixedUrl(ChooserConfig.toPathString(normalPath));
	}

	/**
	 * @param relPath
	 *            lookup resource path by stringification
	 * @return resource resolved from path
	 */
	@Nullable2
	public static URL findPathUrl(Path relPath) {
		return lookupResource(ChooserConfig.toPathString(relPath));
	}

	/**
	 * @param key
	 *            pathname to URL(prefix) key for the file object
	 * @return url resource from key
	 */
	@Deprecated
	public static URL resolveUrl(String key) {
		return resolveUrlWithFallback(key, true);
	}

	/**
	 * @param key
	 *            pathname to URL(prefix) key for the file object
	 * @param logError
	 *            log lookup errors if set.
	 * @return url resource from key
	 */
	@Deprecated
	public static URL resolveUrlWithFallback(String key, boolean logError) {
		Settings2[] settings = getGfCache();

		// lookup resource with relative path
		URL url = getPrefixedUrl(key);
		lookup: {
			if (url != null) {
				url = checkCanonicalUrl(basePath, key, url, logError);
				if (settings == null)
				{ break lookup; }
			}
			// try the key as a file path
			try {
				if (key != null) {
					File testFile = new File(key);
					url = testFile.toURI().toURL();
				}
			} catch (MalformedURLException e) {
				Log.log.debug(Log.getStackTrace(e));
			}
			fileCheck: {
				if (url == null)
				{ break fileCheck; }
				if (!strings[18].equals(url.getProtocol()))
				{ break lookup; }
				url = checkCanonicalUrl(basePath, key, url, true);
				if (settings == null)
				{ break lookup; }
			}
			url = getBaseUrl();
			if (logError) {
				if (key != null)
				{ Log.log.error(new StringBuilder(strings[10]).append(basePath).append(key).toString()); }
				if (key == null || settings != null)
				{ Log.log.error(new StringBuilder(strings[17]).append(basePath).toString()); }
			}
			// show some stack depth.
			StackTraceElement[] elements = Thread.currentThread()
					.getStackTrace();
			for (int stack = 0; (stack == 0 && settings != null) || (stack < elements.length); stack++) {
				String elementString = elements[stack].toString();
				if (elementString.indexOf("") > -1)
				{ elementString = elementString.substring(elementString
						.indexOf(""), elementString.length()); }
				if (Log.log != null)
				{ Log.log.log(Log.debugLevel, new StringBuilder(strings[28]).append(elementString).toString()); }
				if (Log.log == null || settings != null)
				{ System.err.println(new StringBuilder(strings[7]).append(elementString).toString()); }
			}
		}
		if (Settings2.getSettings() == null)
		{ setGfCache(new Settings2[3]); }
		return url;
	}

	/**
	 * detect a resource whose name differs from its canonical file name,
	 * e.g. Directory/directory.
	 *
	 * @param basePath
	 *            root
	 * @param key
	 *            lookup key
	 * @param url
	 *            resource with last stringified path element
	 * @param logError
	 *            log errors if set
	 * @return url resource from key
	 */
	@Deprecated
	private static URL checkCanonicalUrl(String basePath, String key, URL url,
			boolean logError) {
		try {
			File fileTest = new File(url.getFile());
			File canonicalFile = new File(url.getFile()).getCanonicalFile();
			if (!fileTest.getName().equals(canonicalFile.getName())) {
				if (logError) {
					Log.log.error(
							new StringBuilder(strings[8]).append(basePath).append(key).append(strings[9]).append(canonicalFile.getName()).toString());
				}
				url = getResourceClass().getClassLoader().getResource(
						new StringBuilder(String.valueOf(basePath)).append(strings[24]).toString());
			}
		} catch (IOException ex) {
			if (logError) {
				Log.log.error(new StringBuilder(strings[27]).append(basePath).append(key).append(strings[21])
						.append(ex.getMessage()).toString());
			}
			url = getResourceClass().getClassLoader().getResource(new StringBuilder(String.valueOf(basePath)).append(strings[24]).toString());
		}
		return url;
	}

	/**
	 * @return default resource under the base path.
	 */
	public static URL getBaseUrl() {
		return getResourceClass().getClassLoader().getResource(
				new StringBuilder(String.valueOf(basePath)).append(strings[24]).toString());
	}

	@Deprecated
	public static URL resolveFileUrl(String key) {
		URL url = null;
		Settings2[] settings = getGfCache();
		try {
			if (key != null) {
				final File testFile = new File(key);
				url = testFile.toURI().toURL();
			}
		} catch (MalformedURLException e) {
			Log.log.debug(Log.getStackTrace(e));
		}
		if (url != null) {
			if (!strings[20].equals(url.getProtocol()))
			{ return url; }
			try {
				File fileTest = new File(url.getFile());
				File canonicalFile = new File(url.getFile()).getCanonicalFile();
				if (!fileTest.getName().equals(canonicalFile.getName())) {
					Log.log.error(new StringBuilder(strings[23]).append(key).append(strings[2])
							.append(canonicalFile.getName()).toString());
					url = getPrefixedUrl(strings[15]);
				}
				return url;
			} catch (IOException ex) {
				Log.log.error(new StringBuilder(strings[34]).append(key).append(strings[29]).append(ex.getMessage())
						.toString());
				url = getPrefixedUrl(strings[24]);
				if (settings == null)
				{ return url; }
				Settings2.setValues(new int[1]);
			}
		}
		url = getPrefixedUrl(strings[24]);
		if (key != null)
		{ Log.log.error(new StringBuilder(strings[3]).append(basePath)
				.append(key).toString()); }
		return url;
	}

	public static void setGfCache(Settings2[] gfCache) {
		ResourceLocator.gfCache = gfCache;
	}

	public static Settings2[] getGfCache() {
		return gfCache;
	}

}
