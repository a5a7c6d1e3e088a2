package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** An option of a task: how its field shows the value, its name, how the value is read and set, and the field's state. */
public class TaskOption<T, V> implements Binding {

	private final PositionFormat format;
	private final String name;
	private final Function<T, V> getter;
	private final BiConsumer<T, V> setter;
	private final Function<T, FieldState> state;

	public TaskOption(PositionFormat format, String name, Function<T, V> getter, BiConsumer<T, V> setter,
			Function<T, FieldState> state) {
		this.format = format;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
		this.state = state;
	}

	@Override
	public String name() {
		// The name given to the constructor is the Binding name, which TaskBase uses as the
		// settings key.
		return name;
	}

	public PositionFormat getFormat() {
		return format;
	}

	public FieldState getState(T owner) {
		// Worked out from the owner on each call, never cached.
		return state.apply(owner);
	}
}
