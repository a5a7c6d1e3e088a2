package unnamed;

/** The columns of the import model (Guard2): the first six are shown, the others hold what the rows are filtered by. */
public enum ColumnKeys {
	/**
	 * index() is the ordinal, so inserting or reordering constants shifts the model index of every
	 * later column.
	 */
	selectionColumn(""),
	stateColumn("State"),
	fileNameColumn("File"),
	nameColumn("Name"),
	originColumn("Folder"),
	dateColumn("Date"),
	idColumn("Number"),
	chargeColumn("Import"),
	projectNameColumn("Project"),
	projectIdColumn("Project id"),
	originUserColumn("User"),
	importedIdColumn("Import id"),
	filteredColumn("Filtered"),
	ignoredColumn("Ignored");

	private final String title;

	ColumnKeys(String title) {
		this.title = title;
	}

	/** The index of the column in the model. */
	public int index() {
		return ordinal();
	}

	public String getTitle() {
		return Messages.get(title);
	}
}
