package unnamed;

/** A document of the program that views and shapes belong to, such as the options of a connected project. */
public interface Document {

	/** The bookmark of the document that is worked on; null where there is none. */
	Bookmark getBookmark();
}
