package unnamed;

public class EmptyChecks {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
