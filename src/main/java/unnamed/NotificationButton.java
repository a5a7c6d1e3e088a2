/*
 * Keeps a single button that collects notification items, tracks which ones are still unseen, and
 * signals them by blinking its icon. Items enter through addItem, either directly, through addNew
 * after createFromArgs, or from report messages posted to the Swing event thread. Each item gets
 * an id, goes into the id-ordered map and the pending list, and sets the pending flag, which
 * starts the blink cycle through the Scheduler. Clicking the button clears the pending flag and
 * toggles a NotificationDialog, while a single item can appear in a hover popup above the button.
 * Removing an item drops it from both collections and refreshes the dialog, and checkPaths adds
 * items offering to create missing folders.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * getInstance returns the one shared object; the private constructor builds the button, wires it
 * to ReportBus and sizes it against the screen.
 */
public class NotificationButton extends ItemHandler {

    /**
     * Filled once by the static initializer; the path checks and the static constants below read
     * entries from it by index.
     */
    private static final String[] strings;

    private final static String TITLE_KEY;
    private final static String SHOW_TEXT;
    private final static String ERROR_TITLE;

    private final static String SUFFIX;
    private final static Color HIGHLIGHT_COLOR;

    /**
     * Both delays are cast to long before being passed to Scheduler.schedule: 5E8 becomes
     * 500000000 for each blink step and 2e8 becomes 200000000 for each flash step.
     */
    private final static double BLINK_PERIOD = 5E8;
    private final static double FLASH_PERIOD = 2e8;
    /**
     * flash stops once flashCount exceeds this value, so a flash run ends on its seventh call
     * after six reschedules.
     */
    private final static int MAX_FLASHES = 5;
    private final static int DEFAULT_LEVEL = 2;

    /**
     * Volatile so the double-checked locking in getInstance hands a fully built object to other
     * threads.
     */
    private static volatile NotificationButton instance = null;
    private final static String TOOLTIP_KEY;
    private final static ImageIcon ACTIVE_ICON;
    private final static ImageIcon INACTIVE_ICON;
    public final static Dimension COLUMN_SIZE;
    public final static Dimension PANEL_SIZE;

    public final static int ROW_HEIGHT=35;
    private final static int SPACING=3;
    private final static int COLUMNS=6;
    /**
     * Shared counter for the ids given to items that arrive with a negative id; the first id
     * handed out is 0.
     */
    static final AtomicInteger nextId;
    /**
     * Reverse key order puts the highest, newest ids first when iterating, because ids come from
     * an increasing counter.
     */
    final Map<Integer, ItemView> items = new TreeMap<>(Collections.reverseOrder());
    /**
     * While true, the button shows the active icon and the blink task keeps rescheduling itself;
     * while false, the button settles on the inactive icon.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    final JButton button;
    private final Runnable blinkTask = this::blink;
    private final Runnable flashTask = this::flash;
    Dimension screenSize = new Dimension();
    static Dimension buttonSize;
    NotificationDialog dialog = null;

    JPopupMenu popupMenu = null;

    /**
     * Ids of items added but not yet seen; flash walks through them, and they are removed by value
     * when their items go.
     */
    private List<Integer> pendingIds = new ArrayList<>();
    String text = "";
    /**
     * flash toggles this once per run, so highlight alternates between the highlight colour and no
     * background.
     */
    private boolean highlighted = false;
    private int flashCount = 0;

    /**
     * The screen size must be set before computeSize, which divides it. buttonSize is static, so
     * this call sets the size that getSize and showPopup share.
     */
    private NotificationButton() {
        button = new JButton();
        button.setMaximumSize(COLUMN_SIZE);
        updateIcon();
        // A click first refreshes the icon if pending, then clears the flag, whose setter shows
        // the inactive icon and lets the blink chain end, and finally opens or closes the dialog.
        button.addActionListener(e -> {
            if (isPending()) {
                updateIcon();
            }
            setPending(false);
            toggleDialog();
        });
        screenSize.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        buttonSize = computeSize();
        // Report events may arrive on any thread, so each non-null message is added later on the
        // event thread; null messages are ignored.
        ReportBus.addListener(event -> {
            String message = event.getReport().getMessage();
            if (message != null)
                SwingUtilities.invokeLater(() -> addNew(message));
        });
    }


    /*
     * Offers to create the root, home and store source folders when they are missing.
     */
    public void checkPaths(AppContext3 context) {
        // The store comes from the current context; the passed context only supplies the parent
        // frame for warning dialogs.
        AppPaths paths = AppPaths.get();
        Store store = AppContext3.current().getStore();
        //  root path folder
        Path desktopPath = paths.getRootPath();
        File desktopFile = desktopPath.toFile();
        if (!desktopFile.exists()) {
            // The item text joins table entries around the missing path. Its action tries mkdirs,
            // logs and shows a warning if that fails, and then dismisses the item in either case.
            ItemView item = this.createFromArgs(new StringBuilder(strings[5]).append(desktopPath).append(strings[7]).toString(), (ActionListener) e -> {
                if (!desktopFile.mkdirs()) {
                    Log.log.error(new StringBuilder(strings[12]).append(desktopPath).toString());
                    JOptionPane.showMessageDialog(context.getFrame(), Messages.get(ERROR_TITLE) + "\n" + desktopPath, strings[4], JOptionPane.WARNING_MESSAGE);
                }
                this.dismissItem((ItemView) e.getSource());
            });
            // The item gets its icon and label and is added only when createFromArgs returned a
            // ButtonItem; a null or other item is dropped without notice.
            if (item instanceof ButtonItem) {
                ((ButtonItem) item).getButton().setIcon(IconLoader.load(strings[16], strings[11], 16));
                ((ButtonItem) item).getButton().setText(strings[6]);
                this.addItem(item);
            }
        }
        //  home path folder
        Path homePath = paths.getHomePath();
        // The home folder is checked only when it is a different path from the root, so one
        // missing folder yields one item, not two.
        if (!desktopPath.equals(homePath)) {
            File homeFile = homePath.toFile();
            if (!homeFile.exists()) {
                checkFolder(context, homeFile);
            }
        }
        //  store source folder
        if (store.getSource() != null && !store.getSource().getPath().toFile().exists()) {
            // Reached only when the store has a source whose path does not exist on disk; a store
            // without a source is skipped.
            checkFile(context, store);
        }
    }

    /**
     * Follows the same steps as the root check, for the store's source path: a button item that
     * creates the folder when clicked and warns if mkdirs fails.
     */
    private void checkFile(AppContext3 context, Store store) {
        File storePath = store.getSource().getPath().toFile();
        ItemView item = this.createFromArgs(new StringBuilder(strings[14]).append(storePath.getPath()).append(SUFFIX).toString(), (ActionListener) e -> {
            if (!storePath.mkdirs()) {
                Log.log.error(new StringBuilder(strings[4]).append(storePath.toPath()).toString());
                JOptionPane.showMessageDialog(context.getFrame(), Messages.get(ERROR_TITLE) + "\n" + storePath.toPath(), strings[1], JOptionPane.WARNING_MESSAGE);
            }
            this.dismissItem((ItemView)e.getSource());
        });
        if (item instanceof ButtonItem) {
            ((ButtonItem) item).getButton().setIcon(IconLoader.load(strings[2], strings[15], 16));
            ((ButtonItem) item).getButton().setText(SHOW_TEXT);
            this.addItem(item);
        }
    }

    private void checkFolder(AppContext3 context, File homeFile) {
        ItemView item = createFromArgs(new StringBuilder(strings[13]).append(homeFile.getPath()).append(SUFFIX).toString(), (ActionListener) e -> {
            if (!homeFile.mkdirs()) {
                Log.log.error(new StringBuilder(strings[4]).append(homeFile.toPath()).toString());
                JOptionPane.showMessageDialog(context.getFrame(), Messages.get(ERROR_TITLE) + "\n" + homeFile.toPath(), strings[3], JOptionPane.WARNING_MESSAGE);
            }
            this.dismissItem((ItemView)e.getSource());
        });
        if (item instanceof ButtonItem) {
            ((ButtonItem) item).getButton().setIcon(IconLoader.load(strings[2], strings[15], 16));
            ((ButtonItem) item).getButton().setText(SHOW_TEXT);
            this.addItem(item);
        }
    }

    /**
     * The width is the larger of twelve button widths (six columns, doubled) and a sixth of the
     * screen width; the height is a third of the screen height. For a 20 px button on a 1920x1080
     * screen, the width is max(240, 320) = 320 and the height is 1080 / 3 = 360.
     */
    final Dimension computeSize() {
        return new Dimension(Math.max((int) button.getPreferredSize().getWidth() * COLUMNS * 2, (int) screenSize.getWidth() / (COLUMNS)), (int) screenSize.getHeight() / (COLUMNS / 2));
    }

    private synchronized NotificationDialog createDialog() {
        return new NotificationDialog(this);
    }

    /**
     * The first test skips the lock once the instance exists; the second test inside the lock
     * keeps two threads from both constructing one.
     */
    public static NotificationButton getInstance() {
        if (instance == null) {
            synchronized (NotificationButton.class) {
                if (instance == null)
                    instance = new NotificationButton();
            }
        }
        return instance;
    }

    public JButton getButton() {
        return button;
    }

    @Override
    public ItemView createItem (Notifiable source, Object...parameters) {
        return addItem(source.create(this, parameters));
    }

    /**
     * An item with a negative id gets a fresh id. An item whose id is already stored replaces the
     * old entry in place, which is how replaceItem and replaceWith update an entry. Each id is
     * queued as pending only once, and setting the flag starts the blinking. A null item adds
     * nothing, but the dialog is still refreshed and null is returned.
     */
    @Override
    public ItemView addItem (ItemView item) {
        if (item != null) {
            if (item.getId() < 0) {
                item.setId(nextId());
            }
            if (this.items.containsKey(item.getId())) {
                this.items.replace(item.getId(), item);
            } else {
                this.items.put(item.getId(), item);
            }
            if (!this.pendingIds.contains(item.getId()))
                pendingIds.add(item.getId());
            setPending(true);
            updateIcon();
        }
        refresh();
        return item;
    }

    /**
     * While a popup is open and force is false, the call only closes the popup and leaves the item
     * in place; with force, the popup is hidden and the removal goes on.
     */
    @Override
    public void removeItem (ItemView dismissed, boolean force) {
        if (this.popupMenu != null && !force) {
            this.popupMenu.hide();
            this.popupMenu = null;
            return;
        } else if (force && this.popupMenu != null) {
            this.popupMenu.hide();
        }
        this.items.remove(dismissed.getId());
        // Removal goes through indexOf and a list position, so the id is matched as a value and
        // not read as an index.
        if (this.pendingIds.contains(dismissed.getId()))
            this.pendingIds.remove(this.pendingIds.indexOf(dismissed.getId()));
        // An empty map always ends the pending state; when ids for missing items are still listed,
        // they are kept here and the dialog is refreshed.
        if (this.items.isEmpty() && !this.pendingIds.isEmpty()) {
            setPending(false);
            refresh();
            return;
        }
        if (this.items.isEmpty()) {
            this.pendingIds.clear();
            setPending(false);
        }
        refresh();
    }
    /**
     * Follows the same steps as removeItem without the force option. An open popup is only closed
     * and the call returns, so the first dismiss after a popup appears closes it and a second one
     * removes the item.
     */
    @Override
    public void dismissItem (ItemView dismissed) {
        if (this.popupMenu != null) {
            this.popupMenu.hide();
            this.popupMenu = null;
            return;
        }
        this.items.remove(dismissed.getId());
        if (this.pendingIds.contains(dismissed.getId()))
            this.pendingIds.remove(this.pendingIds.indexOf(dismissed.getId()));
        if (this.items.isEmpty() && !this.pendingIds.isEmpty()) {
            setPending(false);
            refresh();
            return;
        }
        if (this.items.isEmpty()) {
            this.pendingIds.clear();
            setPending(false);
        }
        refresh();
    }
    /**
     * Pushes the current text to the open dialog; with no dialog, nothing happens.
     */
    @Override
    public void refresh() {
        if (this.dialog != null) {
            this.dialog.update(this.text);
        }
    }

    public void lookupItem (int itemId) {
        ItemView item = this.items.get(itemId);
    }

    public void addMouseHandler (final MainPanel panel) {
        if (panel != null)
            panel.addMouseListener(new MouseHandler(this));
    }

    /**
     * One shared listener is attached to every document, so any mouse press in a document closes
     * the dialog.
     */
    public void registerListeners (Iterable<Document5> documents) {
        ContentProvider menuHide = ev -> {
            if (ev.getType() == EventType.EVT_TYPE_MOUSE_PRESSED) {
                hideDialog();
            }
        };
        for (Document5 doc : documents) {
            doc.addListener(menuHide);
        }
    }

    /**
     * The reference is dropped even when no frame exists, so the next toggle or show builds a new
     * dialog.
     */
    final synchronized void hideDialog() {
        if (dialog != null && dialog.frame != null) {
            dialog.frame.setVisible(false);
        }
        dialog = null;
    }

    /**
     * Reuses the open dialog, creating one first if needed, and makes its panel visible.
     */
    public synchronized void showDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.panel.setVisible(true);
    }

    /**
     * A click closes an open dialog. Otherwise it closes any hover popup first and creates a new
     * dialog, without the panel visibility call that showDialog makes.
     */
    private synchronized void toggleDialog () {
        if (dialog != null) {
            hideDialog();
            return;
        }
        if (popupMenu != null) {
            this.popupMenu.hide();
            this.popupMenu = null;
        }
        dialog = createDialog();
    }

    private static int nextId() {
        return nextId.getAndIncrement();
    }

    @Override
    public ActionListener createListener(ItemView itemView) {
        // Each listener dismisses the item it was made for, so while a popup is open the first
        // click only closes that popup.
        return ev -> dismissItem(itemView);
    }
    /**
     * Does nothing while the dialog is open or when there is no visible application frame. An
     * older popup has its reference cleared first and is then hidden later on the event thread.
     */
    @Override
    public void showPopup(ItemView item) {
        if (dialog != null)
            return;
        if (this.popupMenu != null) {
            JPopupMenu menu = this.popupMenu;
            this.popupMenu = null;
            SwingUtilities.invokeLater(() -> menu.setVisible(false));
        }
        AppContext3 context = AppContext3.current();
        if (context == null) {
            return;
        }
        JFrame appFrame = context.getFrame();
        if (appFrame != null && appFrame.isVisible()) {
            DisplayMode.HOVER.setWidth((int) this.getSize().getWidth());
            Component comp = item.getComponent(DisplayMode.HOVER);
            int width = (int) buttonSize.getWidth();
            int height = comp.getPreferredSize().height;
            Dimension buttonDim = button.getPreferredSize();
            Box panel = Box.createVerticalBox();
            panel.add(comp);
            panel.setMinimumSize(new Dimension(width, 15));
            panel.setMaximumSize(new Dimension(width, 200));
            Dimension dim = panel.getPreferredSize();
            panel.setPreferredSize(new Dimension(width, dim.height));
            // The popup is as wide as buttonSize and lines up its right edge with the button's.
            // With a 40 px button and a 320 px width, x = 40 - 320 = -280, and y is minus the
            // panel's preferred height, so the popup opens above the button.
            int x = button.getWidth() - width;
            int y = -dim.height;

            this.popupMenu = new ContextMenu(this);
            popupMenu.add(panel);
            popupMenu.show(button, x, y);
        }
    }

    /**
     * When pending, shows the active icon and schedules the blink task only if Scheduler.find
     * reports none queued, so repeated calls do not stack blink chains.
     */
    private void updateIcon() {
        if (!isPending()) {
            button.setIcon(INACTIVE_ICON);
            button.repaint();
            button.revalidate();
            return;
        }
        button.setIcon(ACTIVE_ICON);
        if (Scheduler.find(blinkTask) == null) {
            Scheduler.schedule(blinkTask, (long) BLINK_PERIOD, 0);
        }
        button.repaint();
        button.revalidate();
    }

    /**
     * While pending, alternates the two icons and reschedules itself each step; once the flag is
     * false, it sets the inactive icon and stops rescheduling.
     */
    private void blink() {
        if (isPending() && button.getIcon() == INACTIVE_ICON) {
            button.setIcon(ACTIVE_ICON);
        } else {
            button.setIcon(INACTIVE_ICON);
        }
        // reschedule while pending
        if (isPending()) {
            Scheduler.schedule(blinkTask, (long) BLINK_PERIOD, 0);
        }
    }

    /**
     * Works on a copy of the pending ids, so clearing the list below does not disturb the loop. A
     * pending id with no item ends the run without toggling or rescheduling.
     */
    private void flash() {
        List<Integer> ids = new CopyOnWriteArrayList<>(this.pendingIds);
        for (int id : ids) {
            ItemView item = this.items.get(id);
            if (item == null) {
                return;
            }
            Component comp = item.getComponent(DisplayMode.LIST);
            if (!ids.isEmpty())
                highlight(comp);
        }
        this.highlighted = !this.highlighted;
        // When nothing is pending or the count has passed the limit, this resets the backgrounds,
        // empties the pending list and restarts the count; otherwise the task queues itself again.
        if (this.pendingIds.isEmpty() || this.flashCount > MAX_FLASHES) {
            for (int id : ids) {
                Component comp = items.get(id).getComponent(DisplayMode.LIST);
                if (comp instanceof JPanel) {
                    ((JPanel) comp).setBackground(null);
                    continue;
                }
            }
            this.pendingIds.clear();
            this.flashCount = 0;
            return;
        }
        Scheduler.schedule(flashTask, (long) FLASH_PERIOD, 0);
        this.flashCount++;
    }

    /**
     * Only JPanel components change. With highlighted true the background is reset, otherwise it
     * is set to HIGHLIGHT_COLOR, and because flash toggles the flag after each pass, the colour
     * alternates.
     */
    private void highlight(Component comp) {
        if (this.highlighted && (comp instanceof JPanel)) {
            ((JPanel) comp).setBackground(null);
            comp.revalidate();
            comp.repaint();
            return;
        }
        if (!(comp instanceof JPanel))
            return;
        ((JPanel) comp).setBackground(HIGHLIGHT_COLOR);
        comp.revalidate();
        comp.repaint();
    }

    private boolean isPending() {
        return pending.get();
    }

    /**
     * Every change of the flag repaints the icon, which is what starts or ends the blink cycle.
     */
    private void setPending(boolean value) {
        pending.set(value);
        updateIcon();
    }

    /**
     * The first NotificationType, in declaration order, whose matches accepts the parameters
     * builds the item. With no parameters or no match, an error is logged and null is returned,
     * which addItem treats as nothing to add.
     */
    @Override
    public @Nullable2 ItemView createFromArgs(Object... parameters) {
        ItemView item = null;
        if (parameters.length != 0) {
            for (NotificationType type : NotificationType.values()) {
                if (type.matches(parameters)) {
                    item = type.create(this, parameters);
                    return item;
                }
            }
        }
        Log.log.error(strings[8]);
        return null;
    }

    @Override
    public ItemView createFromSpec(ItemSpec spec, Document3 currentDocument) {
        return ItemFactory.create(AppContext3.current(), spec, currentDocument);
    }

    @Override
    public @NonNull ItemView createButtonItem(String title, String icon, String text, ActionListener listener) {
        ButtonItem button = new ButtonItem(this);
        button.setTooltip(icon);
        button.setTitle(title);
        button.setText(text);
        button.setListener(listener);
        return button;
    }

    @Override
    public ItemView addNew(Object...parameters) {
        return this.addItem(this.createFromArgs(parameters));
    }
    /**
     * The new item takes the old id, so addItem overwrites the entry in place; if creation fails,
     * nothing is replaced and the dialog is only refreshed.
     */
    @Override
    public ItemView replaceItem(ItemView old, Object...parameters) {
        ItemView item = this.createFromArgs(parameters);
        if (item != null)
            item.setId(old.getId());
        return this.addItem(item);
    }
    /**
     * Replaces an entry in place the same way, for an item that is already built.
     */
    @Override
    public ItemView replaceWith(ItemView orig, ItemView msg) {
        msg.setId(orig.getId());
        return this.addItem(msg);
    }

    @Override
    public Dimension getSize() {
        return buttonSize;
    }

    /**
     * The message's string form becomes the item parameter. A modal call also opens the hover
     * popup for the item, which showPopup skips while the dialog is open.
     */
    public static void showNotification (@NonNull Messages message, boolean isModal) {
        NotificationButton button = NotificationButton.getInstance();
        ItemView item = button.addNew(message.toString());
        if (isModal)
            button.showPopup(item);
    }

    // decodes the string table, then sets up the constants built from it
    static {
        // Reads the data as length-prefixed chunks. Each chunk starts one place after pos, and
        // each of its chars is XORed with key ^ mask, where the mask cycles through seven values
        // by position modulo 7. The char after a chunk gives the next chunk's length. When the
        // first data runs out, the loop restarts once on a second data with its own key and start
        // length, then stops; the results are interned in order.
        final String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0018';
        int pos = -1;
        int key = 105;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0014';
            pos = -1;
            key = 94;
            lastBlock = true;
        }
        strings = decoded;
        TITLE_KEY = NotificationButton.strings[15];
        TOOLTIP_KEY = NotificationButton.strings[2];
        SHOW_TEXT = NotificationButton.strings[9];
        ERROR_TITLE = NotificationButton.strings[4];
        SUFFIX = NotificationButton.strings[0];
        // The channel sums come to 159, 204 and 255.
        HIGHLIGHT_COLOR = new Color(150 + 9, 140 + 64, 200 + 55);
        NotificationButton.instance = null;
        ACTIVE_ICON = IconLoader.load(NotificationButton.strings[2], NotificationButton.strings[17], 32);
        INACTIVE_ICON = IconLoader.load(NotificationButton.strings[2], NotificationButton.strings[10], 32);
        COLUMN_SIZE = new Dimension(40, Integer.MAX_VALUE);
        PANEL_SIZE = new Dimension(Integer.MAX_VALUE, 250);
        // Set last in the static block, so the first id handed out is 0.
        nextId = new AtomicInteger(0);
    }
}
