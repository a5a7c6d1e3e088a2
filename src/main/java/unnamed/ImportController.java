package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Sorts files to import by kind and hands them to the main frame's data model. */
public class ImportController {

    private final AppContext3 host;
    private final ConnectOptions options;
    private final List<ImportItem> items = new ArrayList<>();
    /**
     * An EnumMap, so the groups are kept in BundleType order.
     */
    private final Map<BundleType, List<ImportItem>> groups = new EnumMap<>(BundleType.class);

    public ImportController(AppContext3 host, ConnectOptions options) {
        this.host = host;
        this.options = options;
    }

    /** The data model of the host's main frame, which the save actions write. */
    public EditorController getEditor() {
        // The host's frame must be a MainFrame, or the cast throws.
        return ((MainFrame) host.getFrame()).getDataModel();
    }

    public List<ImportItem> getItems() {
        return items;
    }

    public Map<BundleType, List<ImportItem>> getGroups() {
        return groups;
    }

    public ConnectOptions getOptions() {
        return options;
    }

    /** Puts the item into the list of its kind; false when no kind takes it. */
    public boolean classify(ImportItem item, ConnectOptions options, Map<BundleType, List<ImportItem>> carriers) {
        // The kind is decided by the file name alone.
        BundleType type = BundleType.of(item.getName());
        if (type == null) {
            return false;
        }
        // The list of a kind is created when its first item arrives.
        carriers.computeIfAbsent(type, t -> new ArrayList<>()).add(item);
        return true;
    }

    /** Adds the items of one kind, and a row for each under the layout's element of the tags; a null list adds nothing. */
    public synchronized void addItems(BundleType type, Bookmark tags, List<ImportItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(list);
        groups.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list);
        for (TreeNode element : options.getLayout().getRoot().getView().getChildren()) {
            // Views are matched by identity with the tags, not by equals.
            if (element instanceof ElementView view && view.getBookmark() == tags) {
                // Every matching view gets its own row for each item.
                list.forEach(item -> view.add(new ElementView(type.name(), item.getName(), 0L, new PropertyMap())));
            }
        }
    }

    /** Imports the files of the folder in place of the last folder's (only PNG files when pngOnly), telling the share done as it goes; the tree of the tags is then shown anew. */
    public void loadDirectory(File dir, Bookmark tags, boolean pngOnly, Consumer<Float> progress) {
        // The previous import is dropped before the new folder is read.
        items.clear();
        groups.clear();
        for (TreeNode element : options.getLayout().getRoot().getView().getChildren()) {
            if (element instanceof ElementView view && view.getBookmark() == tags) {
                // Rows of the last import are removed from the views of the tags.
                view.getChildren().clear();
            }
        }
        // listFiles gives null when dir is not a folder or cannot be read; this is then treated as
        // an empty folder.
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            files = new File[0];
        }
        // Sorted by path, so items are imported in a stable order.
        Arrays.sort(files);
        Map<BundleType, List<ImportItem>> carriers = new EnumMap<>(BundleType.class);
        for (int i = 0; i < files.length; i++) {
            ImportItem item = new ImportItem(files[i].toPath());
            if (!pngOnly || item.getName().toLowerCase().endsWith(".png")) {
                classify(item, options, carriers);
            }
            // Skipped files count too: with 10 files, 0.3 is reported after the third; an empty
            // folder reports nothing.
            progress.accept((i + 1) / (float) files.length);
        }
        // Kinds are added in BundleType order; kinds with no files are skipped by addItems.
        for (BundleType type : BundleType.values()) {
            addItems(type, tags, carriers.get(type));
        }
        // The tree is refreshed on the event thread, after all items are in place.
        SwingUtilities.invokeLater(() -> tags.getScaleBounds().fireChange(ChangeType.STRUCTURE_MODIFIED, tags, false, null));
    }
}
