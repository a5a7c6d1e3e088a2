/*
 * Drives a progress notification from a monitor. The test writes progress into the monitor, lets
 * the Swing event thread catch up, reads the bar, then clicks the button and checks the cancel
 * flag, which setting a new message clears again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A job's progress is shown as it is written, and the notification's button cancels the job. */
class ProgressMonitorCancelTest {

	/**
	 * Only the panel's direct children are searched; the first one of the type is returned, or
	 * null if there is none.
	 */
	private static <T> T find(Container panel, Class<T> type) {
		for (Component c : panel.getComponents())
			if (type.isInstance(c))
				return type.cast(c);
		return null;
	}

	@Test
	void notificationShowsTheProgressAndItsButtonCancelsTheJob() throws Exception {
		ProgressMonitor monitor = new ProgressMonitor();
		ProgressMonitor.setMessage(monitor, "fitting");
		ProgressNotification view = new ProgressNotification(null);
		view.follow(monitor);
		Container panel = (Container) view.getComponent(DisplayMode.values()[0]);

		// A first value of 0.5 appears as 50 on the bar.
		monitor.accept(0.5f, 0.25f);
		// Waiting for an empty task lets any updates already queued on the event thread finish
		// before the bar is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(50, find(panel, JProgressBar.class).getValue());
		assertFalse(ProgressMonitor.isCancelled(monitor));

		find(panel, JButton.class).doClick();
		assertTrue(ProgressMonitor.isCancelled(monitor), "the fitting's checks now hold");

		// Setting a new message clears the cancel flag, so the shared monitor serves the next job
		// uncancelled.
		ProgressMonitor.setMessage(monitor, "next fitting");
		assertFalse(ProgressMonitor.isCancelled(monitor), "a new job of the shared monitor starts uncancelled");
	}
}
