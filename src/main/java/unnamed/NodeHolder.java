package unnamed;

/** The content of a selection tree row that stands for an element: its columns are the element's getters. */
public class NodeHolder implements Buildable {

	private final Object element;

	public NodeHolder(Object element) {
		this.element = element;
	}

	/** The element the row stands for: a group of elements, or a shape. */
	public Object getGroup() {
		return element;
	}

	/** The value of the element's getter of the name, as "displayName" reads getDisplayName(); null where it has none. */
	@Override
	public Object lookup(String name) {
		// "displayName" becomes getDisplayName. An empty name throws, because charAt(0) has no
		// character to read.
		PropertyLookup getter = new PropertyLookup("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1), element);
		return getter.findMethod(element) != null ? getter.getResult() : null;
	}

	@Override
	public boolean equals(Object obj) {
		// A holder equals itself and also its own element.
		return obj == element || super.equals(obj);
	}

	@Override
	public int hashCode() {
		// The identity hash tells elements apart by instance, even where they override hashCode.
		return System.identityHashCode(element);
	}

	@Override
	public String toString() {
		return String.valueOf(element);
	}
}
