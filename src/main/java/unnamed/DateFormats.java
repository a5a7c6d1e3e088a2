package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

	/** The format that dates are written in, as the build date is. */
	public static DateFormat getFormat() {
		// A new format on every call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/** The time now, as written into exported files. */
	public static String timestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The time of day of the moment, in milliseconds, as HH:mm:ss. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
	}

	/** The time passed since the moment, in milliseconds, as h:mm:ss. */
	public static String formatDuration(long start) {
		// A start in the future counts as no time passed.
		long seconds = Math.max(0, System.currentTimeMillis() - start) / 1000;
		// Hours do not wrap at a day: 90061 seconds gives "25:01:01".
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
