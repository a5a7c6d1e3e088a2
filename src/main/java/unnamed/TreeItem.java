package unnamed;

/** An object shown in a tree row; its type tells a single item from a group of them. */
public interface TreeItem extends PlayerEventListener {

	NodeType getType();
}
