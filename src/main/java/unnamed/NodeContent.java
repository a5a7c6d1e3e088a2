package unnamed;

/** What a tree table row shows. */
public interface NodeContent {

	/**
	 * The object whose named values fill the row's columns.
	 */
	Buildable getContent();
}
