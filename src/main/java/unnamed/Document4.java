package unnamed;

import java.io.File;
import java.nio.file.Path;

/** A file that belongs to a {@link Catalog} node: a page, an image or a texture. */
public class Document4 {

    private final Path location;

    public Document4(File file) {
        this.location = file.toPath();
    }

    public Path getLocation() {
        return location;
    }

    public String getFileName() {
        return location.getFileName().toString();
    }

    /** Whether the path can name such a file: an absolute path whose folder is there and that is no folder itself. */
    public static boolean isValidPath(Path path) {
        if (path == null || !path.isAbsolute() || java.nio.file.Files.isDirectory(path)) {
            return false;
        }
        Path parent = path.getParent();
        return parent != null && java.nio.file.Files.isDirectory(parent);
    }

    private final java.util.Map<Object, Object> properties = new java.util.HashMap<>();

    public String getName() {
        return getFileName();
    }

    /** A property of the file, such as its type; null where it has none. */
    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /** The document this one comes from: itself. */
    public Document4 getSource() {
        return this;
    }

    /** The node of the site being worked on that holds the file, or null. */
    public Catalog getCatalog() {
        Criteria criteria = AppContext4.getInstance().getCriteria();
        return criteria != null ? find(criteria.getRoot()) : null;
    }

    private Catalog find(Catalog node) {
        if (node == null)
            return null;
        if (node.getDocuments().contains(this))
            return node;
        for (Catalog child : node.getChildren()) {
            Catalog found = find(child);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Whether the file can be shown in the mode: it can where it is an image that can be read. */
    public boolean supports(ViewMode2 mode) {
        String name = getFileName();
        int dot = name.lastIndexOf('.');
        return mode != null && dot >= 0 && javax.imageio.ImageIO.getImageReadersBySuffix(name.substring(dot + 1)).hasNext();
    }

    public boolean canShow(ViewMode2 mode) {
        return supports(mode);
    }
}
