package unnamed;

public class EmptyChecks {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(java.nio.file.Path path) {
		return CollectionUtils.isNullPath(path);
	}
}
