package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A node of a component tree. */
public class Component2 {

	private final List<Component2> parts = new ArrayList<>();

	public void add(Component2 part) {
		parts.add(part);
	}

	/** Hands this component and all components below it to the visitor. */
	public void visit(Consumer<Component2> visitor) {
		visitor.accept(this);
		for (Component2 part : parts)
			part.visit(visitor);
	}
}
