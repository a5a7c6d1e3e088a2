package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/** A toolbar of a workspace: it makes its buttons, and shows the ones that the workspace's state allows. */
public abstract class ToolBarBase extends JToolBar {

	private static final long serialVersionUID = 1L;

	/**
	 * The same object as viewManager; both are set from the one constructor argument.
	 */
	protected final Workspace5 app;

	/** The workspace whose views the buttons show, dock and switch. */
	protected final Workspace5 viewManager;

	/** The font of the buttons' texts on a touch screen. */
	protected Font touchFont = new Font(Font.SANS_SERIF, Font.BOLD, 16);

	private int iconSize = ButtonFactory.DEFAULT_ICON_SIZE;
	private Insets buttonInsets = new Insets(2, 2, 2, 2);

	// flow values of the buttons' handlers; they are stored, and left as they are on the plain path
	private static int flowState = 1;
	private static int flowMode;

	/** The folder that the buttons' icons are read from. */
	private String buttonStyle = "icons/";

	/** A toolbar of the workspace, laid out along the orientation (SwingConstants.HORIZONTAL or VERTICAL). */
	protected ToolBarBase(Workspace5 app, int orientation) {
		super(orientation);
		this.app = app;
		this.viewManager = app;
		// The toolbar stays docked in its window and cannot be dragged out.
		setFloatable(false);
	}

	/** A toolbar of the workspace, which is the one of an editing window. */
	protected ToolBarBase(Workspace workspace, int orientation) {
		// The workspace must also be a Workspace5, or the cast throws ClassCastException.
		this((Workspace5) workspace, orientation);
	}

	public Workspace5 getWorkspace() {
		return app;
	}

	/** Makes the buttons. A toolbar overrides this or init(), which are the same. */
	public boolean initialize() {
		// A subclass must override initialize or init; if it overrides neither, the two call each
		// other without end.
		return init();
	}

	public boolean init() {
		return initialize();
	}

	/** Shows and enables the buttons that the workspace's state allows. A toolbar overrides this or refresh(). */
	public boolean updateVisibility() {
		// The same rule applies here: override updateVisibility or refresh, or the pair recurses
		// without end.
		return refresh();
	}

	public boolean refresh() {
		return updateVisibility();
	}

	public int getIconSize() {
		return iconSize;
	}

	public Insets getButtonInsets() {
		// Returns the field itself, so changes to it reach this toolbar.
		return buttonInsets;
	}

	/** The split pane of the workspace's window, whose divider the toolbar's buttons move. */
	public JSplitPane getSplitPane() {
		return app.getSplitPane();
	}

	/** Selects the toggle as the state says, and enables it where allowed. */
	protected void updateToggle(AbstractButton toggle, boolean selected, boolean enabled) {
		toggle.setSelected(selected);
		toggle.setEnabled(enabled);
	}

	static int flowState() {
		return flowState;
	}

	static void setFlowState(int state) {
		flowState = state;
	}

	static int flowMode() {
		return flowMode;
	}

	public String getButtonStyle() {
		return buttonStyle;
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
