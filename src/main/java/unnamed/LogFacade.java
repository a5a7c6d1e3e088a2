package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's log, under the name some classes use. */
public class LogFacade {

	/**
	 * The same logger object as Log.log, so its configuration applies here too.
	 */
	public static final Logger log = Log.log;
}
