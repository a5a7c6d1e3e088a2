package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Whether the licence files can be kept: their folder must be readable and writable.
 */
public class AccessCheck {

	public static boolean isAllowed(Path licenseFolder) {
		return licenseFolder != null && Files.isReadable(licenseFolder) && Files.isWritable(licenseFolder);
	}
}
