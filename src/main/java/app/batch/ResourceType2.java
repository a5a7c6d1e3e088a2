package app.batch;

/** Where a resource is loaded from: a stream that a provider hands in, or a file of the program. */
public enum ResourceType2 {
	/**
	 * STREAM is the resource's kind when a provider hands in its stream; FILE when it is read from
	 * a file.
	 */
	STREAM,
	FILE
}
