/*
 * Tells whether an array or path is empty; a null array counts as empty.
 */
package unnamed;

import java.nio.file.Path;

public class EmptyChecks {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Path path) {
		return CollectionUtils.isNullPath(path);
	}
}
