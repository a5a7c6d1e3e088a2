package unnamed;

/** Tells the application's views when the state of the options changes. */
public class StateListener {

	private final StateModel model;
	private final AppContext2 context;

	public StateListener(StateModel model, AppContext2 context) {
		this.model = model;
		this.context = context;
		// Registers itself, taking the model's single listener slot from any earlier listener.
		model.setListener(this);
	}

	public void stateChanged() {
		context.notifyChanged(model);
	}
}
