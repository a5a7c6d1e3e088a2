package unnamed;

/** Where the data of a patch comes from; NONE where there is none. */
public enum PatchSource {
	NONE, ORIG
}
