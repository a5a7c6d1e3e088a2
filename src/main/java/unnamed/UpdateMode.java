package unnamed;

/** When a view draws itself anew: by itself on every change, or only when asked. */
public enum UpdateMode {
	AUTOMATIC,
	MANUAL
}
