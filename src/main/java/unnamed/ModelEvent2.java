package unnamed;

/** A change of the model: what changed, and whether more changes of the same edit follow. */
public class ModelEvent2 {

	private final ChangeType type;
	/**
	 * True while the same edit still has changes to send; listeners may wait for the false one.
	 */
	private final boolean adjusting;

	/**
	 * The constructor used sets at most one of sourceColumn and item, and the other stays null.
	 */
	private Column sourceColumn;
	private Model item;
	private boolean consumed;

	public ModelEvent2(ChangeType type, boolean adjusting) {
		this.type = type;
		this.adjusting = adjusting;
	}

	/** The change of the data of a column. */
	public ModelEvent2(ChangeType type, boolean adjusting, Column sourceColumn) {
		this(type, adjusting);
		this.sourceColumn = sourceColumn;
	}

	/** The column whose data changed, or null. */
	public Column getSourceColumn() {
		return sourceColumn;
	}

	public ChangeType getType() {
		return type;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	/** A change of the item of the model. */
	public ModelEvent2(ChangeType type, boolean adjusting, Model item) {
		this(type, adjusting);
		this.item = item;
	}

	/** The item that changed, or null. */
	public Model getItem() {
		return item;
	}

	/** Whether a listener has already handled the change. */
	public boolean isConsumed() {
		return consumed;
	}
}
