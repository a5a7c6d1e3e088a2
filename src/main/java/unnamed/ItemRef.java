package unnamed;

/** A reference to an item of the document, as the items of a copy are mapped to their originals. */
public interface ItemRef extends ItemCandidate {

	/** Whether the item is of the model: of the document or of one below it. */
	boolean belongsTo(Model model);
}
