package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Runs the entries of an import one after another off the event thread, telling the callback the share done in
 * percent and the file being read, and the finish action when all have run.
 */
public class ImportWorker extends SwingWorker<Void, Void> {
	private final Document2 target;
	private final BiConsumer<Float, String> progress;
	private final Runnable onFinished;
	private final List<ImportEntry> entries = new ArrayList<>();
	private ProgressLog progressLog;

	/**
	 * @param target   the document the files go under; where null, that of each entry's bookmark
	 * @param dialog   the dialog that shows the progress, which the callback updates
	 */
	public ImportWorker(Document2 target, ProgressDialog dialog, BiConsumer<Float, String> progress, Runnable onFinished) {
		this.target = target;
		this.progress = progress;
		this.onFinished = onFinished;
	}

	public List<ImportEntry> getEntries() {
		return entries;
	}

	public ProgressLog getProgressLog() {
		return progressLog;
	}

	public void setProgressLog(ProgressLog progressLog) {
		this.progressLog = progressLog;
	}

	@Override
	protected Void doInBackground() {
		for (int i = 0; i < entries.size(); i++) {
			ImportEntry entry = entries.get(i);
			// The share of entries started: with 4 entries the callback sees 0, 25, 50 and 75, and
			// done sets the log to the whole.
			float percent = 100f * i / entries.size();
			// percent and entry are new for each pass, so the callback sees this entry's values
			// when it runs later on the event thread.
			SwingUtilities.invokeLater(() -> progress.accept(percent, entry.getFile().getName()));
			if (progressLog != null)
				progressLog.setProgress(percent / 100f);
			try {
				entry.run(target);
			} catch (RuntimeException e) {
				entry.getLog().log(LogLevel.ERROR, Log.describe(e));
			}
		}
		return null;
	}

	@Override
	protected void done() {
		if (progressLog != null)
			progressLog.setProgress(1f);
		// done runs on the event thread after every entry has run, so the refresh and the finish
		// action see all documents added.
		AppContext4.getConfig().refresh();
		onFinished.run();
	}
}
