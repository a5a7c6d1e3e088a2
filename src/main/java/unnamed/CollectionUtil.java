package unnamed;

import java.util.List;

/** Collection helpers, as {@link CollectionUtils}. */
public class CollectionUtil extends CollectionUtils {

	public static <T> List<T> toList(T[] items) {
		// This returns a new, resizable list, so changes to it do not reach the array.
		return asList(items);
	}
}
