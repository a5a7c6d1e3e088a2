package unnamed;

/** How saving or removing a document ended, with the messages written on the way. */
public class Result2 {

	/**
	 * Stays CANCELED until a code is set.
	 */
	private ResultCode code = ResultCode.CANCELED;
	private final StringBuilder progress = new StringBuilder();

	public ResultCode getCode() {
		return code;
	}

	public void setCode(ResultCode code) {
		this.code = code;
	}

	public StringBuilder getProgress() {
		return progress;
	}
}
