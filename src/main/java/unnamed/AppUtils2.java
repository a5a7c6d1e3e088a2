package unnamed;

import java.util.Locale;

public class AppUtils2 {

	/** The language code of the default locale, such as "en". */
	public static String getDefaultCode() {
		return Locale.getDefault().getLanguage();
	}
}
