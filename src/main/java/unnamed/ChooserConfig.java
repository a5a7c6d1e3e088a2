package unnamed;

import java.nio.file.Path;

public class ChooserConfig {

	/** The path with '/' between its names, as class path resources are named. */
	public static String toPathString(Path path) {
		if (path == null) {
			return null;
		}
		// An absolute path keeps only a leading '/', so the root's own name, such as a drive, is
		// dropped.
		StringBuilder text = new StringBuilder(path.isAbsolute() ? "/" : "");
		for (int i = 0; i < path.getNameCount(); i++) {
			if (i > 0) {
				text.append('/');
			}
			text.append(path.getName(i));
		}
		return text.toString();
	}
}
