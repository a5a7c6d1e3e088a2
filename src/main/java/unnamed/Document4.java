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
}
