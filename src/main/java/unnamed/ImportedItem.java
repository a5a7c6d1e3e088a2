package unnamed;

/** A column that an import made in a document: offered by the item collector to the document's item panel. */
public class ImportedItem implements ItemRef, ItemKey {

	private final Document2 document;
	private final Column column;

	public ImportedItem(Document2 document, Column column) {
		this.document = document;
		this.column = column;
	}

	@Override
	public Model getModel() {
		return document;
	}

	/** The column's name, which the panel's row shows. */
	@Override
	public String name() {
		return column.getName();
	}
}
