package unnamed;

import java.io.File;

public class FileChecker {

	/** Whether the file can be kept: an existing file that can be read, or a new one in an existing folder. */
	public static boolean isValidFile(File file) {
		if (file.exists()) {
			return file.isFile() && file.canRead();
		}
		// Made absolute first, so a bare name is checked against the current folder instead of a
		// null parent.
		File parent = file.getAbsoluteFile().getParentFile();
		return parent != null && parent.isDirectory();
	}
}
