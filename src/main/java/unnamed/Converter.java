package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

/** Tells the state of the input field of a binding for an item: enabled, read only or hidden. */
public interface Converter {

	/**
	 * The state of the binding's input field for this item.
	 */
	FieldState getFieldState(Binding binding, Object item);

	/** The bindings whose fields this converter rules. */
	default Stream<Binding> getBindings() {
		// By default a converter rules no fields.
		return Stream.empty();
	}

	/** What the converter's fields are for. */
	default String getDescription() {
		return getClass().getSimpleName();
	}

	/** An option whose field shows the value in the format, read by the getter and set by the setter. */
	static <T, V> Binding create(PositionFormat format, String name, Function<T, V> getter,
			BiConsumer<T, V> setter, Function<T, FieldState> state) {
		// The state function gives the field's state for each item, separately from its value.
		return new TaskOption<>(format, name, getter, setter, state);
	}
}
