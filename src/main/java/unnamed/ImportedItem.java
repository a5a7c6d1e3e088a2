package unnamed;

/** A column that an import made in a document: offered by the item collector to the item panels of the document and those above it. */
public class ImportedItem implements ItemRef, ItemKey {

	private final Document2 document;
	private final Column column;

	public ImportedItem(Document2 document, Column column) {
		this.document = document;
		this.column = column;
	}

	@Override
	public boolean belongsTo(Model model) {
		// Walks up the parents, so the item belongs to its own document and every one above it;
		// documents are compared by identity.
		for (Document2 d = document; d != null; d = d.getParent())
			if (d == model)
				return true;
		return false;
	}

	/** The column's name, which the panel's row shows. */
	@Override
	public String name() {
		return column.getName();
	}
}
