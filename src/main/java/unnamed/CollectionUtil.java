package unnamed;

/** Collection helpers, as {@link CollectionUtils}. */
public class CollectionUtil extends CollectionUtils {

	public static <T> java.util.List<T> toList(T[] items) {
		return asList(items);
	}
}
