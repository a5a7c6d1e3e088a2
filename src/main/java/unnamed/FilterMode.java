package unnamed;

/** Whether a filter's shape adds to a result or is taken out of it. */
public enum FilterMode {
	INCLUDE,
	EXCLUDE
}
