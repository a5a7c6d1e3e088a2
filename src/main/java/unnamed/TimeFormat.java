package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {

	/** The date written with the SimpleDateFormat pattern. */
	public static String format(Date date, String pattern) {
		// A new formatter each call, because SimpleDateFormat must not be shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}
}
