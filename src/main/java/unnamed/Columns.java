package unnamed;

/** The columns of the table of a column's elements, in model order. */
public enum Columns {
	/**
	 * getIndex() is the ordinal, so this order must match the model's columns; reordering moves
	 * every index.
	 */
	activeColumn("Active", Boolean.class),
	idColumn("ID", Long.class),
	nameColumn("Name", String.class),
	XColumn("X", Float.class),
	YColumn("Y", Float.class),
	ZColumn("Z", Float.class),
	commentColumn("Comment", String.class),
	editModeColumn("Editable", Boolean.class);

	private static final int[] flags = null;

	private final String title;
	private final Class<?> valueClass;

	Columns(String title, Class<?> valueClass) {
		this.title = title;
		this.valueClass = valueClass;
	}

	public static int[] getFlags() {
		return flags;
	}

	/** The index of the column in the table's model. */
	public int getIndex() {
		return ordinal();
	}

	public String getTitle() {
		return Messages.get(title);
	}

	public Class<?> getValueClass() {
		return valueClass;
	}
}
