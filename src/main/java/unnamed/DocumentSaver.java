package unnamed;

import java.nio.file.Path;

/** Saves the document that the document dialog describes. */
public class DocumentSaver {

	/**
	 * Records what the dialog holds in the document and writes its file.
	 *
	 * @return FILEOK where the file was written, else FAILED with the reason in its progress
	 */
	public static Result2 create(DocumentDialog dialog, Document2 settings, AppPaths session, String name, Path destination,
			String hash, String removedHash, String notes, Document3 document, boolean pending, String version) {
		Result2 result = new Result2();
		document.setName(name);
		document.setHash(hash);
		document.setNotes(notes);
		document.setVersion(version);
		document.set(PendingState.PENDING, pending);
		// The path goes into the settings whether or not the write below succeeds.
		settings.putProperty(PropertyKeys.FILE_PATH, document.getPath().toString());
		// removedHash must not be null. Empty means no alternate path is recorded.
		if (!removedHash.isEmpty()) {
			settings.putProperty(PropertyKeys.ALT_PATH, removedHash);
		}
		// The document's fields were changed in memory before the write. They stay changed if the
		// write fails.
		if (AppContext3.getInstance().getDocumentStore().update(document)) {
			result.setCode(ResultCode.FILEOK);
		} else {
			result.setCode(ResultCode.FAILED);
			result.getProgress().append(Messages.get("Cannot write {0} in {1}", name, destination));
		}
		return result;
	}

	/** Records the document as imported from its file into the context's import model, writes it and updates the dialog. */
	public static void save(FileImportDialog dialog, Document2 document, AppSession session, AppContext3 context) {
		Guard2 model = context.getImportModel();
		model.record(document.getPath(), document.getName(), session);
		model.save();
		// Reapplied after the save, so the dialog's rows include the import just recorded.
		dialog.applyFilter();
	}
}
