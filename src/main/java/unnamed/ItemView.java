package unnamed;

import java.awt.Component;

/** One notification: it has an id in its handler and a component for each display mode. */
public abstract class ItemView {

    protected final ItemHandler handler;
    /**
     * -1 until setId gives the item an id.
     */
    private int id = -1;

    protected ItemView(ItemHandler handler) {
        this.handler = handler;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public abstract Component getComponent(DisplayMode mode);

    /** Logs a line of the task the item stands for. */
    public void log(LogLevel level, String text) {
        Log.log.log(level.getLevel(), text);
    }

    public void message(Messages message) {
        log(LogLevel.INFO, message.getText());
    }

    public void error(Exception e) {
        // An error is logged as the text of its description, not thrown.
        log(LogLevel.ERROR, Log.describe(e));
    }
}
