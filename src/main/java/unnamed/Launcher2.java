/*
 * Opens a new TimerFrame when run, logging any exception at debug level instead of letting it
 * escape.
 */
package unnamed;

class Launcher2 implements Runnable {

	public void run() {
		try {
			TimerFrame frame = new TimerFrame(null, null, "");
			frame.setVisible(true);
		} 
		catch(Exception e) {
			Log.log.debug( Log.format(e));
		}
	}
}
