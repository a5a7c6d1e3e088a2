package unnamed;

public class Bootstrap {

	private static String[] flags = new String[0];

	public static String[] loadStrings() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}
}
