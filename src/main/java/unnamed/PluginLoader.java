/*
 * Loads plugin objects from archives and class directories, each through its own URLClassLoader,
 * and keeps them in a name-keyed map that event matching fans out over. Construction scans the
 * given directories and installs each matching archive. Installing means the manifest names the
 * entry class, the instance must report ready, and its bundled libraries are copied into a shared
 * plugin directory; only then is it registered and initialised with the host. Watched directories
 * are also registered with a WatchService, whose pending events onWatchEvents drains, installing
 * newly created archives. The static initializer fills the string table before creating INSTANCE,
 * since logging, filters, paths and manifest lookups all read it.
 */
package unnamed;

import annotations.Nullable2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {

    /**
     * Shared instance built at the end of the static initializer with no host and no directories,
     * so it starts with an empty registry.
     */
    public static final PluginLoader INSTANCE;

    /**
     * Passed to every plugin's init and may stay null, as it does for INSTANCE and for main.
     */
    @Nullable2
    private App host;
    /**
     * Registry keyed by the name each plugin reports; a later registration under the same name
     * replaces the earlier entry.
     */
    private final Map<String, Plugin2> plugins;
    /**
     * Keys for the watched directories: all of them, only those registered before a missing
     * directory, or none, so onWatchEvents never meets a null slot.
     */
    private final WatchKey[] watchKeys;

    /**
     * Any no-argument construction, reflective or not, fails at once.
     */
    private PluginLoader() {
        throw new IllegalAccessError(strings[4]);
    }

    public PluginLoader(@Nullable2 App app, File[] dir, File[] watchDirs) {
        plugins = new HashMap<>();
        host = app;
        // Plain directories are scanned before watched ones, so their plugins win the
        // duplicate-name check in install.
        for (File dir2 : dir) {
            Log.log.debug(strings[1] + dir);
            scan(dir2);
        }

        // Slots stay null until their directory registers, which the NoSuchFileException handler
        // relies on when it filters.
        WatchKey[] watchKeys = new WatchKey[watchDirs.length];
        try {
            if (watchDirs.length > 0) {
                WatchService watchService = FileSystems.getDefault().newWatchService();
                for (int i = 0; i < watchDirs.length; i++) {
                    File wd = watchDirs[i];
                    Log.log.debug(strings[13] + wd);
                    scan(wd);
                    // Only creation and modification are subscribed; the scan just above has
                    // already installed what the directory held.
                    watchKeys[i] = wd.toPath().register(watchService,
                            StandardWatchEventKinds.ENTRY_CREATE,
                            StandardWatchEventKinds.ENTRY_MODIFY);
                    // Each watched directory schedules the same drain with a 500 ms delay, and the
                    // drain polls every key, not just this one.
                    Timer2.schedule(this::onWatchEvents, 500L);
                }
            }
        } catch (NoSuchFileException nsfe) {
            Log.log.warn(strings[42]);
            // A missing directory stops the loop; keys registered before it survive with null
            // slots dropped, so three dirs whose second is missing leave one key.
            watchKeys = Arrays.stream(watchKeys).filter(Objects::nonNull).toArray(WatchKey[]::new);
        } catch (Exception e) {
            Log.log.error(Log.stackTrace(e));
            // Any other failure drops all watching.
            watchKeys = new WatchKey[0];
        }

        this.watchKeys = watchKeys;

        if (DebugFlags.isEnabled()) {
            final String[] loadOnDebug = new String[]{};
            for (String entry : loadOnDebug) {
                // Each entry packs a directory, a main class and optionally a runtime classpath,
                // split on a separator from the table.
                String[] parts = entry.split(strings[33]);
                String main = parts[0];
                String mainClass = parts[1];
                Path path = Paths.get(strings[23] + main);
                String runtimeDepClasspath = null;
                if (parts.length == 3) {
                    runtimeDepClasspath = parts[2];
                }
                loadPluginFromDir(path, mainClass, runtimeDepClasspath);
            }
        }
    }

    private void onWatchEvents() {
        // Guards a drain that runs before the constructor has assigned the field.
        if (watchKeys == null) {
            return;
        }

        for (WatchKey watchKey : watchKeys) {
            for (WatchEvent<?> watchEvent : watchKey.pollEvents()) {
                // The event context is relative to the watched directory, so it is resolved
                // against the key's watchable to get a full path.
                Path path = ((Path) watchKey.watchable()).resolve((Path) watchEvent.context());
                // MODIFY events match neither branch and are drained without action.
                if (watchEvent.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                    install(path.toAbsolutePath().toFile());
                }

                if (watchEvent.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                    // pluginNameOf reopens the archive to learn the name, so this needs the file
                    // still readable.
                    unregister(pluginNameOf(path.toAbsolutePath().toFile()));
                }
            }
        }
    }

    /**
     * Answers from the registry first. Otherwise it loads the name as a class through this
     * loader's own class loader, then instantiates and registers it. It reports true only when the
     * registered name equals the query and the plugin is active; an inactive or differently named
     * plugin still stays registered under its own name.
     */
    public boolean isPlugin(String name) {
        if (isRegistered(name)) {
            return true;
        }

        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // Checked failures from loading or construction each end in false after a debug line.
            Class<?> clazz = classLoader.loadClass(ClassNames.mapDescriptor(name));

            if (clazz != null) {
                Plugin2 plugin = instantiatePlugin(clazz, classLoader);
                // register2 returns null for a null instance, which never equals name, so a class
                // that is not a Plugin2 falls through to the final false.
                if (name.equals(register2(plugin, classLoader))) {
                    if (plugin.isActive()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.log.debug(strings[49] + name);
            return false;
        } catch (InstantiationException e) {
            Log.log.debug(strings[20] + name);
            return false;
        } catch (IllegalAccessException e) {
            Log.log.debug(strings[36] + name);
            return false;
        } catch (SecurityException e) {
            Log.log.debug(strings[3] + name);
            return false;
        } catch (IllegalArgumentException | InvocationTargetException e) {
            Log.log.debug(strings[0] + name);
            return false;
        }
        return false;
    }

    /**
     * Does nothing.
     */
    public void unregister(String a) {
    }

    /**
     * Builds a loader with no host or directories and installs a single archive whose path comes
     * from the string table.
     */
    public static void main(String[] args) {
        System.out.println(strings[30]);
        PluginLoader pm = PluginLoader.create(null);
        pm.install(new File(strings[8]));
    }

    static PluginLoader create(App app) {
        File[] classDirs = new File[0];
        // Empty arrays mean no scan and no watch service.
        return new PluginLoader(app, classDirs, new File[0]);
    }


    /**
     * Each plugin appends its results to the shared list; the order follows HashMap iteration and
     * is unspecified.
     */
    public void collect(Object o, List<Result> matchers) {
        for (Map.Entry<String, Plugin2> entry : plugins.entrySet()) {
            entry.getValue().collect(o, matchers);
        }
    }

    public List<Result> findMatches(Object event) {
        List<Result> ret = new ArrayList<Result>();
        collect(event, ret);
        return ret;
    }

    /**
     * Stores the plugin before calling init, so a plugin looking itself up through getPlugin
     * during init finds itself; returns the name, or null for a null plugin.
     */
    private String register2(Plugin2 p, ClassLoader classLoader) {
        if (p == null) {
            return null;
        }
        plugins.put(p.getName(), p);
        p.setClassLoader(classLoader);
        p.init(host, this);
        Log.log.debug(strings[32] + p.getClass().getSimpleName());
        return p.getName();
    }

    /**
     * Returns the plugin name on success, and also when that name is already registered, in which
     * case the newly loaded instance is dropped. It returns null when loading, readiness or
     * library extraction fails. Extraction runs before registration, so a plugin whose libraries
     * cannot be written is never initialised.
     */
    public String install(File archive) {
        Log.log.debug(strings[44] + archive);
        Plugin2 plugin = loadJarPlugin(archive);

        if (!isValid(plugin)) {
            Log.log.error(String.format(strings[7], archive.toString()));
            return null;
        }
        if (isRegistered(plugin.getName())) {
            Log.log.error(String.format(strings[45], plugin.getName()));
            return plugin.getName();
        }

        if (!extractLibraries(archive)) {
            Log.log.error(String.format(strings[52], plugin.getName()));
            return null;
        }

        // The class loader passed here is the URLClassLoader that loadJarPlugin built for this
        // archive.
        return register2(plugin, plugin.getClass().getClassLoader());
    }

    public Plugin2 getPlugin(String name) {
        return plugins.get(name);
    }

    private boolean isRegistered(String s) {
        // A name mapped to null counts as not registered.
        return plugins.getOrDefault(s, null) != null;
    }

    /**
     * Copies each archive entry whose name ends with a suffix from the table into the plugin
     * directory, flattening paths so that an entry a/b/c lands as c. Existing files are kept, so
     * two archives with same-named entries share the first copy.
     */
    private boolean extractLibraries(File pluginJar) {
        try (JarFile jarFile = new JarFile(pluginJar)) {
            Enumeration<JarEntry> entries = jarFile.entries();

            Path resolvedLibDir = getPluginDir();
            File resolvedLibDirfile = resolvedLibDir.toFile();
            if (!resolvedLibDirfile.exists()) {
                // mkdir creates only the last directory level, unlike the mkdirs in collectUrls.
                resolvedLibDirfile.mkdir();
            }

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.endsWith(strings[51])) {
                    File file = resolvedLibDir.resolve(FilenameUtils.getName(entryName)).toFile();
                    if (!file.exists()) {
                        try (InputStream inputStream = jarFile.getInputStream(entry)) {

                            file.createNewFile();
                            try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file), 4096)) {
                                IOUtils.copy(inputStream, outputStream);
                            }
                        } catch (Exception e) {
                            Log.log.debug(Log.stackTrace(e));
                            // Removes the partly written file so a retry copies it again; files
                            // copied earlier in the loop stay in place.
                            file.delete();
                            return false;
                        }
                    }
                }
            }
            System.out.println(strings[38] + System.getProperty(strings[12]));
        } catch (IOException e) {
            Log.log.debug(Log.stackTrace(e));
            return false;
        }
        return true;
    }

    /**
     * Installs every matching archive of a directory, or the given file itself.
     */
    public void scan(File pluginDir) {
        // A missing path is skipped without logging.
        if (!pluginDir.exists()) {
            return;
        }
        if (pluginDir.isDirectory()) {
            for (File archive : pluginDir.listFiles(createFileFilter())) {
                install(archive);
            }
        } else {
            // A plain file is installed regardless of its extension; only directory listings pass
            // through the filter.
            install(pluginDir);
        }
    }

    private FilenameFilter createFileFilter() {
        // Debug mode accepts two extensions, otherwise one. getExtension takes the text after the
        // last dot, so x.tar.gz yields gz, and the comparison is case-sensitive.
        if (Setting.DebugMode.isOn()) {
            return (dir, name) -> {
                if (strings[28].equals(FilenameUtils.getExtension(name))
                        || strings[5].equals(FilenameUtils.getExtension(name))) {
                    return true;
                }
                return false;
            };
        } else {
            return (dir, name) -> strings[41].equals(FilenameUtils.getExtension(name));
        }
    }



    /**
     * Reads the entry class name from a main manifest attribute, loads it through a new
     * URLClassLoader over the archive whose parent is the thread's context loader, and
     * instantiates it. Every failure yields null. A missing attribute returns at once without
     * logging, while a missing manifest makes getManifest return null and ends in the generic
     * catch.
     */
    private Plugin2 loadJarPlugin(File pluginJar) {
        try (JarFile jarFile = new JarFile(pluginJar)) {
            String className = jarFile.getManifest().getMainAttributes().getValue(strings[43]);
            if (className == null) {
                return null;
            }

            URL[] urls = new URL[]{
                    new URL(strings[47] + pluginJar.getAbsolutePath() + strings[18])};
            URLClassLoader classLoader = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());
            if (className != null) {
                Class<?> clazz = classLoader.loadClass(ClassNames.mapDescriptor(className));
                Log.log.debug(strings[16] + describeClass(clazz));
                return instantiatePlugin(clazz, classLoader);
            }
            Log.log.error(String.format(strings[48]));
        } catch (ClassNotFoundException e) {
            Log.log.error(String.format(strings[46]));
        } catch (IOException e) {
            Log.log.error(String.format(strings[56]));
        } catch (InstantiationException e) {
            Log.log.error(String.format(strings[55]));
            Log.log.error(Log.stackTrace(e));
        } catch (IllegalAccessException e) {
            Log.log.error(String.format(strings[15]));
            Log.log.error(Log.stackTrace(e));
        } catch (Exception e) {
            Log.log.error(String.format(strings[53]));
            Log.log.error(Log.stackTrace(e));
        }
        // Reached by every caught failure, after its specific log line.
        Log.log.error(String.format(strings[50]));
        return null;
    }

    /**
     * Builds a loader over one entry under jarDir plus any library URLs, then loads, instantiates
     * and registers the named class. Any listed failure is printed to standard error and yields
     * null.
     */
    private Plugin2 loadPluginFromDir(Path jarDir, String pluginClass, String libsDir) {
        try {
            List<URL> urls = new ArrayList<>();

            urls.add(jarDir.resolve(strings[37]).toUri().toURL());

            if (libsDir != null) {
                // split("") yields one element per character, so "ab" resolves the subdirectories
                // a and b of jarDir.
                for (String libDirValue : libsDir.split("")) {
                    urls.addAll(collectUrls(jarDir.resolve(libDirValue).toFile(),
                            jarDir.resolve(strings[40]).toFile()));
                }
            }

            URLClassLoader classLoader = URLClassLoader.newInstance(
                    urls.toArray(new URL[urls.size()]),
                    Thread.currentThread().getContextClassLoader());

            // Registration here skips the readiness check that install applies.
            Plugin2 plugin = instantiatePlugin(classLoader.loadClass(ClassNames.mapDescriptor(pluginClass)), classLoader);
            register2(plugin, classLoader);
            return plugin;
        } catch (MalformedURLException e) {
            e.printStackTrace(System.err);
        } catch (ClassNotFoundException e) {
            e.printStackTrace(System.err);
        } catch (InstantiationException e) {
            e.printStackTrace(System.err);
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.err);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        } catch (SecurityException e) {
            e.printStackTrace(System.err);
        } catch (IllegalArgumentException e) {
            e.printStackTrace(System.err);
        } catch (InvocationTargetException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public void loadFromPath(String classDir) throws IOException {
        // Runs collectUrls only for its copying; the returned URLs are discarded.
        collectUrls(new File(classDir), new File(""));
    }

    /**
     * For a directory, copies files with one suffix (matched case-insensitively) into the plugin
     * directory unless already there. It then returns file URLs for files with a second suffix,
     * resolved inside classDir. A non-directory yields an empty list.
     */
    public Collection<? extends URL> collectUrls(File classDir, File libsDir) throws IOException {
        List<URL> urls = new ArrayList<>();
        if (classDir.isDirectory()) {
            String[] jars = classDir.list(
                    (dir, name) -> name.toLowerCase().endsWith(strings[24]));
            Path thisPluginDir = getPluginDir();
            if (!thisPluginDir.toFile().exists()) {
                thisPluginDir.toFile().mkdirs();
            }
            Path root = classDir.toPath();
            for (String jar : jars) {
                File sourceFile = root.resolve(jar).toFile();
                File targetFile = thisPluginDir.resolve(jar).toFile();
                if (!targetFile.exists()) {
                    FileUtils.copyFile(sourceFile, targetFile);
                }
            }
            String[] libs = classDir.list(
                    (dir, name) -> name.toLowerCase().endsWith(strings[14]));
            libsDir.toPath();
            for (String lib : libs) {
                urls.add(root.resolve(lib).toUri().toURL());
            }
        }
        return urls;
    }

    /**
     * Creates the instance with the plugin's loader set as the thread context loader, so its
     * constructor resolves classes through it; the previous loader is restored on both the success
     * and the failure path. Returns null if the object is not a Plugin2. Construction failures are
     * rethrown after a debug dump of declared methods, interfaces and the superclass chain.
     */
    private Plugin2 instantiatePlugin(Class<?> clazz, ClassLoader loader) throws InstantiationException,
            IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
        Plugin2 plugin = null;
        ClassLoader PluginLoaderLoader = Thread.currentThread().getContextClassLoader();
        try {
            // In debug mode each library directory named by the Bundled annotation is copied into
            // the plugin directory; a failing directory is logged and the rest continue.
            if (DebugFlags.isEnabled() && clazz.isAnnotationPresent(Bundled.class)) {
                File target = getPluginDir().toFile();

                for (String libs : clazz.getAnnotation(Bundled.class).libraries()) {
                    File source = Paths.get(strings[22] + libs).toFile();
                    try {
                        collectUrls(source, target);
                    } catch (IOException e) {
                        Log.log.debug(String.format(strings[25], source, target));
                    }
                }
            }
            // Only logged: instantiation still proceeds, and the isInstance check below decides
            // the result.
            if (!Plugin2.class.isAssignableFrom(clazz)) {
                Log.log.error(String.format(strings[17], describeClass(clazz)));
            }

            Thread.currentThread().setContextClassLoader(loader);
            // Class.newInstance needs an accessible no-argument constructor and propagates
            // whatever that constructor throws.
            Object pluginObj = clazz.newInstance();
            if (Plugin2.class.isInstance(pluginObj)) {
                plugin = Plugin2.class.cast(pluginObj);
            } else {
                Log.log.warn(String.format(strings[31], describeClass(clazz)));
            }
        } catch (Throwable t) {
            Thread.currentThread().setContextClassLoader(PluginLoaderLoader);
            if (plugin == null) {
                Log.log.debug(strings[9]);
                for (Method method : clazz.getDeclaredMethods()) {
                    Log.log.debug(strings[35] + describeMethod(method));
                }
                Log.log.debug(strings[11]);
                for (Class<?> interfaceClass : clazz.getInterfaces()) {
                    Log.log.debug(strings[39] + describeClass(interfaceClass));
                }
                // Walks upward logging each superclass, ending with Object, and reuses clazz as
                // the cursor.
                while (clazz != null && !clazz.equals(Object.class)) {
                    clazz = clazz.getSuperclass();
                    Log.log.debug(strings[26] + describeClass(clazz));
                }
            } else {
                Log.log.debug(strings[21]);
            }
            // Rethrowing the caught Throwable keeps the original exception; the compiler accepts
            // it because the try body throws only the declared checked types.
            throw t;
        }
        Thread.currentThread().setContextClassLoader(PluginLoaderLoader);

        if (plugin == null) {
            Log.log.debug(strings[27]);
            for (Method method : clazz.getDeclaredMethods()) {
                Log.log.debug(strings[39] + describeMethod(method));
            }
            Log.log.debug(strings[10]);
            for (Class<?> interfaceClass : clazz.getInterfaces()) {
                Log.log.debug(strings[39] + describeClass(interfaceClass));
            }
            while (clazz != null && !clazz.equals(Object.class)) {
                clazz = clazz.getSuperclass();
                Log.log.debug(strings[29] + describeClass(clazz));
            }
        } else {
            Log.log.debug(strings[34]);
        }
        return plugin;
    }

    private boolean isValid(Plugin2 p) {
        // A plugin must both load and report ready before install accepts it.
        if (p == null || !p.isReady()) {
            return false;
        }
        return true;
    }


    // ----------------------------------- UTILITY ----------------------------

    private String pluginNameOf(File file) {
        // Builds a fresh loader and instance just to read the name; returns null when the archive
        // yields no plugin.
        final Plugin2 plugin = loadJarPlugin(file);
        return plugin != null ? plugin.getName() : null;
    }

    private Path getPluginDir() {
        // Debug mode uses a fixed path from the table; otherwise the directory is a subdirectory
        // of the application base directory.
        if (DebugFlags.isEnabled()) {
            return new File(strings[2]).toPath();
        }
        return Paths.get(AppPaths.getInstance().getBaseDir()).resolve(strings[54]);
    }

    private static String describeMethod(Method method) {
        return MessageFormat.format(strings[19], method.toGenericString());
    }

    private static String describeClass(Class<?> clazz) {
        // Fills a pattern from the table with the simple name, the canonical name and the class
        // itself; the canonical name is null for anonymous and local classes.
        return MessageFormat.format(strings[6], clazz.getSimpleName(), clazz.getCanonicalName(), clazz);
    }

    /**
     * Holds 57 entries, read by index throughout the class.
     */
    private static final String[] strings;

    // Decodes the string table, then creates the shared instance.
    static {
        // Each pass takes a chunk whose length is the current step and XORs every character with
        // the seed combined with one of seven masks picked by position modulo 7. It interns the
        // result and stores it at the next index, and the character after each chunk gives the
        // next chunk length. The default branch switches to a second source with a new step and
        // seed; the case 0 branch ends the loop once that source is used up.
        String[] decoded = new String[57];
        int idx = 0;
        String encoded = "";
        int len = encoded.length();
        char step = 2 * 16 + 18;
        int pos = -1;
        decode:
        while (true) {
            int seed = 1;
            pos += 1;
            String chunk = encoded.substring(pos, pos + step);
            int mode = -1;
            while (true) {
                int sw = mode;
                int mode2 = mode;
                char[] chars = chunk.toCharArray();
                int chunkLen = chars.length;
                int k = 0;
                int limit = chunkLen;
                char[] chars1 = chars;
                int seed2 = seed;
                boolean cont = chunkLen > 1;
                while (true) {
                    if (cont){
                        int limit2 = limit;
                        char[] chars2 = chars1;
                        int k2 = seed2;
                        limit = limit2;
                        if (limit2 <= k) {
                            String decodedStr = new String(chars1).intern();
                            switch (sw) {
                                case 0:
                                    decoded[idx++] = decodedStr;
                                    pos += step;
                                    if (pos < len) {
                                        step = encoded.charAt(pos);
                                        break;
                                    }
                                    break decode;
                                default:
                                    decoded[idx++] = decodedStr;
                                    pos += step;
                                    if (pos < len) {
                                        step = encoded.charAt(pos);
                                        continue decode;
                                    }
                                    encoded = "";
                                    len = encoded.length();
                                    step = 44;
                                    pos = -1;
                                    break;
                            }
                            seed = 5 * 15 + 3;
                            pos += 1;
                            chunk = encoded.substring(pos, pos + step);
                            mode = 0;
                            break;
                        }
                        cont = false;
                        continue;
                    }
                    int limit3 = seed2;
                    char[] chars4 = chars1;
                    int k4 = k;
                    while (true) {
                        char[] chars3 = chars4;
                        int k3 = k4;
                        int seed3 = limit3;
                        char c = chars4[k4];
                        int mask;
                        switch (k % 7) {
                            case 0:
                                mask = 5 * 4 + 1;
                                break;
                            case 1:
                                mask = 5 * 11 + 2;
                                break;
                            case 2:
                                mask = 5 * 5 + 1;
                                break;
                            case 3:
                                mask = 99 - 4;
                                break;
                            case 4:
                                mask = 1 * 64 + 62;
                                break;
                            case 5:
                                mask = 5 * 9 + 3;
                                break;
                            default:
                                mask = 94 + 29;
                                break;
                        }
                        chars3[k3] = (char) (c ^ (seed3 ^ mask));
                        k++;
                        if (seed2 != 0) {
                            cont = true;
                            break;
                        }
                        limit3 = seed2;
                        chars4 = chars1;
                        k4 = seed2;
                    }
                }
            }
        }
        // Assigned before INSTANCE so the constructor, and anything it triggers, can read the
        // table.
        strings = decoded;
        INSTANCE = new PluginLoader(null, new File[0], new File[0]);
    }

}
