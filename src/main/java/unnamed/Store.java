package unnamed;

/** Named settings values and the document they come from. */
public class Store implements ExternalStore {

    private final PropertyMap values = new PropertyMap();
    private Document3 source;

    public Object lookup(String key) {
        return values.get(key);
    }

    /** The document the values come from, or null when they were not read from one. */
    public Document3 getSource() {
        return source;
    }

    private final java.util.List<StoreEntry> entries = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Keeps the entry for the session. */
    public void add(StoreEntry entry) {
        entries.add(entry);
    }

    public java.util.List<StoreEntry> getEntries() {
        return entries;
    }

    private final java.util.Set<java.nio.file.Path> folders = new java.util.concurrent.CopyOnWriteArraySet<>();

    @Override
    public RemoveOutcome remove(java.io.File folder) {
        return folders.remove(folder.toPath().toAbsolutePath()) ? RemoveOutcome.SUCCESS : RemoveOutcome.FAIL;
    }

    @Override
    public void register(java.nio.file.Path folder) {
        folders.add(folder.toAbsolutePath());
    }

    private DialogMode mode = DialogMode.DEFAULT;
    private Sink sink;

    /** How documents are saved: plainly, or with validation. */
    public DialogMode getMode() {
        return mode;
    }

    /** Where validated documents go; null where none is set. */
    public Sink getSink() {
        return sink;
    }

    /** Reads the settings kept in the file: its values, the mode documents are saved in, and a "validated" folder beside it for validated documents. */
    public void load(java.nio.file.Path file) {
        java.util.Properties properties = new java.util.Properties();
        if (java.nio.file.Files.isRegularFile(file)) {
            try (java.io.Reader in = java.nio.file.Files.newBufferedReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
                properties.load(in);
            } catch (java.io.IOException e) {
                Log.log.warn("Cannot read the settings " + file + ": " + Log.describe(e));
            }
        }
        values.clear();
        for (String key : properties.stringPropertyNames())
            values.put(key, properties.getProperty(key));
        source = Document3.create(file, DocumentCategory.Subscriptions, null);
        try {
            mode = DialogMode.valueOf(properties.getProperty("mode", DialogMode.DEFAULT.name()));
        } catch (IllegalArgumentException e) {
            mode = DialogMode.DEFAULT;
        }
        sink = new ValidatedFolder(file.toAbsolutePath().resolveSibling("validated"));
    }
}
