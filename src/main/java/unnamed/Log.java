package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log {

	public static final Logger log = LogManager.getLogger("unnamed");
	public static final Logger LOGGER = log;
	public static final Logger logger = log;

	/** Returns the throwable with its stack trace as text. */
	public static String format(Throwable t) {
		if (t == null)
			return "";
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	public static String describe(Throwable t) {
		return format(t);
	}

	public static String stackTrace(Throwable t) {
		return format(t);
	}

	public static String getStackTrace(Throwable t) {
		return format(t);
	}

	public static String stackTraceOf(Throwable t) {
		return format(t);
	}

	public static String stackTraceString(Throwable t) {
		return format(t);
	}

	public static String formatException(Throwable t) {
		return format(t);
	}
}
