package unnamed;

/** Where the documents that pass validation go. */
public interface Sink {

	/** The user confirmed the validated document. */
	void confirm(Document3 document);

	/** The document was saved as validated. */
	void accept(Document3 document);
}
