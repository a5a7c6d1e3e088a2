/*
 * Holds a non-null ElementPredicate, an optional view and an enabled flag, and passes tool and
 * point tests to that predicate after merging its own view with the caller's through
 * AppContext5.resolveView. Subclasses supply readiness, naming, description, lookup and a copy
 * with another predicate. When the predicate is also a Column and FlowFlags reports flags,
 * getGroup exposes it, so that refreshSelection can update its entry and getCount can size it;
 * otherwise refreshSelection does nothing and getCount returns zero.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.Objects;
import java.util.function.Predicate;

public abstract class ElementFilter {
    /**
     * Message for the null check in the constructor, set once by the static initializer at the end
     * of the class.
     */
    private static final String nullMessage;

    public ElementPredicate getFilter() {
        return this.filter;
    }

    protected ElementFilter(@NonNull ElementPredicate filter, @Nullable ExportKey view) {
        this.filter = Objects.requireNonNull(filter, nullMessage);
        this.view = view;
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public abstract boolean isReady();

    public abstract ElementFilter withFilter(ElementPredicate filter);

    protected abstract String getName();

    @Nullable
    public ExportKey getView() {
        return this.view;
    }

    protected abstract String describe(boolean detailed);

    /**
     * Sets the entry with the detailed description only when describe is true and flags are
     * present; in every other case with a group, the plain name-only entry is set.
     */
    public void refreshSelection(boolean describe, boolean selected) {
        int[] flags = FlowFlags.getFlags();
        Column group = getGroup();
        if (group == null) {
            return;
        }

        if (describe) {
            group.setEntry(getName(), describe(true), selected);
            if (flags != null) {
                return;
            }
        }
        group.setEntry(getName(), selected);
    }

    public int getCount() {
        // The cast holds because getGroup returns non-null only when the filter is a Column.
        return getGroup() == null ? 0 : ((Column) getFilter()).size();
    }

    @Deprecated
    public Column getGroup() {
        int[] flags = FlowFlags.getFlags();
        if (this.filter instanceof Column && flags != null) {
            return (Column) this.filter;
        }
        return null;
    }

    /**
     * The filter's own view and the caller's view are combined by resolveView before the predicate
     * is asked.
     */
    public boolean matches(Tool tool, ExportKey view)
    {
        if(filter == null)
            return false;
        else
            return filter.matches(tool, AppContext5.resolveView(getView(), view));
    }

    public boolean matchesStrict(Tool tool, ExportKey view)
    {
        if(filter == null)
            return false;
        else
            return filter.matchesStrict(tool, AppContext5.resolveView(getView(), view));
    }

    public boolean containsPoint(double x, double y, double z, ExportKey view)
    {
        if(filter == null)
            return false;
        else
            return filter.contains(x, y, z, AppContext5.resolveView(getView(), view));
    }

    /**
     * Same object as getFilter, typed as a Predicate over FilterTarget.
     */
    public Predicate<FilterTarget> getPredicate() {
        return this.filter;
    }

    public abstract Object lookup(String s);

    public boolean isSpecial()
    {
        return false;
    }

    /**
     * Copies only the enabled flag, and only when both filters share the same predicate and view
     * by identity; the result tells whether it copied.
     */
    protected boolean copyStateFrom(ElementFilter other)
    {
        if(filter == other.filter && view == other.view)
        {
            enabled = other.enabled;
            return true;
        }
        return false;
    }

    @NonNull
    protected final ElementPredicate filter;
    @Nullable
    protected final ExportKey view;
    /**
     * Starts true in the constructor and changes only through setEnabled or copyStateFrom.
     */
    protected boolean enabled;
    static
    {
        char[] chars = "".toCharArray();
        int index = 0;
        // XOR-decoded with a fixed key and a repeating 7-value pattern
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 42;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 92;
                break;
            case 3:
                mask = 121;
                break;
            case 4:
                mask = 3;
                break;
            case 5:
                mask = 43;
                break;
            default:
                mask = 123;
                break;
            }
            chars[index] = (char) (chars[index] ^ (40 ^ mask));
            index++;
        } while (index < chars.length);
        nullMessage = new String(chars).intern();
    }
}
