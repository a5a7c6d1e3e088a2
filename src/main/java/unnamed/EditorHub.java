package unnamed;

/** The edit of a shape that is under way: a drag edits from the state the shape had when it began. */
public class EditorHub {

	/**
	 * One hub is shared by the whole application.
	 */
	private static final EditorHub instance = new EditorHub();

	private EditorContext context;

	public static EditorHub getInstance() {
		return instance;
	}

	/**
	 * Begins an edit of the shape in the mode, unless the same press already began one: the shape's properties now are
	 * what the edit starts from.
	 */
	public synchronized void enter(Mode2 mode, Document4 document, SolidBase item, ActionEvent2 press) {
		// Each of shape, mode and press is compared by identity; repeated calls for the same press
		// keep the properties from when that press began.
		if (context == null || context.item != item || context.mode != mode || context.press != press) {
			context = new EditorContext(mode, item, press, item.getProperties());
		}
	}

	public synchronized EditorContext getContext() {
		return context;
	}

	/** The properties the shape of the edit under way had when it began; null where no edit is. */
	public synchronized PropertyMap getProperties() {
		return context != null ? context.getProperties() : null;
	}
}
