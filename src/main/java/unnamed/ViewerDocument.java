package unnamed;

/**
 * The document view of a window that shows its shapes; it is refreshed as the mode says. Stand-in for the renderer's
 * viewer, as {@link EditableDocument} is: it keeps the window, the refresh mode and whether it can be edited.
 */
public class ViewerDocument extends EditableDocument {

	private final MainWindow2 window;
	private final RefreshMode refreshMode;
	private final boolean editable;

	public ViewerDocument(MainWindow2 window, AppContext2 app, RefreshMode refreshMode, boolean editable,
			ConnectOptions options) {
		// The super constructor runs first, as Java requires, so the options and the node's owner
		// are set only after the fields.
		super(app);
		// A null window is allowed; the node then gets no owner.
		this.window = window;
		this.refreshMode = refreshMode;
		this.editable = editable;
		// the stations its navigation menu steps through are the scans of the project of its options, else the application's
		applyOptions(options != null ? options : AppContext4.getConnectOptions());
		// the joints of the window's tree view are those its shapes are picked and moved in
		getNode().setOwner(window != null ? window.treeView : null);
	}

	public MainWindow2 getWindow() {
		return window;
	}

	public boolean isEditable() {
		return editable;
	}
}
