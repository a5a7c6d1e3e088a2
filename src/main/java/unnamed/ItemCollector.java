package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Collects the items of an import; the user's choice to apply one answer to all of them is kept here. */
public class ItemCollector {

    /**
     * One collector for the whole program, so the offered items and the apply-all choice are
     * shared by every caller.
     */
    private static final ItemCollector instance = new ItemCollector();

    private boolean applyAll;

    /**
     * Keeps references in the order first offered; offering a reference again replaces its key but
     * keeps its place.
     */
    private final Map<ItemRef, ItemKey> candidates = new LinkedHashMap<>();

    public static ItemCollector getInstance() {
        return instance;
    }

    public boolean isApplyAll() {
        return applyAll;
    }

    public void setApplyAll(boolean applyAll) {
        this.applyAll = applyAll;
    }

    public static ItemCollector instance() {
        return getInstance();
    }

    /** Offers the item of the key to the panels, under the reference. */
    public void add(ItemRef ref, ItemKey key) {
        candidates.put(ref, key);
    }

    /** Whether any item is offered. */
    public boolean isAvailable() {
        return !candidates.isEmpty();
    }

    public int size() {
        return candidates.size();
    }

    /** Hands each offered reference to the consumer; false where none is offered. */
    public boolean collect(Consumer<ItemCandidate> consumer, Model model) {
        // References are handed on in the order they were first offered.
        candidates.keySet().forEach(consumer);
        return isAvailable();
    }

    /** The item offered under the reference where it is of the model, or null. */
    public static ItemMatch find(ItemRef ref, Model model) {
        ItemKey key = instance.candidates.get(ref);
        // A key alone is not enough: the reference must also belong to the model, else null.
        return key != null && ref.belongsTo(model) ? new ItemMatch(key) : null;
    }
}
