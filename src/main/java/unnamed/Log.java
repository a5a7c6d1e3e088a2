package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log {

	public static final Logger log = LogManager.getLogger("unnamed");

	/** Returns the throwable with its stack trace as text. */
	public static String format(Throwable t) {
		if (t == null)
			return "";
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
