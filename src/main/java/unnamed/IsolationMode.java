package unnamed;

/** Whether a probe takes the points of every item, or those of its own item alone. */
public enum IsolationMode {
	NONE, ISOLATE
}
