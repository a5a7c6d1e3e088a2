package unnamed;

/** What became of a document: saved, not saved, cancelled, removed, or where it stands in validation. */
public enum ResultCode {
	FILEOK, FAILED, CANCELED, REMOVED, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED
}
