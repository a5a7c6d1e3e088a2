package unnamed;

/** The kind of an imported file: points of interest, a virtual scan, a panorama or a UHD image. */
public enum Settings {
	POI, VIRTUAL, PANO, UHD;

	/**
	 * apply keeps the given array itself, not a copy.
	 */
	private static int[] flags = new int[0];

	public static void apply(int[] newFlags) {
		flags = newFlags;
	}
}
