package unnamed;

/** The log of a running task: its lines go to the program's log, the last one and the progress to its notification. */
public class ProgressLog extends ProgressNotification {

    public ProgressLog(NotificationButton handler) {
        super(handler);
    }

    @Override
    public void log(LogLevel level, String text) {
        super.log(level, text);
        // The parent logs and keeps the line first; then it becomes the notification's message.
        setMessage(text);
    }

    public void info(String text) {
        log(LogLevel.INFO, text);
    }

    public void warn(String text) {
        // Warnings go to the log directly and are not kept among the lines.
        Log.log.warn(text);
        setMessage(text);
    }

    /** A line of detail for the channel. */
    public void detail(LogChannel channel, Messages message) {
        // Details go only to the debug log, never to the notification.
        Log.log.debug(channel + ": " + message.getText());
    }

    /** The share done, in percent. */
    public void reportProgress(Float percent) {
        // Per cent becomes a share: 50 becomes 0.5.
        setProgress(percent / 100f);
    }

    /** Ends the task: its notification is removed, at once where force is set. */
    public void close(boolean force) {
        if (handler != null)
            handler.removeItem(this, force);
    }
}
