package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

public class AppUtils2 {

	/** The language code of the default locale, such as "en". */
	public static String getDefaultCode() {
		return Locale.getDefault().getLanguage();
	}

	/** The file of the name in the folder, the folder made when missing. */
	public static File resolveFile(Path folder, String name) {
		// The mkdirs result is not checked; the file returned may lie in a folder that could not
		// be made.
		folder.toFile().mkdirs();
		return folder.resolve(name).toFile();
	}
}
