package unnamed;

/** Starts the schedule dialog on a new main frame with an empty schedule. */
class LauncherTask implements Runnable {

	public void run() {
		try {
			Document2 schedule = new Document2();
			schedule.setName("");
			ScheduleDialog frame = new ScheduleDialog("", new MainFrame(), schedule);
			// The UI is built before the frame is shown.
			frame.buildUi();
			frame.setVisible(true);
		}
		catch(Exception e) {
			// Any failure is logged at debug level, not thrown.
			Log.log.debug(Log.format(e));
		}
	}
}
