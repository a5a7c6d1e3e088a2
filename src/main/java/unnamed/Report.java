package unnamed;

/** What a long job tells the user about itself: which stage it is in, how that went, and how long it took. */
public abstract class Report {
	/**
	 * Null until set; subclasses read these fields directly to build their message.
	 */
	protected Step stage;
	protected State status;
	/** Seconds taken so far. */
	protected double duration;
	protected double amount;
	protected Column item;

	/** The stages that a job passes through. */
	public enum Step {
		DETECT, PROPAG, TEXTURING
	}

	/** How a stage went. */
	public enum State {
		ONGOING, DONE_SUCCESS, DONE_FAIL
	}

	/** The text shown for the report; null where there is nothing to tell. */
	public abstract String getMessage();

	/** Which report is shown first when several stand: the higher the sooner. */
	public abstract int getPriority();

	public void setStage(Step stage) {
		this.stage = stage;
	}

	public void setStatus(State status) {
		this.status = status;
	}

	/** The size of what the job made: a length or an area. */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/** The item that the job made. */
	public void setItem(Column item) {
		this.item = item;
	}
}
