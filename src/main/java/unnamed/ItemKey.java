package unnamed;

/** The key of a value that an item shows and exports. */
public interface ItemKey {
}
