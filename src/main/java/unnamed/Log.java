package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public class Log {

	public static final Logger log = LogManager.getLogger("unnamed");
	public static final Logger LOGGER = log;
	public static final Logger logger = log;

	public static final Level debugLevel = Level.DEBUG;

	/** The folder that holds the log files. */
	public static final File logLocation = new File(System.getProperty("user.home"), ".unnamed/logs");

	/** When the step being timed began, in milliseconds. */
	public static long startTime = currentTime();
	private static final AtomicLong lastId = new AtomicLong();

	/** The newest log files of the folder, at most count of them, newest first. */
	public static File[] listRecent(File folder, int count) {
		// Only files whose names end in .log count; listFiles gives null when the folder is
		// missing or cannot be read.
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".log"));
		if (files == null)
			return new File[0];
		// Newest first by last-modified time, so the copy below keeps the newest ones.
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		// A count above the number of files returns them all; a negative count throws.
		return Arrays.copyOf(files, Math.min(count, files.length));
	}

	/** Returns the throwable with its stack trace as text. */
	public static String format(Throwable t) {
		// A null throwable gives an empty text rather than an exception.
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

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/** Logs the time passed since the start, under the label. */
	public static void logElapsed(String label, long start) {
		// The start must come from currentTime: a start of 1000 read at 1250 logs the label
		// followed by 250 ms.
		log.info(label + " " + (currentTime() - start) + " ms");
	}

	public static void info(String message) {
		log.info(message);
	}

	/** Configures logging from the log4j configuration file at the location. */
	public static void configure(String location) {
		// A relative location is resolved against the working directory.
		Configurator.reconfigure(new File(location).toURI());
	}

	/** A number not handed out before in this run, for names that must differ. */
	public static long nextId() {
		// Atomic, so two threads never get the same number; the first one handed out is 1.
		return lastId.incrementAndGet();
	}
}
