package unnamed;

/** Whether the options are in force; its listener is told when that changes. */
public class StateModel {

	private boolean enabled;
	private StateListener listener;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// The listener is told on every call, even when the value stays the same.
		if (listener != null)
			listener.stateChanged();
	}

	/** The listener told of changes; a new one takes the place of the last. */
	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	@Override
	public String toString() {
		// The text comes from Messages, so it follows their wording.
		return Messages.get(enabled ? "Enabled" : "Disabled");
	}
}
