package unnamed;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** An on/off option: its label, where its state is read, and what is called to change it. */
public class ToggleOption {

	private final String label;
	private final BooleanSupplier state;
	final Consumer<Boolean> callback;

	public ToggleOption(String label, BooleanSupplier state, Consumer<Boolean> callback) {
		this.label = label;
		this.state = state;
		this.callback = callback;
	}

	public String getLabel() {
		return label;
	}

	public boolean isSelected() {
		// The state is read from the supplier on each call and is never stored here.
		return state.getAsBoolean();
	}
}
