package unnamed;

public class Node2 {

	/** What the node shows, such as the joint it stands for. */
	private Object owner;

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}
}
