package unnamed;

/**
 * The progress of reading an image: the work's parameters hold it (0 to 1, under "progress") and the text of the
 * current step (under "status").
 */
public class TileExporter {

	/** The progress at the start of the current step, 0 to 1. */
	float progress;

	/** Tells the work how far it got: the step's start, plus the part of it done (a percentage). */
	void updateProgress(EventSource target, boolean running, float stepStart, float percentDone, String status) {
		float value = Math.min(1f, stepStart + percentDone / 100f);
		if (target != null) {
			target.getParameters().put("progress", value);
			target.getParameters().put("status", status);
			target.getParameters().put("running", running);
		}
	}
}
