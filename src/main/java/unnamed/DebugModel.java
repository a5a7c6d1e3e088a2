package unnamed;

/** What debug mode shows of the option store: its projects waiting to be published and its state. */
public class DebugModel {

	private final OptionStore store;

	public DebugModel(OptionStore store) {
		this.store = store;
	}

	@Override
	public String toString() {
		// Each call reads the store afresh, so the text shows its state at logging time.
		return Messages.format("{0} pending, locked: {1}, changed: {2}, output: {3}", store.getPendingModels().size(),
				store.isLocked(), store.isDirty(), store.getOutputPath());
	}
}
