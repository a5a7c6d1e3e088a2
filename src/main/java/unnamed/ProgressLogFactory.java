package unnamed;

/** Makes the logs of tasks, each shown as a notification of the main window's notification button. */
public class ProgressLogFactory {

    /** A log for the task of the title, shown from now on. */
    public static ProgressLog create(String title) {
        NotificationButton button = NotificationButton.getInstance();
        ProgressLog log = new ProgressLog(button);
        // The log is added to the button before start, which shows it through the button.
        button.addItem(log);
        log.setTitle(title);
        log.start();
        return log;
    }
}
