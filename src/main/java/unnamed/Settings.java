package unnamed;

public enum Settings {
	;

	private static int[] flags = new int[0];

	public static void apply(int[] newFlags) {
		flags = newFlags;
	}
}
