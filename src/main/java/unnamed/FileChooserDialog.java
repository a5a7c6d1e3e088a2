/*
 * Base for modal file choosers. Subclasses supply the filters, the starting directory and file,
 * and the preselected filter, and showDialog passes them to FileDialogs.show. When the user
 * approves, the chosen files replace selectedFiles. The first of them, normalized, and the chosen
 * filter are handed back through acceptFile and acceptFilter. resolveFile is a separate static
 * helper that picks a file for an export key.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {
    private static final long serialVersionUID = -5460344758856904363L;

    @NonNull protected AppContext2 settings;
    /**
     * Starts empty and is replaced, not appended to, on each approved showDialog; getSelectedFiles
     * returns this list itself.
     */
    @NonNull protected List<File> selectedFiles = new ArrayList<>();

    @NonNull
    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    protected FileChooserDialog(Window parent, AppContext2 settings) {
        super(parent, ModalityType.APPLICATION_MODAL);
        this.settings = Objects.requireNonNull(settings);
    }

    @Nullable public abstract List<ExtensionFilter> getExtensionFilters();

    @NonNull public abstract DialogMode2 getInitialDirectory();

    @Nullable public abstract File getInitialFile();

    protected abstract boolean acceptFile(@Nullable File initialFile);

    @Nullable public abstract ExtensionFilter getSelectedFilter();

    protected abstract boolean acceptFilter(@Nullable ExtensionFilter filter);

    protected Messages getAccessory() { return null; }

    protected boolean shouldSortFilters() { return true; }

    public boolean showDialog() {
        List<ExtensionFilter> filters = getExtensionFilters();

        if (shouldSortFilters()) {
            FilterUtil.sort(filters);
        }
        FileDialog2 dialog = FileDialogs.show(getInitialDirectory(), getInitialFile(), "", filters, getSelectedFilter(), getAccessory());

        if (dialog != null && dialog.isApproved()) {
            selectedFiles = dialog.getFiles();
            // Only the first selected file is reported to the subclass. The boolean results of
            // acceptFile and acceptFilter are ignored, and showDialog still returns true.
            acceptFile(PathUtil.normalize(getSelectedFiles().get(0)));
            acceptFilter(dialog.getSelectedFilter());
            return true;
        }

        return false;
    }

    /**
     * A null target falls back to the session default path. Then any file that does not exist,
     * whether passed in or the default, is replaced by session.getPath(key, false), which is
     * returned without a further existence check.
     */
    public static File resolveFile(@Nullable File targetFile, @NonNull AppSession session, @NonNull ExportKey key) {
        if (CollectionUtils.isNull(targetFile)) {
            targetFile = session.getDefaultPath(key).toFile();
        }

        if (!targetFile.exists()) {
            targetFile = session.getPath(key, false).toFile();
        }

        return targetFile;
    }
}
