/*
 * A modal Swing dialog for choosing a project from a tree table. It shows the selected project's
 * name, relative path and icon, and a read-only path field filled from the preferences. A group of
 * radio buttons sets the table row height, and that choice is saved back to the preferences.
 * Callers must call build() first, because it creates the table and panels that showAndGet() uses.
 * showAndGet() blocks until the dialog is disposed, then returns the table's selected project if
 * the shared accepted flag is set, or null otherwise. The accepted flag is set by accept() and
 * refreshDetails() and cleared by cancel(). All text keys and layout constraints are read by index
 * from the static strings table.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PathChooserDialog extends JDialog implements MouseListener, KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound to the Escape key in build(), so pressing Escape takes the same path as the cancel
	 * button.
	 */
	ActionListener cancelListener = e -> cancel();

	private final AppContext3 workspace;
	private final ResourceLocator settings;
	private final AppSession preferences;

	private JLabel statusLabel;
	private JLabel nameLabel;
	private JLabel pathLabel;

	private JRadioButton compactButton;
	private JRadioButton mediumButton;
	private JRadioButton largeButton;
	/**
	 * Compared with the path field in updateFromPath(). refreshDetails() replaces it with the
	 * preferences' root path when CollectionUtils reports it as empty.
	 */
	@NonNull
	private Path currentPath = PathUtil.defaultPath;

	/**
	 * Read by showAndGet() after the modal call returns, to decide between the selected project
	 * and null.
	 */
	private boolean accepted = false;
	/**
	 * Stays null until createTreePanel() runs. accept() and cancel() call finish() on it, so both
	 * depend on build() having run.
	 */
	private SearchFilterPanel sidebar = null;
	private JPanel tablePanel = null;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JTextField pathField;
	/**
	 * A null value means no preselection. hasSelection() reads this field to decide whether the
	 * accept button is created.
	 */
	@Nullable2
	private Selection selectedItem;
	/**
	 * Created by the first createTreeModel() call. Later layout code passes it to the sidebar and
	 * the scroll pane, so it must exist before the panels are built.
	 */
	@Nullable2
	protected TreeTable treeTable = null;

	/**
	 * Create the dialog.
	 */
	public PathChooserDialog(@Nullable2 Window parent, @NonNull AppContext3 workspace, @NonNull AppSession preferences, @NonNull ResourceLocator settings,
			@Nullable2 Selection nodeNames) {
		// APPLICATION_MODAL makes setVisible(true) in showAndGet() block until the dialog is
		// disposed.
		super(parent, ModalityType.APPLICATION_MODAL);

		// Null services throw NullPointerException at construction; only the parent window and the
		// selection may be null.
		this.settings = Objects.requireNonNull(settings);
		this.workspace = Objects.requireNonNull(workspace);
		this.preferences = Objects.requireNonNull(preferences);
		this.selectedItem = nodeNames;
	}
	
	public PathChooserDialog build() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(PathChooserDialog.class.getResource(strings[36])));
		setTitle(Messages2.getString(strings[54]));
		addWindowListener(new WindowCloser(this));

		final AppContext viewManager = workspace.getViewManager();
		// This must run before createTablePanel(), because createTreePanel() and createTableArea()
		// read treeTable, which is created here.
		final TreeModel treeModel = this.createTreeModel(viewManager);

		KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work no matter which child component has the focus.
		getRootPane().registerKeyboardAction(cancelListener, cancelStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 700, 600);
		getContentPane().setLayout(new MigLayout(strings[39], strings[14], strings[44]));
		{
			getContentPane().add(createPathPanel(), strings[35]);
			getContentPane().add(createTablePanel(), strings[33]);

			if (selectedItem != null) {
				// initial selection.
				SelectionResult p = treeModel.locate(viewManager.lookup(this.selectedItem.getKey()), null);
				treeTable.select(p);
				this.refreshDetails();
			}
		}
		return this;
	}

	private JPanel createPathPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[39], strings[69], strings[67]));
		{
			pathField = new JTextField();
			// The field is filled only through setPathText(); getSelectedPath() parses whatever
			// text it holds.
			pathField.setEditable(false);
			panel.add(pathField, strings[61]);

			JButton btnNewButton = new JButton();
			btnNewButton.setIcon(IconLoader.getIcon(strings[56], strings[22], 24));
			btnNewButton.setMaximumSize(new Dimension(30, 30));
			// The browse action uses the path currently shown in the field, not currentPath.
			btnNewButton.addActionListener(e -> Dialogs.browse(getSelectedPath()));
			btnNewButton.setToolTipText(Messages.getString(strings[23]));
			panel.add(btnNewButton, strings[43]);
		}
		return panel;
	}

	private JPanel createTablePanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.setLayout(new MigLayout("", strings[51], strings[47]));
		{
			panel.add(createTreePanel(), strings[35]);

			createTableArea();
			panel.add(tablePanel, strings[60]);

			panel.add(createInfoPanel(), strings[0]);

			panel.add(createOptionPanel(), strings[57]);
		}
		return panel;
	}

	private JPanel createTreePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[39], strings[26], strings[2]));
		{
			sidebar = new SearchFilterPanel(workspace, TreeTable.DEFAULT_FILTER);
			sidebar.setTable(this.treeTable);
			panel.add(sidebar, strings[55]);
		}
		return panel;
	}

	/**
	 * Creates the scrollable table area.
	 */
	private void createTableArea() {
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(strings[16], strings[17], strings[42]));
		// The scroll pane wraps the same table the sidebar was given, so filtering and display act
		// on one component.
		JScrollPane tabpanel = new JScrollPane(this.treeTable);
		treeTable.setHorizontalScrollEnabled(true);

		tablePanel.add(tabpanel, strings[8]);
		// This listener is added on top of the dialog itself, which createTreeModel() already
		// registered as a mouse listener.
		treeTable.addMouseListener(new TableMouseListener(this));
	}

	private JPanel createInfoPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.setLayout(new MigLayout(strings[39], strings[14], strings[32]));
		{
			nameLabel = new JLabel(strings[52]);
			nameLabel.setFont(new Font(strings[9], Font.BOLD, 11));
			panel.add(nameLabel, strings[66]);
			pathLabel = new JLabel(strings[15]);
			pathLabel.setFont(new Font(strings[24], Font.ITALIC, 10));
			panel.add(pathLabel, strings[50]);
			statusLabel = new JLabel(Messages.getString(strings[53]));
			statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel.add(statusLabel, strings[58]);

			panel.add(createButtonPanel(), strings[19]);
		}

		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[4], strings[37], strings[5]));
		{
			// The caption key depends on hasSelection(). The icon and the accept button below are
			// added only when a selection was passed in.
			JButton cancelButton = new JButton(Messages.getString(this.hasSelection() ? strings[65] : strings[38]));

			if (hasSelection()) {
				cancelButton.setIcon(IconLoader.getIcon(strings[18], strings[28], 16));
			}
			panel.add(cancelButton, strings[63]);
			cancelButton.addActionListener(e -> cancel());
			cancelButton.setActionCommand(strings[31]);

			if (hasSelection()) {
				final JButton storedButton = new JButton(Messages.getString(strings[34]));
				storedButton.setIcon(IconLoader.getIcon(strings[56], strings[45], 16));
				panel.add(storedButton, strings[11]);
				storedButton.addActionListener(e -> accept());
				storedButton.setActionCommand(strings[6]);
				// Making the accept button the default button means Enter triggers accept().
				getRootPane().setDefaultButton(storedButton);
			}
		}
		return panel;
	}

	private JPanel createOptionPanel() {
		JPanel optionPanel = new JPanel();
		optionPanel.setLayout(new MigLayout(strings[48], strings[40], strings[49]));
		{
			JLabel lblTableSize = new JLabel(Messages2.getString(strings[20]));
			optionPanel.add(lblTableSize, strings[21]);

			compactButton = new JRadioButton(Messages2.getString(strings[64]));
			compactButton.addActionListener(e -> updateRowHeight());
			// This is only the starting state; restoreSelection() later picks the button from the
			// preferences.
			compactButton.setSelected(true);
			// The ButtonGroup keeps exactly one size selected, so selecting one button clears the
			// others.
			radioGroup.add(compactButton);
			optionPanel.add(compactButton, strings[12]);

			mediumButton = new JRadioButton(Messages2.getString(strings[30]));
			mediumButton.addActionListener(e -> updateRowHeight());
			radioGroup.add(mediumButton);
			optionPanel.add(mediumButton, strings[1]);

			largeButton = new JRadioButton(Messages2.getString(strings[27]));
			largeButton.addActionListener(e -> updateRowHeight());
			radioGroup.add(largeButton);
			optionPanel.add(largeButton, strings[68]);
		}
		return optionPanel;
	}

	final boolean hasSelection() {
		return this.selectedItem != null;
	}

	public final Project showAndGet() {
		try {
			// The flag is reset so that a value left over from an earlier showing cannot leak into
			// this result.
			accepted = false;
			// loadSettings() fills the path field from the preferences before updateFromPath()
			// reads it.
			loadSettings();
			updateFromPath();
			setLocationRelativeTo(getParent());
			// global key listener
			AppContext2.getInstance().addKeyHandler(this);

			tablePanel.requestFocus();

			setVisible(true);
		} catch (Exception e) {
			// Any exception during setup is logged by message only. The method then falls through
			// to the return below.
			Log.log.error(strings[59], e.getMessage());
		}
		return accepted ? getResult() : null;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public Project getResult() {
		return this.treeTable.getSelectedProject();
	}

	@NonNull
	protected Path getSelectedPath() {
		// Paths.get throws InvalidPathException for text the file system cannot parse.
		return Paths.get(this.pathField.getText());
	}

	/**
	 * On null input, the method returns false and leaves the field's text unchanged.
	 */
	private boolean setPathText(@Nullable2 String selectedPath) {
		if (selectedPath == null) {
			return false;
		}
		pathField.setText(selectedPath);
		return true;
	}

	/**
	 * Returns true without reloading when the field already equals currentPath. An existing file
	 * is handed to selectPath(); a path that does not exist returns false.
	 */
	public boolean updateFromPath() {
		Path pathText = getSelectedPath();
		if (pathText.equals(this.currentPath)) {
			return true;
		}
		File fr = pathText.toFile();
		if (fr.exists()) {
			return this.selectPath(fr.toPath());
		} else {
			return false;
		}
	}

	public boolean selectPath(Path path) {

		// The wait cursor covers only the loadFile() call, and there is no finally block restoring
		// the default cursor.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		loadFile(path);

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	/**
	 * Load user preferences.
	 */
	private void loadSettings() {
		// Both steps share one catch block. If restoreSelection() fails, updateRowHeight() is
		// skipped and the error is logged.
		try {
			restoreSelection();
			updateRowHeight();
		} catch (Exception e) {
			Log.log.error(strings[29], e.getMessage());
		}

	}

	/**
	 * Returns the string key for the currently active table option.
	 * 
	 * @return the string key
	 */
	private String currentOptionKey() {
		// The key depends on the selected button and the mode code. Compact with a non-zero code
		// gives entry 13, large with a non-zero code gives entry 41, and every other case,
		// including medium, gives entry 7.
		int x = ViewSettingsDialog.getModeCode();
		if (this.compactButton.isSelected()) {
			if (x != 0) {
				return strings[13];
			}
		}
		if (this.largeButton.isSelected()) {
			if (x != 0) {
				return strings[41];
			}
		}
		return strings[7];
	}

	/**
	 * Save the current table option in the preferences.
	 */
	private void saveOption() {
		String optionName = currentOptionKey();

		this.preferences.setTableOption(optionName);
	}

	/**
	 * Adjust the table row height according to the currently selected option in
	 * the GUI.
	 */
	private void updateRowHeight() {
		int x = ViewSettingsDialog.getSharedFlag();
		int baseHeight = 20; // medium
		// The chosen height is then raised by half, using integer division. Compact 16 gives 16 +
		// 8 = 24, medium 20 gives 30, and large 26 gives 26 + 13 = 39.
		baseHeight = this.compactButton.isSelected() ? 16
				: this.largeButton.isSelected() ? 26 : 20;
		this.treeTable.setRowHeight(baseHeight + (baseHeight / 2));
	}

	private void restoreSelection() {
		int z = ViewSettingsDialog.getModeCode();
		// The last path is stored per export key. A null result leaves the path field as it was.
		setPathText(this.preferences.getLastPath(AppContext5.getInstance().getExportKey()));
		String lastOption = this.preferences.getTableOption();
		if (lastOption.equals(strings[10])) {
			compactButton.setSelected(true);
			if (z != 0) {
				return;
			}
		}
		if (lastOption.equals(strings[70])) {
			largeButton.setSelected(true);
			if (z != 0) {
				return;
			}
		}
		// The code reaches this line when no key matched, or when a key matched but the mode code
		// was zero. In the second case the group's selection moves from compact or large to
		// medium.
		mediumButton.setSelected(true);
	}

	@Override
	public void dispose() {
		// remove global key listener
		AppContext2.getInstance().removeKeyHandler(this);
		super.dispose();
	}

	/**
	 * Accepts every key event.
	 */
	@Override
	public boolean consumeKey(KeyEvent e) {
		// Registered as a global key handler only between showAndGet() and dispose().
		return true;
	}

	final void accept() {
		accepted = true;

		// save the choice of table size in the preferences
		String optionName = this.currentOptionKey();
		this.preferences.setTableOption(optionName);

		// The preferences are saved under the current export key, the same key used for loading in
		// restoreSelection().
		this.preferences.save(AppContext5.getInstance().getExportKey());

		// The dialog is disposed first, which ends the blocking call in showAndGet(). The sidebar
		// finish and detail refresh then run. refreshDetails() sets accepted back to false if it
		// throws.
		dispose();

		this.sidebar.finish();

		this.refreshDetails();
	}

	/**
	 * Puts the workspace's text for the given path into the path field.
	 * 
	 * @param finder
	 */
	public void loadFile(Path finder) {
		// A null text from the workspace leaves the field unchanged, because setPathText() ignores
		// null.
		setPathText(workspace.getPathText(finder));
	}

	private TreeModel createTreeModel(final AppContext viewManager) {
		int x = ViewSettingsDialog.getSharedFlag();
		final List<String> columnNames = Arrays.asList(strings[46]);
		final List<String> columnIdentifiers = Arrays.asList(strings[25]);

		TreeNode root = viewManager.getRoot();
		// The model gets one column name and one column identifier, each taken from a single
		// strings entry.
		final TreeModel treeModel = new TreeModel(root, columnNames, columnIdentifiers);
		TreeListener treeListener = new TreeListener();
		treeModel.addTreeModelListener(treeListener);

		// The renderer receives 32 as its height, while the table's rows are set to 32 + 5 = 37.
		int baseHeight = 32;

		List<String> columns = new ArrayList<>();
		columns.add(strings[3]);

		ColumnRenderer cellRenderer = new ColumnRenderer(columns, strings[62], 500,
				baseHeight);

		// Only the first call creates and configures the table. Later calls reuse the table and
		// swap in the new model and renderer below.
		if (this.treeTable == null) {
			this.treeTable = new TreeTable(treeModel, cellRenderer, baseHeight + 5);
			this.treeTable.setSortable(true);

			// set column sizes
			this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
			this.treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// set row spacing
			this.treeTable.setRowHeight(baseHeight + 5);

			viewManager.attachTable(this.treeTable);

			this.treeTable.setTableAction(workspace.getTableAction());

			this.treeTable.addMouseListener(this);

			// With the shared flag at zero, a newly created table is returned at once, skipping
			// the model and renderer reset below.
			if (x == 0) {
				return treeModel;
			}
		}
		this.treeTable.setTreeTableModel(treeModel);
		this.treeTable.setTreeCellRenderer(cellRenderer);

		// set column sizes
		this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);

		return treeModel;
	}

	final void cancel() {
		accepted = false;

		// Cancelling still saves the current size choice, so the row-size option persists even
		// without a selection.
		this.saveOption();

		this.preferences.save(AppContext5.getInstance().getExportKey());
		// The sidebar is finished before dispose here, the reverse of the order used in accept().
		this.sidebar.finish();

		dispose();
	}

	private void refreshDetails() {
		try {

			ExportKey nickname = AppContext5.getInstance().getExportKey();
			Path finder = preferences.getRootPath(nickname);
			// The root path from the preferences replaces currentPath only when the current value
			// is reported empty.
			currentPath = CollectionUtils.isEmpty(currentPath) ? finder : currentPath;
			Project item1 = this.getResult();

			final boolean b = item1 != null;
			// The name, path and status labels are shown only while a project is selected.
			nameLabel.setVisible(b);
			pathLabel.setVisible(b);
			statusLabel.setVisible(b);

			if (b) {
				Path getByRomanizedName = item1.getPath();
				// The project path is resolved against the root for the tooltips. For example,
				// root /data with project path a/b gives /data/a/b, while the label shows a/b. If
				// the project path is absolute, resolve returns it unchanged.
				Path abs = finder.resolve(getByRomanizedName);
				String tt = abs.toString();
				nameLabel.setText(item1.getName());
				pathLabel.setText(getByRomanizedName.toString());
				pathLabel.setToolTipText(tt);
				statusLabel.setText("");
				statusLabel.setIcon(item1.getIcon());
				statusLabel.setToolTipText(tt);
				// Any refresh that finds a selected project marks the dialog accepted. This
				// includes refreshes triggered by mouse release as well as by accept().
				accepted = true;
			}
		} catch (Exception e1) {
			Log.log.debug(Log.describe(e1));
			// Any failure while building the details is logged at debug level and clears
			// acceptance.
			accepted = false;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The table registers this dialog as a mouse listener, so each button release over it
		// refreshes the details from the current selection.
		this.refreshDetails();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Filled once by the static block below. Every UI key, font name and layout constraint in the
	 * class is read from this array by index.
	 */
	private static final String[] strings;
	private static final String iconName;
	static {
		String[] strings_ = new String[71];
		int ix = 0;
		String string = "";
		int n = string.length();
		// The first chunk is 17 characters long. The length of each following chunk is read from
		// the character just after the previous chunk.
		char slash = 17;
		int i = -1;
		outer: while (true) {
			// Chunks from the first encoded block use key 99, and chunks from the second block use
			// key 102.
			int key = 99;
			String chunk = string.substring(++i, i + slash);
			int phase = -1;
			while (true) {
				char[] chars_ = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					// The mask cycles through seven values according to the character's position
					// within the chunk.
					switch (j % 7) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 84;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 126;
						break;
					default:
						mask = 45;
						break;
					}
					// Each character is XORed with key ^ mask; applying the same XOR a second time
					// gives back the input.
					chars_[j] = (char) (chars_[j] ^ (key ^ mask));
					j++;
				} while (j < chars_.length);
				// Interning makes each decoded string share one canonical instance.
				strings_[ix++] = new String(chars_).intern();
				if ((i += slash) < n) {
					slash = string.charAt(i);
					// While phase is -1 (first block), control jumps back to the outer loop, which
					// resets the key to 99 for the next chunk.
					if (phase != 0) {
						continue outer;
					}
				} else if (phase == 0) {
					// The loop ends when the second block, marked by phase 0, runs out of
					// characters.
					break outer;
				} else {
					// switch to the second encoded block
					string = "";
					n = string.length();
					// The second block starts with a chunk length of 27.
					slash = 27;
					i = -1;
				}
				key = 102;
				chunk = string.substring(++i, i + slash);
				phase = 0;
			}
		}
		strings = strings_;
		// This is the same entry used as the first argument to IconLoader.getIcon for the browse
		// and accept buttons.
		iconName = strings[56];
	}
}
