package unnamed;

import java.awt.Window;

/** Knows which of the data model's windows has the focus. */
public class WindowManager {

	private Window activeWindow;

	public void windowActivated(Window window) {
		activeWindow = window;
	}

	public void windowDeactivated(Window window) {
		if (activeWindow == window)
			activeWindow = null;
	}

	/** The window that has the focus, or null. */
	public Window getActiveWindow() {
		return activeWindow;
	}

	private ViewSettingsDialog viewSettingsDialog;

	/** The view settings of the application's workspace, over its frame; made when first asked for. */
	public ViewSettingsDialog getViewSettingsDialog() {
		if (viewSettingsDialog == null) {
			Workspace workspace = AppContext2.getInstance().getWorkspace();
			viewSettingsDialog = new ViewSettingsDialog(workspace.getFrame(), workspace);
		}
		return viewSettingsDialog;
	}

	private final java.util.Set<DockableBase> activeViews = new java.util.concurrent.CopyOnWriteArraySet<>();

	/** Marks the view as loaded and shown, or not. */
	public void setViewActive(DockableBase view, boolean active) {
		if (active)
			activeViews.add(view);
		else
			activeViews.remove(view);
	}

}
