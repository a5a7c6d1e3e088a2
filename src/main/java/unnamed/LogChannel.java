package unnamed;

/** Where the details of a task's log go: DEFAULT, the task's own log. */
public enum LogChannel {
	/**
	 * The only channel, so a task's details always go to its own log.
	 */
	DEFAULT
}
