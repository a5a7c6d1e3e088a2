package app.batch;

/** The error of a resource that could not be loaded, with the error of the attempt before it. */
public class ErrorWrapper extends RuntimeException {

	public ErrorWrapper(String message, Throwable cause) {
		super(message, cause);
	}

	public static ErrorWrapper wrap(Request<?> request, Throwable cause, Throwable earlier) {
		ErrorWrapper error = new ErrorWrapper("could not load " + request.kind() + " " + request.describe(), cause);
		// The earlier error is skipped when it is the cause itself, so the cause is not listed
		// twice.
		if (earlier != null && earlier != cause)
			error.addSuppressed(earlier);
		return error;
	}
}
