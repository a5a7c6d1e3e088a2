package unnamed;

/** The content of a selection tree row that stands for an element group. */
public class NodeHolder implements Buildable {

	private final ElementGroup group;

	public NodeHolder(ElementGroup group) {
		this.group = group;
	}

	public ElementGroup getGroup() {
		return group;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == group || super.equals(obj);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(group);
	}

	@Override
	public String toString() {
		return String.valueOf(group);
	}
}
