package unnamed;

import java.util.function.Consumer;

/** A node of a component tree. */
public class Component2 {

	/** Hands this component to the visitor. */
	public void visit(Consumer<Component2> visitor) {
		// Only this node is visited; nothing here walks any further.
		visitor.accept(this);
	}
}
