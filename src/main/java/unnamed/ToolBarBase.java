package unnamed;

import javax.swing.JToolBar;

/** A toolbar of a workspace: it makes its buttons, and shows the ones that the workspace's state allows. */
public abstract class ToolBarBase extends JToolBar {

	private static final long serialVersionUID = 1L;

	protected final Workspace5 app;

	/** The folder that the buttons' icons are read from. */
	private String buttonStyle = "icons/";

	/** A toolbar of the workspace, laid out along the orientation (SwingConstants.HORIZONTAL or VERTICAL). */
	protected ToolBarBase(Workspace5 app, int orientation) {
		super(orientation);
		this.app = app;
		setFloatable(false);
	}

	public Workspace5 getWorkspace() {
		return app;
	}

	/** Makes the buttons. */
	public abstract boolean initialize();

	/** Shows and enables the buttons that the workspace's state allows. */
	public abstract boolean updateVisibility();

	public String getButtonStyle() {
		return buttonStyle;
	}

	public void setButtonStyle(String buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	/** Whether the buttons are shown: they are while the toolbar is enabled. */
	public boolean isVisibleAllowed() {
		return isEnabled();
	}

	/** Lays the buttons out again and repaints them. */
	public void refreshToolBar() {
		revalidate();
		repaint();
	}
}
