package unnamed;

/** Collects the items of an import; the user's choice to apply one answer to all of them is kept here. */
public class ItemCollector {

    private static final ItemCollector instance = new ItemCollector();

    private boolean applyAll;

    public static ItemCollector getInstance() {
        return instance;
    }

    public boolean isApplyAll() {
        return applyAll;
    }

    public void setApplyAll(boolean applyAll) {
        this.applyAll = applyAll;
    }
}
