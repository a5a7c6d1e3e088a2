package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import geometry.Transform;

/** A file that belongs to a {@link Catalog} node: a page, an image or a texture. */
public class Document4 {

    private final Path location;

    private Transform transform = new Transform();
    private final Map<Object, Object> properties = new HashMap<>();
    private String description = "";
    private int count;
    private Tag tag;
    private ContentType type = ContentType.NONE;
    private DocumentStatus status = DocumentStatus.UP_TO_DATE;

    public Document4(File file) {
        this.location = file.toPath();
    }

    public Document4(Path path) {
        this.location = path;
    }

    /**
     * Reads the pose that the file holds: sixteen numbers, row by row; the identity where it holds none. The work
     * that reports progress, the options and the task run when done may each be null.
     */
    public void load(EventSource progress, PropertyMap options, Runnable done) {
        try {
            // Words are split on whitespace, commas and semicolons. trim comes first, so leading
            // blanks do not make an empty first word. Bytes are decoded in the platform charset.
            String[] words = new String(Files.readAllBytes(location)).trim().split("[\\s,;]+");
            double[] values = new double[16];
            // Words past the sixteenth are ignored. Fewer words, or a word that is no number,
            // throw a RuntimeException that ends in the identity below.
            for (int i = 0; i < 16; i++)
                values[i] = Double.parseDouble(words[i]);
            transform = new Transform(values);
        } catch (IOException | RuntimeException e) {
            Log.log.error("no pose in " + location + ": " + e);
            transform = new Transform();
        }
        // The done task runs whether or not the pose was read.
        if (done != null)
            done.run();
    }

    /** The pose that load read. */
    public Transform getTransform() {
        return transform;
    }

    public Path getLocation() {
        return location;
    }

    public String getFileName() {
        return location.getFileName().toString();
    }

    /** Whether the path can name such a file: an absolute path whose folder is there and that is no folder itself. */
    public static boolean isValidPath(Path path) {
        // isDirectory is false for a path that does not exist, so a file yet to be made passes
        // where its folder exists: "/data/new.png" passes where "/data" is a folder.
        if (path == null || !path.isAbsolute() || Files.isDirectory(path)) {
            return false;
        }
        Path parent = path.getParent();
        return parent != null && Files.isDirectory(parent);
    }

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
        // contains compares with equals, which this class does not override, so only this very
        // object matches, not another one for the same path.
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
        // The suffix is the text after the last dot: "a.tar.gz" gives "gz". A name with no dot is
        // never supported, and any non-null mode is treated alike.
        return mode != null && dot >= 0 && ImageIO.getImageReadersBySuffix(name.substring(dot + 1)).hasNext();
    }

    public boolean canShow(ViewMode2 mode) {
        return supports(mode);
    }

    /** The key of the file in tables: its path. */
    public String getId() {
        return getPath();
    }

    public String getPath() {
        return location.toString();
    }

    /** The node that holds the file, as {@link #getCatalog}. */
    public Catalog getParent() {
        return getCatalog();
    }

    /** When the file was last changed; the epoch where it cannot be read. */
    public Date getDate() {
        // lastModified gives 0 for a missing or unreadable file, hence the epoch.
        return new Date(location.toFile().lastModified());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public ContentType getType() {
        return type;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }
}
