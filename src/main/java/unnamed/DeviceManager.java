package unnamed;

/**
 * Stand-in for the program's device layer (the measuring devices that the desktop program drives): no device is
 * attached here, so starting its controller only logs that.
 */
public class DeviceManager {

	/**
	 * One shared instance, made when the class loads; its controller is also made only once.
	 */
	public static final DeviceManager instance = new DeviceManager();

	private final Controller controller = new Controller();

	public Controller getController() {
		return controller;
	}

	public static class Controller {

		public void start() {
			Log.log.info("Device controller started; no device is attached.");
		}
	}
}
