package unnamed;

/** What a view panel shows and an item factory builds its items for: it has a title and named fields. */
public interface Model {

	/** The key of an item that stands for the model as a whole. */
	ItemKey DEFAULT = new ItemKey() {
		// An anonymous key equals only itself; toString gives it a readable name.
		@Override
		public String toString() {
			return "DEFAULT";
		}
	};

	String getTitle();

	/** The value of the field, or null where the model has none. */
	Object field(FieldKind kind);
}
