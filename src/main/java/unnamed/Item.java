package unnamed;

/** An element of the data model's tree, which can lose children. */
public interface Item {

	void removeChild(Item child);
}
