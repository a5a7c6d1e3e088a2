/*
 * Pairs a static helper that builds a filled-in progress notification with the abstract operations
 * a concrete handler supplies to create, add, replace, remove, dismiss and show notification
 * items. The helper needs no handler instance, while the abstract methods are called on one.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

/** Keeps and shows notification items. */
public abstract class ItemHandler {

    /** A progress notification of the title, shown on the main window's notification button with the message. */
    public static ItemView create(String title, String message, float progress) {
        // The log is made from the title, and its message and progress are set before it is
        // returned, so the caller gets a notification that already shows both; the returned
        // ProgressLog serves as the ItemView.
        ProgressLog log = ProgressLogFactory.create(title);
        log.setMessage(message);
        log.setProgress(progress);
        return log;
    }


    public abstract ItemView createItem(Notifiable source, Object... parameters);

    public abstract ItemView addItem(ItemView item);

    public abstract void removeItem(ItemView item, boolean force);

    public abstract void dismissItem(ItemView item);

    public abstract void refresh();

    public abstract ActionListener createListener(ItemView item);

    public abstract void showPopup(ItemView item);

    public abstract ItemView createFromArgs(Object... parameters);

    public abstract ItemView createFromSpec(ItemSpec spec, Document3 currentDocument);

    public abstract ItemView createButtonItem(String title, String icon, String text, ActionListener listener);

    public abstract ItemView addNew(Object... parameters);

    public abstract ItemView replaceItem(ItemView old, Object... parameters);

    public abstract ItemView replaceWith(ItemView old, ItemView item);

    public abstract Dimension getSize();
}
