package unnamed;

/** Tells the state of the input field of a binding for an item: enabled, read only or hidden. */
public interface Converter {

	FieldState getFieldState(Binding binding, Object item);

	/** The bindings whose fields this converter rules. */
	default java.util.stream.Stream<Binding> getBindings() {
		return java.util.stream.Stream.empty();
	}

	/** What the converter's fields are for. */
	default String getDescription() {
		return getClass().getSimpleName();
	}

	/** An option whose field shows the value in the format, read by the getter and set by the setter. */
	static <T, V> Binding create(PositionFormat format, String name, java.util.function.Function<T, V> getter,
			java.util.function.BiConsumer<T, V> setter, java.util.function.Function<T, FieldState> state) {
		return new TaskOption<>(format, name, getter, setter, state);
	}
}
