package unnamed;

/** Something that the item collector offers as an item of a panel. */
public interface ItemCandidate {
}
