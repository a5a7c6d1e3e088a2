package unnamed;

import java.awt.Graphics;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * The document being worked on; the last one opened is the current one. As the content of a document dockable it
 * shows one file, with a view mode, a grid and a scale, and keeps the history of the files shown for undo and redo.
 * Stand-in for the renderer's view of the file: it draws the file's name and location as text.
 */
public class DocumentSession extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The session constructed last becomes current. deactivate clears this only if it is still the
     * current one.
     */
    private static DocumentSession current;

    private final ColorSettings colorSettings = new ColorSettings(this);

    /**
     * Copy-on-write, so a listener may remove itself while fire is looping over the list.
     */
    private final List<ContentProvider> listeners = new CopyOnWriteArrayList<>();
    private final Deque<Document4> undoItems = new ArrayDeque<>();
    private final Deque<Document4> redoItems = new ArrayDeque<>();
    private Document4 item;
    private ViewMode2 viewMode = ViewMode2.DEFAULT;
    private boolean gridVisible;
    private boolean manualScale;
    private boolean shown;

    public DocumentSession() {
        current = this;
    }

    /** The current document, or null while none is open. */
    public static DocumentSession getCurrent() {
        return current;
    }

    public ColorSettings getColorSettings() {
        return colorSettings;
    }

    public void addListener(ContentProvider listener) {
        listeners.add(listener);
    }

    public void removeListener(ContentProvider listener) {
        listeners.remove(listener);
    }

    private void fire(EventType type) {
        ModelEvent event = new ModelEvent(type);
        for (ContentProvider listener : listeners)
            listener.onEvent(event);
    }

    /** The name the session is shown under. */
    public String getLabel() {
        return getName() != null ? getName() : "";
    }

    public Document4 getItem() {
        return item;
    }

    /** Shows the file; the one shown before can be brought back by undo. */
    public void setItem(Document4 newItem) {
        // Identity check. Showing the same item again adds no history and fires no events.
        if (newItem == item)
            return;
        // No item is shown yet, so the first file leaves the undo history empty.
        if (item != null)
            undoItems.push(item);
        // A new file drops the redo history, since it no longer follows from the current one.
        redoItems.clear();
        show(newItem);
    }

    private void show(Document4 newItem) {
        item = newItem;
        repaint();
        fire(EventType.EVT_TYPE_HISTORY_CHANGE);
        fire(EventType.EVT_TYPE_IMAGE_OK);
    }

    public void undo() {
        if (undoItems.isEmpty())
            return;
        // The current file goes onto redo before the pop, so redo brings it back.
        if (item != null)
            redoItems.push(item);
        show(undoItems.pop());
    }

    public void redo() {
        if (redoItems.isEmpty())
            return;
        if (item != null)
            undoItems.push(item);
        show(redoItems.pop());
    }

    /** The names of the files that undo brings back, the next first. */
    public String[] getUndoNames() {
        // An ArrayDeque streams from its head, so the most recently pushed file comes first.
        return undoItems.stream().map(Document4::getName).toArray(String[]::new);
    }

    public String[] getRedoNames() {
        return redoItems.stream().map(Document4::getName).toArray(String[]::new);
    }

    /** Whether the user has a licence to change what is shown. */
    public boolean isAuthenticated() {
        return Edition.getCurrent() != ActivationState.NONE;
    }

    /** A session whose file cannot be written is read only. */
    public boolean isReadOnly() {
        // With no file shown, the session is not read only.
        return item != null && !Files.isWritable(item.getLocation());
    }

    public ViewMode2 getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode2 viewMode) {
        this.viewMode = viewMode;
        repaint();
        fire(EventType.EVT_TYPE_FINISHED);
    }

    public boolean isGridVisible() {
        return gridVisible;
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
        repaint();
    }

    public boolean isManualScale() {
        return manualScale;
    }

    public void setManualScale(boolean manualScale) {
        this.manualScale = manualScale;
        repaint();
    }

    /** Draws the file shown as text: its name and where it is kept. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (item != null)
            g.drawString(item.getName() + " " + item.getLocation(), 10, 20);
    }

    /** Loads the file shown anew. */
    public void runUtility() {
        // Repaints and fires the events again for the same file without touching the history.
        show(item);
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /** Stops showing: the file is let go of, and the session is no longer the current one. */
    public void deactivate() {
        // The undo and redo histories are kept.
        item = null;
        if (current == this)
            current = null;
        repaint();
    }

    /** Reads the view mode, grid, scale and whether it is shown from the element's attributes. */
    public void loadFromXml(Element element, EventSource source) {
        if (element.hasAttribute("viewMode"))
            viewMode = ViewMode2.valueOf(element.getAttribute("viewMode"));
        // parseBoolean is false for anything but "true" in any case, so a missing attribute turns
        // the setting off.
        gridVisible = Boolean.parseBoolean(element.getAttribute("grid"));
        manualScale = Boolean.parseBoolean(element.getAttribute("manualScale"));
        shown = Boolean.parseBoolean(element.getAttribute("shown"));
        // Fired once, after all four settings are read.
        fire(EventType.EVT_TYPE_FINISHED);
    }
}
