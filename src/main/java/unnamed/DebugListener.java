package unnamed;

/** Writes what debug mode shows of the option store to the log when it is bound to a view. */
public class DebugListener {

	/**
	 * Logs only once, when constructed, at debug level.
	 */
	public DebugListener(DebugModel model, AppContext2 context) {
		Log.log.debug(context.getTitle() + ": " + model);
	}
}
