package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import bibliothek.util.Path;

/**
 * The workspace of an editing window: its settings and modes, the selected column, and the create mode that the
 * buttons of its toolbars pick.
 */
public class Workspace5 extends Workspace implements ActionListener {

	private boolean readOnlyMode;
	private boolean extendedMode;
	private boolean editLocked;
	private Column selectedColumn;
	private Object createModeClass;
	private int createMode;
	private String canvasTag;
	private String lastAction;

	public boolean isReadOnlyMode() {
		return readOnlyMode;
	}

	public void setReadOnlyMode(boolean readOnlyMode) {
		this.readOnlyMode = readOnlyMode;
	}

	public boolean isExtendedMode() {
		return extendedMode;
	}

	public void setExtendedMode(boolean extendedMode) {
		this.extendedMode = extendedMode;
	}

	/** Whether editing is locked, as while a change is being made. */
	public boolean isEditLocked() {
		return editLocked;
	}

	public void setEditLocked(boolean editLocked) {
		this.editLocked = editLocked;
	}

	public Column getSelectedColumn() {
		return selectedColumn;
	}

	public void setSelectedColumn(Column column) {
		selectedColumn = column;
	}

	/** Runs the command with its argument: SET_ITEM_CREATE_MODE_CLASS sets the kind of item that create modes make. */
	public void execute(Command command, Object argument) {
		if (command == Command.SET_ITEM_CREATE_MODE_CLASS) {
			createModeClass = argument;
		}
	}

	public Object getCreateModeClass() {
		return createModeClass;
	}

	/** Makes the code the create mode, for the canvas of the tag where there is one; refused while editing is locked. */
	public boolean applyCreateMode(int code, String tag) {
		if (editLocked) {
			return false;
		}
		createMode = code;
		canvasTag = tag;
		return true;
	}

	public int getCreateMode() {
		return createMode;
	}

	public String getCanvasTag() {
		return canvasTag;
	}

	/** Keeps the action command of the toolbar button that was pressed. */
	@Override
	public void actionPerformed(ActionEvent e) {
		lastAction = e.getActionCommand();
	}

	private Level2 renderLevel = Level2.MEDIUM;

	/** Whether the touch screen mode is on: the session keeps it. */
	public boolean isTouchModeActive() {
		return getSession().isTouchModeActive();
	}

	/** The level of detail the views are drawn in; at VERY_LOW the views cannot be docked. */
	public Level2 getRenderLevel() {
		return renderLevel;
	}

	/** Whether the views are laid out docked in the main window: the first view is. */
	public boolean getLayoutMode() {
		List<ScanViewPanel> views = getViews();
		return !views.isEmpty() && views.get(0).getDockParent() != null;
	}

	public String getLastAction() {
		return lastAction;
	}

	/**
	 * Shows the workspace in the window with the 3D view of the session's project and the panels of its document
	 * docked, and the workspace's toolbars over them.
	 */
	@Override
	public Component show(JFrame frame, Component browser) {
		AppSession session = getSession();
		new ScanViewPanel(this, Objects.toString(session.getFilePath(), null), session.getProjectTitle(), -1, "view");
		new DocumentDockable(this, 0, "document");
		register(new EditorDockPanel(this, new Path("editor"), getProperties()));
		new LeftDockPanel(this, new Path("content"));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(super.show(frame, browser), BorderLayout.CENTER);
		DividerToolBar divider = new DividerToolBar(this, SwingConstants.HORIZONTAL);
		divider.setupDividerButtons();
		Box toolBars = Box.createVerticalBox();
		toolBars.add(divider);
		toolBars.add(new RadioButtonPanel(this, SwingConstants.HORIZONTAL));
		panel.add(toolBars, BorderLayout.NORTH);
		return panel;
	}
}
