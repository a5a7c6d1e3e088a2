package unnamed;

/** What a tree of shapes belongs to: it hands the tree to its tables and serves the shapes' context menus. */
public interface MenuHost {

	/** The content tree the tables show. */
	TreeNode getData();

	/** An object that may build the context menus itself, through a method found by name; null for none. */
	Object getMenuDelegate();

	Detector getDetector();

	/** Shows the changed shape again. */
	void refresh(BaseShape shape);
}
