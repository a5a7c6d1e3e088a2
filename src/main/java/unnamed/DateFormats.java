package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

	/** The format that dates are written in, as the build date is. */
	public static java.text.DateFormat getFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/** The time now, as written into exported files. */
	public static String timestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
