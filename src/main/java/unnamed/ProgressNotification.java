/*
 * Keeps a task's title, message and progress share, and draws them into one panel per display
 * mode. Each panel holds a title label, a progress bar, the message and, while a monitor is
 * followed, a cancel button. Every setter stores its value and queues a redraw on the Swing event
 * thread. Log lines go to the program's log and are also kept with their level for getText and
 * getMessages. follow ties the notification to a ProgressMonitor, copying its message and progress
 * on each change and leaving the NotificationButton once the monitor closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.Level;

/** A notification that shows the progress of a running task. */
public class ProgressNotification extends ItemView {

    private final Map<DisplayMode, JPanel> components = new EnumMap<>(DisplayMode.class);
    private String title = "";
    private String message = "";
    private float progress;
    private ProgressMonitor monitor;

    /**
     * Copy-on-write, so lines can be added while getText or getMessages is iterating them.
     */
    private final List<Map.Entry<Level, String>> lines = new CopyOnWriteArrayList<>();

    public ProgressNotification(NotificationButton handler) {
        super(handler);
    }

    public void setTitle(String title) {
        this.title = title;
        update();
    }

    /** The share done, from 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
        update();
    }

    public void setMessage(String message) {
        this.message = message;
        update();
    }

    /** Writes the line to the program's log at the level, and keeps it. */
    public void log(LogLevel level, String text) {
        Log.log.log(level.getLevel(), text);
        lines.add(new AbstractMap.SimpleEntry<>(level.getLevel(), text));
    }

    public void log(String text) {
        log(LogLevel.INFO, text);
    }

    /** The lines kept, one a line. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Level, String> line : lines)
            text.append(line.getValue()).append('\n');
        return text.toString();
    }

    /** The lines kept at the level. */
    public List<String> getMessages(Level level) {
        List<String> found = new ArrayList<>();
        for (Map.Entry<Level, String> line : lines)
            if (line.getKey() == level)
                found.add(line.getValue());
        return found;
    }

    /**
     * Shows the job of the monitor: its message and progress as they change, with a button that cancels it; the
     * notification goes when the job closes.
     */
    public void follow(ProgressMonitor monitor) {
        this.monitor = monitor;
        monitor.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                message = monitor.getMessage();
                progress = monitor.getProgress();
                update();
                // Once the monitor is closed, the listener unregisters itself so later monitor
                // events no longer reach it, and the item is removed with force set.
                if (monitor.isClosed()) {
                    monitor.removeChangeListener(this);
                    if (handler instanceof NotificationButton) {
                        ((NotificationButton) handler).removeItem(ProgressNotification.this, true);
                    }
                }
            }
        });
        // Takes the current message at once rather than waiting for the first change event.
        message = monitor.getMessage();
        if (handler != null) {
            start();
        }
    }

    /** Sets the progress to zero and shows the notification. */
    public void start() {
        setProgress(0f);
        // This is queued after the redraw that setProgress queued, so the panels are refreshed
        // before the popup shows.
        SwingUtilities.invokeLater(() -> handler.showPopup(this));
    }

    @Override
    public Component getComponent(DisplayMode mode) {
        // Creates one panel per mode on first request and reuses it afterwards. The panel is
        // refilled on every call, so it always shows the current values.
        JPanel panel = components.computeIfAbsent(mode, m -> new JPanel(new BorderLayout()));
        fill(panel);
        return panel;
    }

    private void update() {
        // Redraws only the panels already requested through getComponent. Before that, values are
        // just stored.
        SwingUtilities.invokeLater(() -> components.values().forEach(this::fill));
    }

    private void fill(JPanel panel) {
        panel.removeAll();
        JProgressBar bar = new JProgressBar(0, 100);
        // Converts the 0 to 1 share into a whole percentage, so 0.456 shows as 46.
        bar.setValue(Math.round(progress * 100));
        bar.setStringPainted(true);
        panel.add(new JLabel(title), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(new JLabel(message), BorderLayout.SOUTH);
        if (monitor != null) {
            JButton cancel = new JButton(Messages.get("Cancel"));
            // The button is greyed out once the monitor is cancelled. A later
            // ProgressMonitor.setMessage clears the flag, so the next redraw enables the button
            // again.
            cancel.setEnabled(!ProgressMonitor.isCancelled(monitor));
            cancel.addActionListener(e -> monitor.cancel());
            panel.add(cancel, BorderLayout.EAST);
        }
        panel.revalidate();
        panel.repaint();
    }
}
