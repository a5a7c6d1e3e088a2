package unnamed;

/** The states of the recording dialog. */
public enum RecordingState {
	READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING
}
