package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/** Named settings values and the document they come from. */
public class Store implements ExternalStore {

    private final PropertyMap values = new PropertyMap();
    private Document3 source;

    /**
     * Copy-on-write: iterators see a snapshot, so adding while another thread reads throws no
     * ConcurrentModificationException.
     */
    private final List<StoreEntry> entries = new CopyOnWriteArrayList<>();
    private final Set<Path> folders = new CopyOnWriteArraySet<>();
    private DialogMode mode = DialogMode.DEFAULT;
    private Sink sink;

    public Object lookup(String key) {
        return values.get(key);
    }

    /** The values read from the settings file. */
    public PropertyMap getValues() {
        return values;
    }

    /** The folder that holds the settings the values come from, or null when they were not read from a file. */
    public Document3 getSource() {
        return source;
    }

    /** Keeps the entry for the session. */
    public void add(StoreEntry entry) {
        entries.add(entry);
    }

    public List<StoreEntry> getEntries() {
        // This hands out the live list, not a copy.
        return entries;
    }

    @Override
    public RemoveOutcome remove(File folder) {
        // Folders are matched by absolute path, as register keeps them. A relative path resolves
        // against the working folder.
        return folders.remove(folder.toPath().toAbsolutePath()) ? RemoveOutcome.SUCCESS : RemoveOutcome.FAIL;
    }

    @Override
    public void register(Path folder) {
        folders.add(folder.toAbsolutePath());
    }

    /** How documents are saved: plainly, or with validation. */
    public DialogMode getMode() {
        return mode;
    }

    /** Where validated documents go; null where none is set. */
    public Sink getSink() {
        return sink;
    }

    /** Reads the settings kept in the file: its values, the mode documents are saved in, and a "validated" folder beside it for validated documents. */
    public void load(Path file) {
        Properties properties = new Properties();
        // A missing file leaves the properties empty, so the values are cleared and the mode falls
        // back to DEFAULT.
        if (Files.isRegularFile(file)) {
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(in);
            } catch (IOException e) {
                // A read failure is logged, not thrown. Entries read before the error are kept.
                Log.log.warn("Cannot read the settings " + file + ": " + Log.describe(e));
            }
        }
        // Cleared only after reading, so old values go even when the file can't be read.
        values.clear();
        for (String key : properties.stringPropertyNames())
            values.put(key, properties.getProperty(key));
        // The source is the folder of the file, not the file itself.
        source = Document3.create(file.toAbsolutePath().getParent(), DocumentCategory.Subscriptions, null);
        try {
            // An unknown or misspelt mode falls back to DEFAULT instead of failing the load.
            mode = DialogMode.valueOf(properties.getProperty("mode", DialogMode.DEFAULT.name()));
        } catch (IllegalArgumentException e) {
            mode = DialogMode.DEFAULT;
        }
        // The folder sits beside the file: settings in folder d give d/validated.
        sink = new ValidatedFolder(file.toAbsolutePath().resolveSibling("validated"));
    }
}
