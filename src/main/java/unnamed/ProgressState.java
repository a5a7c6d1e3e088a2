package unnamed;

/** How far a running task of a tree node has come. */
public class ProgressState {

	private final int done;
	private final int total;

	public ProgressState(int done, int total) {
		this.done = done;
		this.total = total;
	}

	/** The part done, from 0 to 1. */
	public double getFraction() {
		// A total of zero or less counts as complete and gives 1.
		return total <= 0 ? 1 : (double) done / total;
	}

	public boolean isFinished() {
		// Also true for 0 done of 0 total.
		return done >= total;
	}
}
