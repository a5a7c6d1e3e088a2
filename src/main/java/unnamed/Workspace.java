package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The workspace that the views and panels of a window share; refreshing it updates them all. */
public class Workspace {

	private final List<Runnable> views = new CopyOnWriteArrayList<>();

	public void addView(Runnable refresh) {
		views.add(refresh);
	}

	public void refresh() {
		for (Runnable view : views)
			view.run();
	}

	private javax.swing.JFrame frame;

	/** The window of the workspace; null before one is shown. */
	public javax.swing.JFrame getFrame() {
		return frame;
	}

	public void setFrame(javax.swing.JFrame frame) {
		this.frame = frame;
	}

	public AppSession getSession() {
		return AppSession.getInstance();
	}

	/** Writes the session's settings for the next start. */
	public void flush() {
		getSession().flush();
	}

	/** What refreshes the views: this workspace. */
	public Workspace getHost() {
		return this;
	}

	private boolean modeEnabled;
	private boolean modeActive;
	private DefaultSpec activeSpec;

	/** The application context whose settings the panels of this workspace change. */
	public AppContext3 getAppContext() {
		return AppContext3.getInstance();
	}

	public AppContext3 getContext() {
		return getAppContext();
	}

	/** The brush settings, kept by the application context. */
	public AppContext3 getBrushSettings() {
		return getAppContext();
	}

	/** Where the application keeps its files. */
	public AppPaths getEnvironment() {
		return AppPaths.getInstance();
	}

	/** The component that dialogs are placed over: the window. */
	public java.awt.Component getMainComponent() {
		return frame;
	}

	public void setModeEnabled(boolean enabled) {
		modeEnabled = enabled;
	}

	public void setModeActive(boolean active) {
		modeActive = active;
		refresh();
	}

	/** The specification open in the workspace, or null when none is. */
	public DefaultSpec getActiveSpec() {
		return activeSpec;
	}

	public void setActiveSpec(DefaultSpec spec) {
		activeSpec = spec;
	}
}
