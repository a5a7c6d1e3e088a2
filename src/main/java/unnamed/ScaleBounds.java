package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Tells its listeners what changed in which bookmark. */
public class ScaleBounds {

    /**
     * Copy-on-write, so a listener may add listeners during a notification without a
     * ConcurrentModificationException. Listeners added that way are not called in that round.
     */
    private final List<BiConsumer<ChangeType, Bookmark>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BiConsumer<ChangeType, Bookmark> listener) {
        listeners.add(listener);
    }

    /** Notifies the listeners of a change of the bookmark; quiet changes notify no one. */
    public void fireChange(ChangeType type, Bookmark bookmark, boolean quiet, Object item) {
        // The item argument is not passed on; listeners get only the type and the bookmark.
        if (quiet) {
            return;
        }
        for (BiConsumer<ChangeType, Bookmark> listener : listeners) {
            // Called in the order they were added, on the calling thread.
            listener.accept(type, bookmark);
        }
    }

    /** As {@link #fireChange}, for a change of no one item. */
    public void notify(ChangeType type, Bookmark bookmark, boolean quiet) {
        fireChange(type, bookmark, quiet, null);
    }

    /** As {@link #fireChange}. */
    public void notifyItem(ChangeType type, Bookmark bookmark, boolean quiet, Object item) {
        fireChange(type, bookmark, quiet, item);
    }

    /** As {@link #fireChange}. */
    public void fire(ChangeType type, Bookmark bookmark, boolean quiet, Object item) {
        fireChange(type, bookmark, quiet, item);
    }
}
