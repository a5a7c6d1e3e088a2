package unnamed;

/** A column of the table of files to import: its title and the class of its values. */
public enum FileColumn {
	FILETYPE("Type", Settings.class),
	FILEPATH("Path", String.class),
	FILENAME("Name", String.class),
	FILEEXT("Extension", String.class),
	ID("ID", Integer.class),
	OUTPUTNAME("Output name", String.class),
	POSITION("Position", String.class),
	STATUS("Status", Integer.class),
	STATE("State", Integer.class),
	COMMENT("Comment", String.class);

	private final String title;
	private final Class<?> valueClass;

	FileColumn(String title, Class<?> valueClass) {
		this.title = title;
		this.valueClass = valueClass;
	}

	public String getTitle() {
		// Looked up through Messages on each call, so the shown text follows the current messages.
		return Messages.get(title);
	}

	public Class<?> getValueClass() {
		return valueClass;
	}
}
