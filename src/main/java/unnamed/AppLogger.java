package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's logger, by the name some of its windows use. */
public class AppLogger {

	/**
	 * The same object as Log.log, so both names write to one logger.
	 */
	public static final Logger log = Log.log;
}
