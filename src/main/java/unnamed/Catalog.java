package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * A node of the site tree: its title, child nodes, files, the page shown for it and the texture of its map.
 * Observers of a {@link NodeProperty} are told when that property changes.
 */
public class Catalog {

    private final String key;
    private final String title;
    private final List<Catalog> children = new ArrayList<>();
    private final List<Document4> documents = new ArrayList<>();
    /**
     * The map is guarded by this object's lock. Each list is copy-on-write, so fire can walk it
     * outside the lock.
     */
    private final Map<NodeProperty, List<Observer>> observers = new EnumMap<>(NodeProperty.class);
    private final SceneConfig sceneConfig = new SceneConfig();
    /**
     * Until it is set, the empty path resolves against the working folder.
     */
    private Path baseDir = Paths.get("");
    private String pagePath;
    private Document4 texture;
    private Catalog touchVariant;
    private double centerX;
    private double centerY;

    public Catalog(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return getTitle();
    }

    public String getTitle() {
        return title;
    }

    public List<Catalog> getChildren() {
        return children;
    }

    public List<Document4> getDocuments() {
        return documents;
    }

    public SceneConfig getSceneConfig() {
        return sceneConfig;
    }

    public Path getBaseDir() {
        return baseDir;
    }

    public Path getBaseDirectory() {
        return baseDir;
    }

    public void setBaseDir(Path baseDir) {
        this.baseDir = baseDir;
    }

    /** The page shown for this node, relative to its base directory; null when it has none. */
    public String getPagePath() {
        return pagePath;
    }

    public boolean hasTexture() {
        return texture != null;
    }

    /** Whether the node is shown as a map (it has a texture) rather than as its page. */
    public boolean hasMap() {
        return hasTexture();
    }

    public Document4 getTexture() {
        return texture;
    }

    /** Sets the image of the node's map and tells the observers of {@link NodeProperty#IMAGE_PATH}. */
    public void setTexture(Document4 texture) {
        this.texture = texture;
        // Observers are told even where the same texture is set again.
        fire(NodeProperty.IMAGE_PATH);
    }

    /** The variant of this node laid out for touch screens; the node itself when it has none. */
    public Catalog getTouchVariant() {
        // The result is never null.
        return touchVariant != null ? touchVariant : this;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }

    public synchronized void addObserver(NodeProperty property, Observer observer) {
        observers.computeIfAbsent(property, p -> new CopyOnWriteArrayList<>()).add(observer);
    }

    public synchronized void removeObserver(NodeProperty property, Observer observer) {
        List<Observer> list = observers.get(property);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Only the lookup is locked. Observers run outside the lock and may add or remove observers
     * while being told.
     */
    private void fire(NodeProperty property) {
        List<Observer> list;
        synchronized (this) {
            list = observers.get(property);
        }
        if (list != null) {
            for (Observer observer : list) {
                // No Observable is passed: observers get null and the changed property.
                observer.update((Observable) null, property);
            }
        }
    }

    @Override
    public String toString() {
        return title;
    }

    /** The catalog a node stands for: the node itself. */
    public Catalog getCatalog() {
        return this;
    }

    public String getId() {
        return getKey();
    }

    public String getLabel() {
        return getTitle();
    }

    /** Where a page file of the given status lies: relative paths are taken from the base folder. */
    public Path resolvePath(Path path, PageStatus status) {
        // Null and absolute paths come back as given. The status does not change the result.
        return path == null || path.isAbsolute() ? path : getBaseDirectory().resolve(path);
    }

    /** The catalog that imports into this one go to: the node itself. */
    public Catalog getSource() {
        return this;
    }

    /**
     * The site kept in the folder: a node for it and for each folder below it, holding its files; the first page
     * (an HTML file) of a folder is its node's page, the first image its node's map.
     */
    public static Catalog read(Path dir) throws IOException {
        // The key is the full path and the title its last name. A root path, which has no name,
        // gets the title "null".
        Catalog node = new Catalog(dir.toString(), String.valueOf(dir.getFileName()));
        node.setBaseDir(dir);
        // The directory stream must be closed, which the try block does.
        try (Stream<Path> files = Files.list(dir)) {
            // Sorting makes the first page and the first image the same on every read.
            for (Path file : files.sorted().toList()) {
                if (Files.isDirectory(file)) {
                    // Each subfolder becomes a child node; its files are not added to this node.
                    node.getChildren().add(read(file));
                    continue;
                }
                Document4 document = new Document4(file);
                node.getDocuments().add(document);
                // This matches .htm and .html in any case. A page never becomes the texture. The
                // fields are set directly, so no observer is told.
                if (node.pagePath == null && file.toString().matches("(?i).*\\.html?"))
                    node.pagePath = document.getFileName();
                else if (node.texture == null && document.supports(ViewMode2.DEFAULT))
                    node.texture = document;
            }
        }
        return node;
    }

    /** The folder of the catalog, made absolute where asked. */
    public Path getPath(boolean absolute) {
        return absolute ? baseDir.toAbsolutePath() : baseDir;
    }
}
