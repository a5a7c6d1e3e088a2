package unnamed;

/** A reference to an item of the document, as the items of a copy are mapped to their originals. */
public interface ItemRef extends ItemCandidate {

	/** The document the item belongs to. */
	Model getModel();
}
