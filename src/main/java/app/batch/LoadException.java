package app.batch;

/** A resource that could not be had in the attempt with the given number. */
public class LoadException extends Exception {

	public LoadException(int attempt, Throwable cause) {
		// The cause must not be null, because its message is read.
		super("load " + attempt + " failed: " + cause.getMessage(), cause);
	}
}
