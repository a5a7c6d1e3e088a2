/*
 * A null path and one with empty text both count as empty.
 */
package unnamed;

import java.nio.file.Path;

public class PathValidator {

	public static boolean isEmptyPath(Path path) {
		return path == null || path.toString().isEmpty();
	}
}
