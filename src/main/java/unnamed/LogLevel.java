package unnamed;

import org.apache.logging.log4j.Level;

/** How weighty a line of a task's log is. */
public enum LogLevel {
	/**
	 * Each constant is tied to one log4j level, fixed when it is made.
	 */
	INFO(Level.INFO), ERROR(Level.ERROR);

	private final Level level;

	LogLevel(Level level) {
		this.level = level;
	}

	/** The level the line is logged at. */
	public Level getLevel() {
		return level;
	}
}
