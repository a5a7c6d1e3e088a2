package unnamed;

/** Where the data of a patch comes from; NONE where there is none. */
public enum PatchSource {
	NONE, ORIG;

	/** Where the data of an image of the height comes from: the image itself, none where it has no rows. */
	public static PatchSource forHeight(int height) {
		// A height of 0 or less gives NONE; 1 and up give ORIG.
		return height > 0 ? ORIG : NONE;
	}
}
