package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Facts about the machine the program runs on. */
public class SystemInfo {

	/** The name of this machine. */
	public static String getHostId() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException x) {
			// Falls back to the HOSTNAME variable, and to localhost where that isn't set.
			return System.getenv().getOrDefault("HOSTNAME", "localhost");
		}
	}
}
