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
}
