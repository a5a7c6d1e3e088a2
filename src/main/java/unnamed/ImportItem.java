package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A file to import. */
public class ImportItem implements NamedItem {

    private final Path path;

    public ImportItem(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    public String getName() {
        return path.getFileName().toString();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getDescription() {
        return path.toString();
    }

    /**
     * Reads a list file: one file a line, relative to the list's folder. A line that names no existing
     * file gives null; blank lines are skipped. Returns null when the list can't be read.
     */
    public static List<ImportItem> readAll(Path listFile) {
        List<String> lines;
        try {
            // readAllLines decodes as UTF-8; a list in another encoding fails here and gives null.
            lines = Files.readAllLines(listFile);
        } catch (IOException e) {
            Log.log.error("Cannot read " + listFile + ": " + e.getMessage());
            return null;
        }
        // Made absolute first, so a bare list name still has a parent folder to resolve against.
        Path folder = listFile.toAbsolutePath().getParent();
        List<ImportItem> items = new ArrayList<>();
        for (String line : lines) {
            String name = line.trim();
            if (name.isEmpty()) {
                continue;
            }
            // An absolute line is taken as it stands.
            Path file = folder.resolve(name);
            // A null takes the place of a missing file, so the result keeps one entry for each
            // non-blank line.
            items.add(Files.isRegularFile(file) ? new ImportItem(file) : null);
        }
        return items;
    }
}
