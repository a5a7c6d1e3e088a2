package unnamed;

/** Told of the progress of a job. */
public interface ProgressListener {

	void onProgress(ProgressEvent event);
}
