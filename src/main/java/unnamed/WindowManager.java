package unnamed;

import java.awt.Window;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Knows which of the data model's windows has the focus. */
public class WindowManager {

	private Window activeWindow;

	private ViewSettingsDialog viewSettingsDialog;
	private final Set<DockableBase> activeViews = new CopyOnWriteArraySet<>();

	public void windowActivated(Window window) {
		activeWindow = window;
	}

	public void windowDeactivated(Window window) {
		// Only the recorded window clears itself, so a late lost focus from another window leaves
		// the newer one active.
		if (activeWindow == window)
			activeWindow = null;
	}

	/** The window that has the focus, or null. */
	public Window getActiveWindow() {
		return activeWindow;
	}

	/** The view settings of the application's workspace, over its frame; made when first asked for. */
	public ViewSettingsDialog getViewSettingsDialog() {
		// Made once; the workspace of the first call is kept for every later call.
		if (viewSettingsDialog == null) {
			Workspace workspace = AppContext2.getInstance().getWorkspace();
			viewSettingsDialog = new ViewSettingsDialog(workspace.getFrame(), workspace);
		}
		return viewSettingsDialog;
	}

	/** Marks the view as loaded and shown, or not. */
	public void setViewActive(DockableBase view, boolean active) {
		if (active)
			activeViews.add(view);
		else
			activeViews.remove(view);
	}

}
