package unnamed;

public class PathUtil {

	private static final String[] flags = {};
	private static final String[] values = {};

	public static String[] getFlags() {
		return flags;
	}

	public static String[] getValues() {
		return values;
	}
}
