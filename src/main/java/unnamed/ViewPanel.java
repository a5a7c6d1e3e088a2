/*
 * Abstract base for content panels that each display one Model item, tracked as currentItem with a
 * dirty flag, while subclasses do the drawing in refresh. Item, model and message events trigger
 * refresh only when the panel is not busy and the event concerns the current item. Static state
 * set up once includes a small string table, a default title, a factory map keyed by model class
 * shared by all panels, and a global flag. createHeaderPanel builds a standalone header with a
 * centred red label.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Content panel base class.
 */
public abstract class ViewPanel extends JPanel implements ActionListener {

    protected static final String defaultTitle;

    /**
     * Shared by every subclass; registering a second factory for the same class replaces the
     * first.
     */
    protected static Map<Class<? extends Model>, ViewFactory> viewFactories;

    /**
     * Set to 104 in the static block; the constructor may raise it, and getDefaultFlag reads it.
     */
    private static int globalFlag;
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String source = "";
        int length = source.length();
        setGlobalFlag(104);
        //decode the string table from a run of length-prefixed chunks
        int chunkLength = 7;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                // Worked example: at k = 0 the mask is 27, so the character is XORed with 79 ^ 27
                // = 84.
                chars[k] = (char) (chars[k] ^ (79 ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = source.charAt(pos);
                continue;
            }
            // There is a single source, so decoding stops once it is used up.
            break;
        }
        strings = decoded;
        defaultTitle = strings[0];
        viewFactories = new HashMap<>();
    }

    protected Model currentItem;
    /**
     * Set whenever a new item is stored and by markDirtyAndRefresh.
     */
    protected boolean dirty = false;
    /**
     * While set, the event handlers skip their refresh.
     */
    private boolean busy = false;
    protected AppContext2 controller = null;

    public AppContext2 getController() {
        return controller;
    }

    public synchronized void setBusy(final boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Null is always stored, clearing the item. A non-null item is unwrapped first; if the result
     * is the same reference as the current item, neither the item nor dirty changes.
     */
    public void setCurrentItem(@Nullable2 Model newItem) {
        if (newItem != null) {
            Model oldItem = currentItem;
            newItem = unwrapItem(newItem);
            if ((oldItem != null) && (oldItem == newItem))
                //ignore the item already shown
                return;
        }
        currentItem = newItem;
        dirty = true;
    }

    /**
     * For a wrapper whose inner item is a Document2, sets that document's LIST_ASSEMBLY entry to
     * null and returns the document; any other item is returned as given. The write to the
     * document happens even when setCurrentItem then ignores the item.
     */
    private Model unwrapItem(Model newItem) {
        Model curr = newItem;
        if (curr instanceof WrapperItem wrapper) {
            WrapperItem inner = wrapper.getInner();
            if (inner instanceof Document2 document) {
                document.put((OptionKey) OptionKind.LIST_ASSEMBLY, (Object) null);
                newItem = document;
            }
        }
        return newItem;
    }

    //panel
    public boolean replaceItem(final Model oldItem, final Model newItem) {
        // Compares by reference, and returns true even when setCurrentItem ignores newItem as
        // already shown.
        if (currentItem == oldItem) {
            setCurrentItem(newItem);
            return true;
        }
        return false;
    }

    protected void registerFactory(final Class<? extends Model> type, final ViewFactory factory) {
        viewFactories.put(type, factory);
    }

    //ui
    public ViewPanel(final AppContext2 controller) {
        int state = getGlobalFlag();
        this.controller = controller;
        int n = state;
        // Example: with the flag at 104 and no Settings2 state, the flag becomes 105.
        if (Settings2.getState() == null) setGlobalFlag(n+=1);
    }

    /**
     * Builds a 300x100 vertical panel containing a grid-bag panel with a titled and 5-pixel empty
     * border, which holds a centred red label whose text comes from message entry 1.
     */
    public static JPanel createHeaderPanel() {
        //define panel
        JPanel label = new JPanel();
        label.setLayout(new BoxLayout(label, BoxLayout.PAGE_AXIS));
        label.setOpaque(true);
        label.setPreferredSize(new Dimension(300, 100));
        int b = getGlobalFlag();
        //define label
        JPanel lblPrp = new JPanel(new GridBagLayout());
        lblPrp.setOpaque(true);
        label.add(lblPrp);
        lblPrp.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(""),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JLabel lbl = new JLabel(Messages.get(strings[1], new Object[0]),
                SwingConstants.CENTER);
        lbl.setForeground(Color.red);
        lblPrp.add(lbl, ComponentUtil.gridConstraints(0, 0));
        // Seeds Settings2 state only when the global flag is 0.
        if (b == 0) Settings2.setState(new int[5]);
        return label;
    }

    public abstract void refresh();

    /**
     * Empty by default.
     */
    public void actionPerformed(final ActionEvent actionEvent) {
    }

    public void onItemChanged(final Model changed) {
        // Refreshes only for the same reference as the current item.
        if (isBusy() || (changed != currentItem)) return;
        refresh();
    }

    public void onItemEvent(final ModelEvent2 evt) {
        // Null and consumed events are ignored.
        if (isBusy() || (evt == null) || evt.isConsumed() || (evt.getItem() != currentItem))
            return;
        refresh();
    }

    public void onMessageEvent(final MessageEvent evt) {
        if (isBusy() || (evt == null) || (evt.getTarget() == null) || (evt.getTarget().getItem() != currentItem))
            return;
        refresh();
    }

    /**
     * Unlike the event handlers, this refreshes even while busy.
     */
    public void markDirtyAndRefresh() {
        dirty = true;
        refresh();
    }

    public static void setGlobalFlag(int flag) {
        globalFlag = flag;
    }

    public static int getGlobalFlag() {
        return globalFlag;
    }

    public static int getDefaultFlag() {
        // Example: after static setup the flag is 104, so this returns 0.
        if (getGlobalFlag() == 0) return 34;
        return 0;
    }
}
