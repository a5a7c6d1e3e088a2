package unnamed;

import java.io.DataOutputStream;

/** Where shapes write themselves when a document is saved. */
public class SaveContext {

	private final DataOutputStream output;

	public SaveContext(DataOutputStream output) {
		this.output = output;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	/**
	 * Returns the same stream as getOutput.
	 */
	public DataOutputStream getStream() {
		return output;
	}
}
