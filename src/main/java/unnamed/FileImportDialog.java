/*
 * Builds a modal Swing dialog that lists the files in the session's import directory and lets the
 * user narrow that list before import. The filter checkbox, the filter text, the include/exclude
 * radios and the two option checkboxes all lead to applyFilter. applyFilter pushes their settings
 * into the shared import model (Guard2 from the context), refreshes it and rewrites the status
 * summary through updateCounts. The updating flag stops applyFilter from running again while it or
 * refreshPath is still working. loadPath stores the directory and its flags in the static
 * Guard2.options, and updateCounts reads them back. Escape commits the model and disposes the
 * dialog, which also unregisters it from the context.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FileImportDialog extends JDialog implements ProjectListener, KeyHandler {

	private static final long serialVersionUID = 2627537664082565699L;

	/**
	 * Set once in the constructor after a null check; the session, commands and import model are
	 * all reached through it.
	 */
	@NonNull
	public final AppContext3 context;

	public AppSession getSession() {
		return context.getController().getSession();
	}

	/**
	 * Returns the context's shared import model rather than one owned by this dialog, so the
	 * table, filter and selection state outlive the dialog.
	 */
	public final Guard2 getListModel() {
		return context.getImportModel();
	}

	/**
	 * The true passed to the superclass makes the dialog modal, and its title is formatted from
	 * the label table before any field is set.
	 */
	public FileImportDialog(@NonNull AppContext3 appContext) {
		super(appContext.getFrame(), Messages.format(labels[13]), true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.context = Objects.requireNonNull(appContext);
		// Registers for project events here; dispose removes the registration, so the two calls
		// must stay paired.
		this.context.addListener(this);

		addWindowListener(new WindowCloser(this));
		addComponentListener(new ResizeListener(this));

		// Every step that builds a component sits in this try, so a failure is logged and the
		// dialog is still positioned, but it may be left partly built.
		try {
			addWindowListener(new WindowOpener(this));

			// Escape commits the model through applyAndClose; it does not discard the user's
			// changes.
			KeyStroke escapeKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			getRootPane().registerKeyboardAction(e -> {
				applyAndClose();
			}, escapeKeystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			this.setSize(883, 486);

			// content panel

			JPanel contentPanel;

			contentPanel = new JPanel();

			ButtonGroup buttonGroup = new ButtonGroup();

			getContentPane().setLayout(new MigLayout(labels[28], labels[55], labels[16]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, labels[5]);
			contentPanel.setLayout(new MigLayout(labels[32], labels[16], labels[58]));

			// path panel

			pathPanel = new JPanel();
			contentPanel.add(pathPanel, labels[41]);
			pathPanel.setLayout(new MigLayout("", labels[27], labels[4]));

			pathIcon = new JLabel("");
			pathIcon.setIcon(IconLoader.load(labels[36], labels[35], 12));
			pathPanel.add(pathIcon, labels[50]);

			// Disabled and read-only because the path is filled only by loadPath; it changes only
			// through the select-path command.
			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			pathPanel.add(pathField, labels[48]);

			JButton selectPathButton = new JButton("");
			selectPathButton.addActionListener(e -> {
				context.getController().getCommands().getCommand(1).execute();
			});
			selectPathButton.setIcon(IconLoader.load(labels[42], labels[44], 12));
			pathPanel.add(selectPathButton, labels[21]);

			// filter panel

			optionsPanel = new JPanel();
			contentPanel.add(optionsPanel, labels[43]);
			optionsPanel.setLayout(new MigLayout(labels[32], labels[38], labels[45]));

			JPanel filterpanel = new JPanel();
			filterpanel.setLayout(new MigLayout(labels[0], labels[60], labels[26]));
			filterpanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			optionsPanel.add(filterpanel, labels[1]);

			filterCheck = new JCheckBox(Messages2.get(labels[15]));
			filterCheck.setToolTipText(Messages.format(labels[37]));
			filterpanel.add(filterCheck, labels[2]);

			// Keeps the filter text and both radios enabled only while filtering is on, then
			// refilters so the change shows at once.
			filterCheck.addActionListener(e -> {
				filterField.setEnabled(filterCheck.isSelected());
				includeOption.setEnabled(filterCheck.isSelected());
				excludeOption.setEnabled(filterCheck.isSelected());
				applyFilter();
			});

			filterField = new JTextField();
			filterField.setHorizontalAlignment(SwingConstants.LEFT);
			filterField.setEnabled(false);
			filterField.getDocument().addDocumentListener(new FilterDocumentListener(this));

			// Both radios share one ButtonGroup, so exactly one stays selected, and include starts
			// selected.
			includeOption = new JRadioButton(Messages.format(labels[49]));

			includeOption.setToolTipText(Messages.format(labels[33]));
			includeOption.setSelected(true);
			includeOption.addActionListener(e -> applyFilter());
			buttonGroup.add(includeOption);
			filterpanel.add(includeOption, labels[54]);

			excludeOption = new JRadioButton(Messages2.get(labels[62]));
			excludeOption.setToolTipText(Messages.format(labels[19]));
			excludeOption.addActionListener(e -> applyFilter());
			buttonGroup.add(excludeOption);
			filterpanel.add(excludeOption, labels[31]);
			filterpanel.add(filterField, labels[22]);

			// Starts unchecked while includeCheck starts checked; applyFilter's enable rules
			// depend on this starting pair.
			ignoreCheck = new JCheckBox(Messages2.get(labels[24]));
			ignoreCheck.setToolTipText(Messages.format(labels[6]));
			optionsPanel.add(ignoreCheck, labels[34]);
			ignoreCheck.addActionListener(e -> applyFilter());
			ignoreCheck.setSelected(false);

			includeCheck = new JCheckBox(Messages2.get(labels[51]));
			includeCheck.setToolTipText(Messages.format(labels[11]));
			optionsPanel.add(includeCheck, labels[10]);
			includeCheck.addActionListener(e -> applyFilter());
			includeCheck.setSelected(true);

			// // edit panel

			JPanel editPanel;

			editPanel = new JPanel();
			editPanel.setBounds(0, 115, 584, 326);
			contentPanel.add(editPanel, labels[25]);
			editPanel.setLayout(new MigLayout(labels[32], labels[16], labels[53]));

			JPanel buttonPanel = new JPanel();

			buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			editPanel.add(buttonPanel, labels[20]);
			buttonPanel.setLayout(new MigLayout(labels[32], labels[29], labels[16]));

			// Passes false, which clears the selection of every row in the shared model.
			JButton btnSelectClear = new JButton("");
			btnSelectClear.setIcon(IconLoader.load(labels[42], labels[61], 16));
			btnSelectClear.addActionListener(arg0 -> {
				setSelectAll(false);
			});
			btnSelectClear.setToolTipText(labels[8]);

			buttonPanel.add(btnSelectClear, labels[3]);

			statusLabel = new JLabel(Messages2.get(labels[7]));
			buttonPanel.add(statusLabel, labels[30]);

			JScrollPane scrollPane = new JScrollPane();
			editPanel.add(scrollPane, labels[3]);

			// The JTable belongs to the model and is only placed in this scroll pane; the column
			// widths and hidden columns set below change that shared table.
			Guard2 guardDocument1 = getListModel();

			JTable table = guardDocument1.table;

			scrollPane.setViewportView(table);

			guardDocument1.hideColumn(ColumnKeys.idColumn.index());
			guardDocument1.hideColumn(ColumnKeys.chargeColumn.index());
			guardDocument1.hideColumn(ColumnKeys.projectNameColumn.index());
			guardDocument1.hideColumn(ColumnKeys.projectIdColumn.index());
			guardDocument1.hideColumn(ColumnKeys.originUserColumn.index());
			guardDocument1.hideColumn(ColumnKeys.importedIdColumn.index());
			guardDocument1.hideColumn(ColumnKeys.filteredColumn.index());
			guardDocument1.hideColumn(ColumnKeys.ignoredColumn.index());

			table.getColumnModel().getColumn(ColumnKeys.selectionColumn.index()).setMaxWidth(25);
			table.getColumnModel().getColumn(ColumnKeys.stateColumn.index()).setPreferredWidth(90);
			table.getColumnModel().getColumn(ColumnKeys.fileNameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ColumnKeys.nameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ColumnKeys.originColumn.index()).setPreferredWidth(100);
			table.getColumnModel().getColumn(ColumnKeys.dateColumn.index()).setPreferredWidth(120);
			// Row sorting reorders only the view, so any code that maps a selected view row to a
			// model row must convert the index.
			table.setAutoCreateRowSorter(true);

			JPanel selectionPanel = new JPanel();
			editPanel.add(selectionPanel, labels[18]);
			selectionPanel.setLayout(new MigLayout(labels[32], labels[52], labels[16]));

			toggleDetails = new JToggleButton(""); //$NON-NLS-1$

			toggleDetails.setIcon(IconLoader.load(labels[42], labels[40], 16));
			toggleDetails.setSelectedIcon(IconLoader.load(labels[42], labels[56], 16));
			toggleDetails.setFocusPainted(false);
			selectionPanel.add(toggleDetails, labels[3]);
			toggleDetails.addActionListener(evt -> toggleDetailsPanel());

			// Brings the filter controls into line with the checkbox's starting state, because its
			// action listener fires only on user clicks.
			filterField.setEnabled(filterCheck.isSelected());
			includeOption.setEnabled(filterCheck.isSelected());
			excludeOption.setEnabled(filterCheck.isSelected());

			// Order matters: the path is loaded first so that updateCounts and applyFilter see
			// options.pathLoaded and the import path.
			refreshPath();

			updateCounts();

			applyFilter();
		} catch (Exception e) {
			Log.log.error(Log.describe(e));
		}

		setLocationRelativeTo(appContext.getFrame());
	}

	/**
	 * Revalidates the shared table before the normal layout pass, so the scroll pane picks up the
	 * table's current size.
	 */
	@Override
	public void doLayout() {
		Guard2 guardDocument1 = getListModel();

		JTable table = guardDocument1.table;
		table.revalidate();

		super.doLayout();
	}

	/**
	 * Hides or shows the path and options panels and the optional extra panel, then shrinks or
	 * grows the window height by the same computed amount.
	 */
	private void toggleDetailsPanel() {
		if (toggleDetails.isSelected()) {
			pathPanel.setVisible(false);
			optionsPanel.setVisible(false);
			if (extraPanel != null) {
				extraPanel.setVisible(false);
			}
			int w = getWidth();

			int h = getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight());

			setSize(w, h);

		} else {
			pathPanel.setVisible(true);
			optionsPanel.setVisible(true);
			if (extraPanel != null) {
				extraPanel.setVisible(true);
			}
			int w = getWidth();

			int h = getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight());

			setSize(w, h);
		}
	}

	/**
	 * Re-entrancy guard; while it is true, applyFilter returns at once, so control events fired
	 * during an update do not start nested refreshes.
	 */
	boolean updating = false;
	private JPanel pathPanel;
	private JPanel optionsPanel;
	private JPanel extraPanel;
	private JTextField pathField;
	private JLabel pathIcon;
	private JCheckBox ignoreCheck;
	private JCheckBox includeCheck;
	private JCheckBox filterCheck;
	private JLabel statusLabel;
	private JTextField filterField;
	private JRadioButton includeOption;
	private JRadioButton excludeOption;
	private JToggleButton toggleDetails;

	/**
	 * Not re-entrant; the flag is set on entry and cleared at the end.
	 */
	final void applyFilter() {
		if (updating) return;
		updating = true;

		// The import path is fetched unless both option boxes are checked; in that case an empty
		// path is passed.
		String importPath = "";
		if (!ignoreCheck.isSelected() || !includeCheck.isSelected()) {
			importPath = getSession().getImportPath();
		}

		// Starting state (ignore off, include on) disables includeCheck and enables ignoreCheck.
		// Checking ignore enables both. Then unchecking include disables ignoreCheck. So each box
		// can be undone only in the reverse order.
		includeCheck.setEnabled(ignoreCheck.isSelected() || !includeCheck.isSelected());
		ignoreCheck.setEnabled(!ignoreCheck.isSelected() || includeCheck.isSelected());

		Guard2 model = getListModel();
		String filterText = "";
		// With filtering on and non-empty text, the radio decides the include flag. Otherwise
		// empty text is sent and includeCheck decides the flag instead.
		if (filterCheck.isSelected() && !filterField.getText().isEmpty()) {
			filterText = filterField.getText();
			model.setFilter(importPath, filterText, includeOption.isSelected());
		} else {
			model.setFilter(importPath, filterText, includeCheck.isSelected());
		}
		model.refresh();

		updateCounts();

		updating = false;
	}

	/**
	 * Builds the status text from per-status counts, indexed by DocumentStatus, for the new,
	 * outdated and deleted states.
	 */
	private void updateCounts() {
		int[] counts = getListModel().countByStatus(Guard2.options.pathLoaded);

		int[] newCounts = counts;
		int newCountRegular = newCounts[DocumentStatus.NEW.index()];
		int newCountOutdated = newCounts[DocumentStatus.OUTDATED.index()];
		int deletedCountOutdated = newCounts[DocumentStatus.DELETED.index()];
		// When all three counts are zero, a single fixed message is shown and no text is joined.
		if (newCountRegular + newCountOutdated + deletedCountOutdated == 0) {
			statusLabel.setText(Messages2.get(labels[39]));
			return;
		}

		// Each status picks a singular or plural message by its count; for example, 1 new file and
		// 3 outdated files give the singular text for new and the plural text for outdated.
		String newTextRegular = "", newTextOutdated = "", newTextDeleted = "";
		if (newCountRegular > 0) {
			if (newCountRegular > 1) {
				newTextRegular = newCountRegular + Messages2.get(labels[46]);
			} else {
				newTextRegular = newCountRegular + Messages2.get(labels[23]);
			}
		}
		if (newCountOutdated > 0) {
			if (newCountOutdated > 1) {
				newTextOutdated = newCountOutdated + Messages2.get(labels[17]);
			} else {
				newTextOutdated = newCountOutdated + Messages2.get(labels[47]);
			}
		}
		if (deletedCountOutdated > 0) {
			if (deletedCountOutdated > 1) {
				newTextDeleted = deletedCountOutdated + Messages2.get(labels[59]);
			} else {
				newTextDeleted = deletedCountOutdated + Messages2.get(labels[9]);
			}
		}
		String str = newTextRegular + newTextOutdated + newTextDeleted;
		// Drops the last two characters of the joined text before display.
		str = str.substring(0, str.length() - 2);
		statusLabel.setText(str);
	}

	final void setSelectAll(boolean b) {
		Guard2 model = getListModel();
		model.selectAll(b);
	}

	/**
	 * Sets updating itself and always clears it at the end, so it must not be called from inside
	 * applyFilter.
	 */
	final void refreshPath() {
		updating = true;
		// A missing directory only logs a warning; the path field and options.pathLoaded are left
		// as they were.
		if (getSession().getImportDirectory().toFile().exists()) {
			loadPath();
		} else {
			Log.log.warn(labels[12] + getSession().getImportDirectory());
		}
		updating = false;
	}

	/**
	 * Writes to the static Guard2.options, which is shared by every user of the model and not only
	 * this dialog.
	 */
	private void loadPath() {
		Path path = getSession().getImportDirectory();
		Guard2.options.path = path;

		pathField.setText(path.toString());
		pathField.setToolTipText(path.toString());

		Log.log.info(labels[14] + getSession().getImportDirectory());

		Guard2.options.pathLoaded = true;
		// Stored as the inverse of ignoreCheck, read once at load time; later clicks on the box do
		// not update it here.
		Guard2.options.ignoreDisabled = !ignoreCheck.isSelected();
	}

	/**
	 * Commits the model before disposing, so pending selections are applied before the listener is
	 * removed.
	 */
	public void applyAndClose() {
		Guard2 model = getListModel();
		model.commit();

		dispose();
	}

	/**
	 * Logs at error level on each call, then returns the model's save future without waiting for
	 * it.
	 */
	public CompletableFuture<Boolean> saveAsync() {
		Log.log.error(labels[57]);
		return context.getImportModel().save();
	}

	@Override
	public void dispose() {
		context.removeListener(this);
		super.dispose();
	}

	/**
	 * Refilters first and then reloads the model, so the reload uses the current filter settings.
	 */
	@Override
	public void onRefresh(ProjectEvent e) {
		applyFilter();
		getListModel().reload();
	}

	/**
	 * Saves each document one by one through DocumentSaver, in list order, with this dialog as the
	 * owner.
	 */
	@Deprecated
	public void addItems(List<Document2> toImport) {
		for (Document2 doc : toImport) {
			DocumentSaver.save(this, doc, getSession(), context);
		}
	}

	/**
	 * Always returns true, so every key event passed here is reported as consumed.
	 */
	@Override
	public boolean consumeKey(KeyEvent event) {
		return true;
	}

	/**
	 * Because the dialog is modal, setVisible blocks the caller until the dialog is closed.
	 */
	public static void show(AppContext3 appContext) {
		FileImportDialog dlg = new FileImportDialog(appContext);
		dlg.setVisible(true);
	}

	/**
	 * Holds the strings that the dialog uses as layout constraints, icon names, message keys and
	 * log prefixes; it is filled once, when the class loads.
	 */
	private static final String[] labels;
	static {
		// builds the label table from two encoded blocks of length-prefixed chunks
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk's length comes from this start value; each later chunk's length is read
		// from the character just after the previous chunk.
		char chunkLength = '\f';
		int pos = -1;
		int key = 32;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk and is
				// combined with the block key, so equal characters encode differently at different
				// positions.
				switch (k % 7) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 19;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 97;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 23;
						break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			// Continues while more data remains; otherwise it switches once to the second block
			// with a new key and starting length, and stops after that block.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0010';
			pos = -1;
			key = 71;
			secondBlock = true;
		}
		labels = decoded;
	}
}
