/*
 * Lets the user pick files in a chooser and then shows their paths in one read-only field, a
 * length unit and coordinate system, and import option checkboxes. On import it builds one
 * ImportEntry per path and runs them all on an ImportWorker behind a modal progress dialog, then
 * shows a summary when the worker calls back. Control runs show, then open, then display (chooser,
 * buildUi, refreshSummary, setVisible), then startImport, then buildEntry per path, then the
 * worker, then onImportFinished. The separator-joined text of pathField is the shared list of
 * paths. origin and offset come from the coordinates dialog, and lastDirectory and lastFilter are
 * static, so every instance shares them.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Point3;
import geometry.Transform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for importing the selected files with length unit, coordinate system and import options.
 *
 * @see ImportWorker
 * @see ImportEntry
 */
@SuppressWarnings("UnusedVariable")
public class ImportDialog extends FileChooserDialog implements KeyHandler {
	/**
	 * Passing true for both flags clears the path field and opens the file chooser at once, so the
	 * dialog itself only appears once files are chosen.
	 */
	public static void show(final Session2 frame, final AppContext3 bus, final AppSession settings) {
		final ImportDialog dialog = new ImportDialog(frame, bus, settings);
		dialog.open(true, true);
	}
	private static final boolean DEBUG_ENABLED = false;
	/** User-defined coordinate system entry offered in the coordinate system combo. */
	public static final UnitSystem userDefinedFormat;
	/**
	 * Progress dialog shown while the import runs.
	 */
	public @Nullable2 ProgressDialog progressDialog = null;
	/**
	 * Background worker running the import; null until an import starts.
	 */
	@Nullable2
	ImportWorker importWorker = null;

	private javax.swing.JButton importButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JTextField pathField;
	private JLabel countLabel;
	private JCheckBox recursiveCheck;
	private JCheckBox overwriteCheck;
	private JCheckBox skipDuplicatesCheck;
	private @Nullable2 JCheckBox applyAllCheck;
	private JComboBox<LengthUnit> lengthUnitCombo;
	private JComboBox<CoordinateSystem> formatCombo;
	private JCheckBox readOnlyCheck;
	private static final long serialVersionUID = 1L;
	private AppContext3 controller;
	private JPanel unitPanel = null;
	private JPanel optionsPanel = null;
	/**
	 * Read in buildOptionsPanel to enable the overwrite box and in applyFormatRules to allow
	 * replacing existing entries; no method in this class assigns it.
	 */
	private static boolean formatsReady = true;
	private static SectionType lastFormatSelection;
	/**
	 * Bound to Escape in the constructor; it goes through the overridden dispose, so the
	 * controller subscription and listener are removed as well.
	 */
	ActionListener cancelListener = e -> {
		dispose();
	};

	private AppSession settings2;
	private boolean hasImportableFiles = false;
	/**
	 * Both points start at zero, can be changed only through showImportOptions, and are applied
	 * last to every entry's transform in buildEntry.
	 */
	private Point3 origin;
	private Point3 offset;
	/**
	 * Static so the next dialog instance reopens the chooser where the previous one left off;
	 * acceptFile and acceptFilter overwrite these on every accepted choice.
	 */
	protected static @Nullable2 File lastDirectory;
	protected static @Nullable2 FileChooser.ExtensionFilter lastFilter;

	/**
	 * Escape is registered with WHEN_IN_FOCUSED_WINDOW so it closes the dialog whichever child has
	 * focus. The listener is added last and removed again in dispose.
	 */
	public ImportDialog(final Window owner, final AppContext3 bus, final AppSession settings) {
		super(owner, bus);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(true);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(strings[31])));
		this.setTitle(Messages2.get(strings[59]));
		settings2 = settings;
		controller = bus;
		origin = new Point3(0.0, 0.0, 0.0);
		offset = new Point3(0.0, 0.0, 0.0);

		KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, escKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		final Container pane = this.getContentPane();
		// The content pane needs its MigLayout before buildUi adds the panels, because each panel
		// is added with a constraint string meant for that layout.
		pane.setLayout(new MigLayout(strings[33], strings[29], strings[5]));

		buildUi();
		controller.addListener(this);
	}
	/**
	 * Runs once from the constructor and again from display. The path, unit and button builders
	 * return early once built, but buildOptionsPanel rebuilds its checkboxes every time, so those
	 * fields point at new components after each call.
	 */
	public void buildUi() {
		buildPathPanel();
		buildUnitPanel();
		buildOptionsPanel();
		buildButtonPanel();
		pack();
	}
	/**
	 * Collects every FormatType whose accepts() is true for at least one selected file; a file
	 * accepted by two types adds both, and the set removes duplicates across files.
	 */
	protected Set<FormatType> detectFormats() {
		final Settings2[] settings = ThemeRegistry.getSettings();
		final Set<FormatType> discovered = new HashSet<>();
		final Iterator<File> iterator = getSelectedFiles().iterator();
		// with settings present the first element is taken without checking for one
		boolean skipCheck = settings != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			final File file = iterator.next();
			final FormatType[] types = FormatType.values();
			// The same first-pass shortcut as the outer loop, so with settings present the first
			// type is tested without a bounds check.
			boolean skipTypeCheck = settings != null;
			for (int index = 0; skipTypeCheck || index < types.length; index++) {
				skipTypeCheck = false;
				final FormatType type = types[index];
				if (type.accepts(file)) {
					discovered.add(type);
				}
			}
		}
		return discovered;
	}
	private void buildPathPanel() {
		// countLabel is set only here, so a non-null value means the panel already exists and a
		// second call must not add another one.
		if (countLabel != null) {
			return;
		}
		final JPanel pathPanel = new JPanel();
		pathPanel.setBorder(null);
		final Container pane = this.getContentPane();
		pane.add(pathPanel, strings[50]);
		pathPanel.setLayout(new MigLayout("", strings[51], strings[22]));
		countLabel = new JLabel();
		pathPanel.add(countLabel, strings[52]);
		pathField = new javax.swing.JTextField();
		// The field is not editable, yet it still takes key events through PathKeyListener.
		pathField.addKeyListener(new PathKeyListener(this));
		pathPanel.add(pathField, strings[10]);
		pathField.setEditable(false);
		final JButton openFileChooserButton = new JButton();
		// Reopens the chooser with this dialog as parent; a new selection replaces the summary
		// through display.
		openFileChooserButton.addActionListener(e -> display(this, false));
		openFileChooserButton.setIcon(IconLoader.load(strings[28], strings[68], 16));
		openFileChooserButton.setMaximumSize(new Dimension(30, 30));
		openFileChooserButton.setFocusPainted(false);
		pathPanel.add(openFileChooserButton, strings[47]);
		pathPanel.revalidate();
	}
	private void buildUnitPanel() {
		// Guard against adding a second unit panel when buildUi runs again from display.
		if (unitPanel != null) {
			return;
		}
		unitPanel = new javax.swing.JPanel();
		final Container pane = this.getContentPane();
		pane.add(unitPanel, strings[61]);
		unitPanel.setLayout(new MigLayout("", strings[38], strings[53]));
		final JLabel baseUnitLabel = new JLabel(Messages2.get(strings[71]));
		unitPanel.add(baseUnitLabel, strings[21]);

		lengthUnitCombo = new javax.swing.JComboBox<>();
		lengthUnitCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
				LengthUnit.values()));
		lengthUnitCombo.setSelectedItem(LengthUnit.METRE);
		unitPanel.add(lengthUnitCombo, strings[11]);
		final JLabel lblCoordinateSystem = new JLabel(Messages.format(strings[18]));
		unitPanel.add(lblCoordinateSystem, strings[74]);
		lblCoordinateSystem.setToolTipText(Messages.format(strings[40]));
		// With a null argument on first use this creates an empty combo, unless settings exist;
		// refreshSummary later fills it with the coordinate systems.
		updateFormatCombo(null);
		unitPanel.add(formatCombo, strings[32]);
		final JButton coordinatesButton = new JButton(Messages.get("Coordinates..."));
		coordinatesButton.addActionListener(e -> showImportOptions());
		unitPanel.add(coordinatesButton);
	}
	/**
	 * Only a Boolean.TRUE argument puts userDefinedFormat in front of the preset list and selects
	 * it; null and FALSE both give no extras and select the application's default coordinate
	 * system. For example, refreshSummary passes TRUE only when no selected source rejected
	 * user-defined coordinates.
	 */
	private void updateFormatCombo(final @Nullable2 Boolean isForeignFormat) {
		final Settings2[] settings = ThemeRegistry.getSettings();
		CoordinateSystem[] extraUnits = new CoordinateSystem[] { userDefinedFormat };
		if (!Boolean.TRUE.equals(isForeignFormat)) {
			extraUnits = new CoordinateSystem[0];
		}
		if (formatCombo == null) {
			// On first creation with a non-null argument the combo is built already filled; with
			// null it starts empty.
			formatCombo = isForeignFormat == null ? new JComboBox<>() : createFormatCombo(extraUnits);
			if (settings != null) {
				fillFormatCombo(formatCombo, extraUnits);
			}
		}
		else {
			fillFormatCombo(formatCombo, extraUnits);
		}
		final CoordinateSystem defaultFormat = extraUnits.length == 0 ? AppContext4.getInstance().getDefaultCoordinateSystem() : extraUnits[0];
		formatCombo.setSelectedItem(defaultFormat);
	}
	/**
	 * True only for a single detected type equal to fmtType: {OBJ} with OBJ gives true, {OBJ, RVM}
	 * gives false, and an empty selection gives false.
	 */
	protected boolean isOnlyFormat(final FormatType fmtType) {
		final Set<FormatType> detected = detectFormats();
		return detected.size() == 1 && detected.contains(fmtType);
	}
	/**
	 * Seeds the coordinates dialog with the current origin, offset, coordinate system and unit. An
	 * edit state of 2 keeps all four values unchanged; any other state copies them back into the
	 * fields and combos.
	 */
	private void showImportOptions() {
		final JFrame frame = AppContext2.getInstance().getMainFrame();
		final CoordinateDialog dialog = new CoordinateDialog(frame, null, AppContext4.getConfig(), DialogMode.IMPORT);
		dialog.setDelta(origin);
		dialog.setAbsolute(offset);
		dialog.setSourceUnit((CoordinateSystem) formatCombo.getSelectedItem());
		dialog.setScaleFrom((LengthUnit) lengthUnitCombo.getSelectedItem());
		dialog.setVisible(true);
		if (dialog.getEditState() == 2) {
			return;
		}
		origin = dialog.getDelta();
		offset = dialog.getAbsolute();
		formatCombo.setSelectedItem(dialog.getSourceUnit());
		lengthUnitCombo.setSelectedItem(dialog.getScaleFrom());
	}
	public Point3 getOrigin() {
		return origin;
	}
	public Point3 getOffset() {
		return offset;
	}
	public static JComboBox<CoordinateSystem> createDefaultFormatCombo() {
		return createFormatCombo(new CoordinateSystem[0]);
	}
	public static JComboBox<CoordinateSystem> createFormatCombo(final CoordinateSystem[] extraUnits) {
		final JComboBox<CoordinateSystem> formatCombo = new JComboBox<>();
		fillFormatCombo(formatCombo, extraUnits);
		return formatCombo;
	}
	/**
	 * Extra systems come before the presets, so the combo lists userDefinedFormat first; a null
	 * array gives only the presets.
	 */
	public static CoordinateSystem[] mergeFormats(final CoordinateSystem[] extraUnits) {
		final CoordinateSystem[] presetFormats = AppContext4.getCoordinateSystems(true);
		if (extraUnits == null) {
			return presetFormats;
		}
		return CollectionUtils.concat(extraUnits, presetFormats);
	}
	/**
	 * Replaces both renderer and model, which drops any previous selection, so callers set the
	 * selected item afterwards.
	 */
	public static void fillFormatCombo(final JComboBox<CoordinateSystem> comboBox, final CoordinateSystem[] extraUnits) {
		final ItemRenderer fmtRenderer = new ItemRenderer();
		comboBox.setRenderer(fmtRenderer);
		comboBox.setModel(new DefaultComboBoxModel<>(mergeFormats(extraUnits)));
	}
	/**
	 * Clears and refills the same panel on every call. Adding it again to the content pane moves
	 * it rather than duplicating it, because a Swing container removes a child before adding it
	 * again.
	 */
	private void buildOptionsPanel() {
		final Settings2[] settings = ThemeRegistry.getSettings();
		if (optionsPanel == null) {
			optionsPanel = new JPanel();
			if (settings != null) {
				optionsPanel.removeAll();
			}
		}
		else {
			optionsPanel.removeAll();
		}
		final Container pane = this.getContentPane();
		pane.add(optionsPanel, strings[23]);
		optionsPanel.setLayout(new MigLayout(strings[19], strings[57], ""));

		recursiveCheck = new javax.swing.JCheckBox(Messages2.get(strings[55]));
		optionsPanel.add(recursiveCheck);

		readOnlyCheck = new javax.swing.JCheckBox(Messages2.get(strings[63]));
		// Read-only is always checked and the user cannot change it; buildEntry sets read-only on
		// every entry regardless.
		readOnlyCheck.setSelected(true);
		readOnlyCheck.setEnabled(false);

		optionsPanel.add(readOnlyCheck);
		overwriteCheck = new javax.swing.JCheckBox(Messages2.get(strings[15]));
		optionsPanel.add(overwriteCheck);
		overwriteCheck.setSelected(true);
		overwriteCheck.setEnabled(formatsReady);
		skipDuplicatesCheck = new javax.swing.JCheckBox(Messages2.get(strings[30]));
		skipDuplicatesCheck.setSelected(true);
		optionsPanel.add(skipDuplicatesCheck);
		// The Icon-and-boolean constructor sets the initial checked state from the shared
		// ItemCollector value, which startImport writes back.
		applyAllCheck = new JCheckBox((Icon) null, ItemCollector.getInstance().isApplyAll());
		applyAllCheck.setText(Messages.format(strings[0]));
		applyAllCheck.setToolTipText(Messages.format(strings[49]));
		optionsPanel.add(applyAllCheck);
	}
	private void buildButtonPanel() {
		// cancelButton is set only here, so this marks the button panel as already built.
		if (cancelButton != null) {
			return;
		}
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		final Container pane = this.getContentPane();
		pane.add(buttonPanel, strings[69]);
		buttonPanel.setLayout(new MigLayout("", strings[43], strings[26]));
		cancelButton = new javax.swing.JButton(Messages2.get(strings[14]));
		cancelButton.setIcon(IconLoader.load(strings[36], strings[7], 12));
		buttonPanel.add(cancelButton, strings[41]);
		cancelButton.addActionListener(e -> dispose());
		cancelButton.setActionCommand(strings[64]);
		importButton = new javax.swing.JButton(Messages2.get(strings[42]));
		importButton.setIcon(IconLoader.load(strings[65], strings[72], 16));
		buttonPanel.add(importButton, strings[24]);
		importButton.addActionListener(e -> startImport());
		importButton.setActionCommand(strings[12]);
		// Makes Enter start the import through startImport while the dialog has focus.
		getRootPane().setDefaultButton(importButton);
	}
	/**
	 * Checks only the first path: for text "A<sep>B" only A must exist to enable the button, and
	 * text without a separator is checked whole.
	 */
	final void updateImportButton() {
		String currentPaths = pathField.getText().trim();
		final String[] lstPaths = pathField.getText().trim().split(Pattern.quote(strings[20]));
		if (lstPaths != null && lstPaths.length > 0) {
			currentPaths = lstPaths[0];
		}
		importButton.setEnabled(new java.io.File(currentPaths).exists());
	}
	/**
	 * model clears the old paths before the chooser opens; add opens the chooser with the owner
	 * window as parent.
	 */
	public void open(final boolean add, final boolean model) {
		if (model) {
			pathField.setText("");
		}
		if (add) {
			display(getParent(), true);
		}
	}
	/**
	 * Restores the main frame cursor, then lets FileChooserDialog resolve the start location from
	 * the saved directory, settings and export config. If the chooser is cancelled the dialog is
	 * disposed and never shown. Otherwise the UI is rebuilt for the new selection and the dialog
	 * is placed relative to parent, or the main frame when parent is null.
	 */
	private void display(final Component component, final boolean keepImport) {
		final ExportKey cfg = AppContext5.getInstance().getExportConfig();
		final JFrame frame = controller.getUi().getFrame();
		frame.setCursor(Cursor.getDefaultCursor());

		final Component parent = component == null ? frame : component;
		lastDirectory = FileChooserDialog.resolveFile(lastDirectory, settings2, cfg);
		if (!showDialog()) {
			dispose();
			return;
		}
		buildUi();
		refreshSummary();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Disables the options, then derives them from the selected files. Recursive, units and
	 * overwrite take the value of the last file whose format resolves to an ImportSource. The
	 * user-defined flag turns false at the first source that rejects it and stays false. For two
	 * files whose sources allow overwrite and then do not, the overwrite box ends hidden.
	 */
	public void refreshSummary() {
		overwriteCheck.setEnabled(false);
		skipDuplicatesCheck.setEnabled(false);
		final Settings2[] settings = ThemeRegistry.getSettings();
		recursiveCheck.setEnabled(false);
		final StringBuilder builder2 = new StringBuilder();
		boolean unitsEnabled = true;
		boolean visible1 = true;
		boolean visible2 = true;
		boolean visible3 = true;
		boolean visible4 = true;
		final Iterator<File> iterator = getSelectedFiles().iterator();
		boolean skipCheck = settings != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			final File file = iterator.next();
			final LabelKey object = new LabelKey(file);
			if (FormatCatalog.GROUP.resolve(object) instanceof ImportSource source) {
				visible1 = source.allowsRecursive();
				if (visible2) {
					visible2 = source.acceptsUserDefined(file);
				}
				unitsEnabled = source.hasUnits();
				visible4 = source.allowsOverwrite();
			}
			// Every path, including the last, is followed by the separator; String.split drops the
			// trailing empty piece when the text is read back.
			builder2.append(file.getPath()).append(strings[20]);
		}
		recursiveCheck.setEnabled(visible1);
		overwriteCheck.setVisible(visible4);
		overwriteCheck.setEnabled(visible4);
		skipDuplicatesCheck.setEnabled(visible3);
		pathField.setText(builder2.toString());
		// The Boolean here is never null, so the combo is always filled at this point.
		updateFormatCombo(visible2);
		final int count = getSelectedFiles().size();
		countLabel.setText(Messages2.get(count == 1 ? strings[56] : strings[45]));
		// The chosen message is formatted with the file count, so three files use the plural key
		// with 3 inserted.
		importButton.setText(String.format(Messages2.get(count == 1 ? strings[6] : strings[67]), count));
		// When some file passes the model check, skip-duplicates is cleared and disabled (unless
		// settings exist). startImport then treats a disabled box as allowing duplicates.
		hasImportableFiles = hasValidFiles();
		if (hasImportableFiles) {
			skipDuplicatesCheck.setSelected(false);
			skipDuplicatesCheck.setEnabled(false);
			if (settings != null) {
				skipDuplicatesCheck.setSelected(true);
				skipDuplicatesCheck.setEnabled(true);
			}
		}
		else {
			skipDuplicatesCheck.setSelected(true);
			skipDuplicatesCheck.setEnabled(true);
		}
		// Units and coordinate controls follow the last resolved source's hasUnits value.
		ComponentUtil.setEnabledRecursively(unitPanel, unitsEnabled);
		if (applyAllCheck != null) {
			applyAllCheck.setSelected(ItemCollector.getInstance().isApplyAll());
		}
		importButton.requestFocus();
		// Enables import unconditionally after a refresh, whatever updateImportButton decided
		// before.
		importButton.setEnabled(true);
	}
	/**
	 * Counts paths that are section shapes and pass ModelChecker.check. An IOException is logged
	 * and that path simply does not count, so the result is true when at least one path passes.
	 */
	private boolean hasValidFiles() {
		final String[] filePaths = pathField.getText().trim().split(Pattern.quote(strings[20]));
		final Settings2[] settings = ThemeRegistry.getSettings();
		int markerCount = 0;
		boolean skipCheck = settings != null;
		for (int index = 0; skipCheck || index < filePaths.length; index++) {
			skipCheck = false;
			final String trimmed = filePaths[index].trim();
			final LabelKey object = new LabelKey(trimmed);
			if (ExportHelper.isSectionShape(object)) {
				try {
					final boolean res = ModelChecker.check(trimmed);
					if (res) {
						markerCount++;
					}
				}
				catch (java.io.IOException error) {
					Log.log.error(strings[76] + trimmed + strings[73] + error.getMessage());
				}
			}
		}
		return markerCount > 0;
	}
	/**
	 * Given to ImportWorker as its completion callback; progressDialog is set in startImport
	 * before the worker is created.
	 */
	public void onImportFinished() {
		progressDialog.setVisible(false);
		Log.log.info(strings[17]);
		showSummaryMessage();
	}
	/**
	 * Builds an import entry for each selected path and runs them in an {@link ImportWorker}.
	 */
	private void startImport() {
		// Stores the apply-all choice in the shared ItemCollector first, so refreshSummary in any
		// later dialog shows it.
		ItemCollector.getInstance().setApplyAll(applyAllCheck.isSelected());
		controller.subscribe((Object) this);
		final Settings2[] settings = ThemeRegistry.getSettings();
		Thread.yield();

		// Both buttons are disabled so a second import cannot start; the label change is queued on
		// the event thread.
		importButton.setEnabled(false);
		cancelButton.setEnabled(false);
		SwingUtilities.invokeLater(() -> importButton.setText(strings[44]));

		Thread.yield();

		final String pathsText = pathField.getText().trim();
		final String[] pathsToImport = pathsText.split(Pattern.quote(strings[20]));
		final ExportKey config = AppContext4.getConfig();
		final Layout layout = config.getLayout();

		final Document2 importRoot = layout.getRoot(ElementType.ImportedFiles);
		final Document2 fastRoot = layout.getDefaultRoot();
		// Recreated per import; only RVM entries are added to it, through applyFormatRules, and
		// showSummaryMessage reads only this list.
		pendingEntries = new ArrayList<ImportEntry>();

		final int nFilesToImport = pathsToImport.length;
		// Application-modal, titled with the number of paths to import.
		progressDialog = new ProgressDialog(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format(strings[13], nFilesToImport), true, true, strings[35]);
		int queued = 0;

		// The worker reports percent, so 45f becomes a progress of 0.45; the status line shows the
		// current file name.
		BiConsumer<Float, String> progressCallback = (count, filename) -> {
			if (progressDialog == null) {
				return;
			}
			progressDialog.setProgress(count / 100f);
			progressDialog.getStatusLabel().setText(filename);
		};
		importWorker = new ImportWorker(null, progressDialog, progressCallback, this::onImportFinished);
		ProgressLog info = (ProgressLog) ItemHandler.create(strings[48], strings[9], 0.0f);
		importWorker.setProgressLog(info);
		final List<ImportEntry> allEntries = importWorker.getEntries();
		// Duplicates are allowed when the box is disabled or unchecked; for example, after
		// refreshSummary disables it, every entry goes to the default root's bookmark instead of
		// the imported-files root's. All entries share this single bookmark.
		final boolean allowDuplicates = !skipDuplicatesCheck.isEnabled() || !skipDuplicatesCheck.isSelected();
		final Bookmark currentBookmark = (allowDuplicates
				? fastRoot
				: importRoot).getBookmark();
		boolean skipCheck = settings != null;
		for (int index = 0; skipCheck || index < pathsToImport.length; index++) {
			skipCheck = false;
			final String trimmedPath = pathsToImport[index].trim();
			queued++;
			// buildEntry logs through getReporter, which needs importWorker, so the worker has to
			// exist before this loop.
			final ImportEntry importEntry = buildEntry(config, pendingEntries, allowDuplicates, currentBookmark, trimmedPath);
			allEntries.add(importEntry);
		}

		// Closes this dialog and removes its subscription and listener before the worker runs.
		dispose();

		if (pendingEntries.isEmpty() && allEntries.isEmpty()) {
			Log.log.error(strings[34]);
			if (settings == null) {
				return;
			}
		}

		// The worker is started before the modal progress dialog is shown, because showing a modal
		// dialog blocks this call until it is hidden.
		if (!importWorker.getEntries().isEmpty()) {
			info.setMessage(Messages.format(strings[1], importWorker.getEntries().size()));
			importWorker.execute();
			progressDialog.setVisible(true);
		}
	}
	/**
	 * visible2 carries allowDuplicates, and allow and skip duplicates are set as opposites. Fixed
	 * flags such as read-only, create group and no auto-convert apply to every entry, and
	 * overwrite follows its checkbox. The transform starts from the source, path, selected
	 * coordinate system and unit factor. It is combined with Geo.BASE when the section-format test
	 * equals the recursive box, for example a section format with the box checked. The origin and
	 * offset move comes last.
	 */
	public ImportEntry buildEntry(final ExportKey config, final List<ImportEntry> deferred, final boolean visible2, final Bookmark currentBookmark, final String path) {
		final String fileName = new File(path).getName();
		final ImportEntry importEntry = new ImportEntry(controller, new File(path));
		importEntry.setAllowDuplicates(visible2);
		importEntry.setAutoConvert(false);
		importEntry.setFlags(false, false, false);
		importEntry.setVisibleAfterImport(false);
		importEntry.setCreateGroup(true);
		importEntry.setReadOnly(true);
		importEntry.setSkipDuplicates(!visible2);
		importEntry.setHideImportOverlay(true);
		importEntry.setBookmark(currentBookmark);
		importEntry.setLocked(false);
		importEntry.setMerged(false);
		importEntry.setOverwrite(overwriteCheck.isSelected());
		final ImportSource source = importEntry.getSource();
		getReporter().log(strings[39] + source.getFormat().getName());
		if (source instanceof FormatType) {
			applyFormatRules(deferred, fileName, importEntry, (FormatType) source);
		}
		final double factor = getScale();
		Transform iic = ImportConverter.createTransform(source, importEntry.getFile().toPath(), (CoordinateSystem) formatCombo.getSelectedItem(), factor, config);
		if (ExportHelper.isSectionFormat(source) == recursiveCheck.isSelected()) {
			iic = ActiveSelection.combine(new Transform[] { iic, Geo.BASE });
		}
		iic = ImportConverter.move(iic, origin, offset);
		importEntry.setTransform(iic);
		return importEntry;
	}
	/**
	 * Null until startImport creates the worker.
	 */
	public @Nullable2 ProgressLog getReporter() {
		return importWorker == null ? null : importWorker.getProgressLog();
	}
	/**
	 * MSZ only applies the case rule, and other types not listed do nothing. OBJ goes on to the
	 * overwrite check. RVM is added to the deferred list and returns, or also reaches the
	 * overwrite check when settings exist. Past the switch, replace-existing is set only if
	 * overwrite is checked and formatsReady holds, and the case rule runs after it only with
	 * settings.
	 */
	private void applyFormatRules(final List<ImportEntry> deferred, final String fileName, final ImportEntry importEntry, final FormatType formatType) {
		final Settings2[] settings = ThemeRegistry.getSettings();
		switch (formatType) {
			case MSZ:
				applyCaseRule(importEntry);
				return;
			case OBJ:
				break;
			case RVM:
				registerConsumer(fileName, importEntry);
				deferred.add(importEntry);
				if (settings != null) {
					break;
				}
				return;
			default:
				return;
		}
		if (!overwriteCheck.isSelected() || !formatsReady) {
			return;
		}
		importEntry.setReplaceExisting(Boolean.TRUE);
		if (settings == null) {
			return;
		}
		applyCaseRule(importEntry);
	}
	/**
	 * Compares the name of the existing imported-files node for this path with the file name,
	 * ignoring case. With no node, the lowercased file name is compared, which always matches, so
	 * renamed stays false. A node named "pump_old" for "Pump.obj" sets renamed to true.
	 */
	private void applyCaseRule(final ImportEntry importEntry) {
		final String name = importEntry.getFile().getName();
		boolean toLabeledNodes = true;
		Document3 inspectionNode = Document3.find(importEntry.getFile().toPath(), ElementType.ImportedFiles);
		if ((inspectionNode != null ? inspectionNode.getName() : name.toLowerCase()).equalsIgnoreCase(name)) {
			toLabeledNodes = false;
		}
		importEntry.setRenamed(toLabeledNodes);
	}
	private void registerConsumer(final String fileName, final ImportEntry importEntry) {
		// Counts items that are both GeometryItem and FrameConfig, logs the count, then opens a
		// TextDialog with the entry's log text.
		Consumer<Document2> messageConsumer = (final Document2 c) -> {
			final int[] count = new int[] { 0 };
			c.forEachItem(e -> {
				if (e instanceof GeometryItem && e instanceof FrameConfig) {
					++count[0];
				}
			});
			Log.log.debug(String.format(strings[8], count[0], fileName, count));
			final String heading = String.format(strings[27], strings[54], strings[58]);
			final TextDialog dialog = new TextDialog(this, strings[70], heading, importEntry.getLog().getText());
			dialog.setVisible(true);
			final Dimension itemSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog on screen: a 1920-pixel width and a 600-pixel dialog give x = 960
			// - 300 = 660.
			dialog.setLocation(itemSize.width / 2 - dialog.getSize().width / 2, itemSize.height / 2 - dialog.getSize().height / 2);
		};
	}
	/**
	 * Summarises only the entries in pendingEntries and returns when there are none. Model and
	 * object counts are summed, and the message body gets one block per file. countWithErrors adds
	 * up error messages rather than entries: three entries with 2, 0 and 1 errors give 3.
	 */
	private void showSummaryMessage() {
		final Settings2[] settings = ThemeRegistry.getSettings();
		final int total = pendingEntries.size();
		if (total <= 0) {
			return;
		}
		int totalModels = 0;
		int importedObjects = 0;
		int countWithErrors = 0;
		String messageBody = "";
		final Iterator<ImportEntry> iterator = pendingEntries.iterator();
		boolean skipCheck = settings != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			final ImportEntry result = iterator.next();
			totalModels += result.getModelCount();
			importedObjects += result.getObjectCount();
			messageBody += "\n" + Messages2.get(strings[66]) + result.getFile().getAbsolutePath() + strings[16];
			messageBody += result.getLog().getText() + strings[2];
			messageBody += strings[3];
			final List<?> errors = result.getLog().getMessages(LogLevel.ERROR.getLevel());
			if (!CollectionUtils.isEmpty(errors)) {
				countWithErrors += errors.size();
			}
		}
		final Messages title;
		// One entry names its file in the title; several use a generic title.
		if (total == 1) {
			final String firstFileName = pendingEntries.get(0).getFile().getName();
			title = new Messages(strings[4], firstFileName);
		}
		else {
			title = new Messages(strings[46]);
		}
		final String messageKey = countWithErrors > 0 ? strings[25] : strings[62];
		final Messages title1 = new Messages(messageKey, total, title, totalModels, importedObjects, countWithErrors);
		final Messages message = new Messages(strings[60]);
		controller.showMessage(this, message, title1, messageBody);
	}
	/**
	 * Returns the selected unit's factor, which buildEntry passes to ImportConverter; the combo
	 * starts on METRE.
	 */
	private double getScale() {
		final LengthUnit lengthUnit = (LengthUnit) lengthUnitCombo.getSelectedItem();
		return lengthUnit.getFactor();
	}
	/**
	 * Undoes the subscribe and addListener calls before the window is released. Cancel, Escape, a
	 * cancelled chooser and startImport all close the dialog through this method.
	 */
	@Override
	public void dispose() {
		controller.unsubscribe((Object) this);
		controller.removeListener(this);
		super.dispose();
	}
	@Override
	public boolean handleKey(final KeyEvent event) {
		return true;
	}
	/**
	 * Stops at the first selected file that targetType matches; with settings present the first
	 * file is read without checking that one exists.
	 */
	protected boolean anyFileMatches(@NonNull Target targetType) {
		final Settings2[] settings = ThemeRegistry.getSettings();
		final Iterator<File> iterator = getSelectedFiles().iterator();
		boolean skipCheck = settings != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			if (targetType.matches(iterator.next())) {
				return true;
			}
		}
		return false;
	}
	@Override
	public List<FileChooser.ExtensionFilter> getExtensionFilters() {
		return FormatCatalog.GROUP.getFilters(false, false);
	}
	@Override
	public DialogMode2 getInitialDirectory() {
		// Returns the fixed OPEN_MULTIPLE value whatever the dialog state.
		return DialogMode2.OPEN_MULTIPLE;
	}
	@Override
	public File getInitialFile() {
		return lastDirectory;
	}
	/**
	 * Accepts every file and remembers it, so getInitialFile starts the next chooser at the last
	 * accepted file.
	 */
	@Override
	public boolean acceptFile(final File file) {
		lastDirectory = file;
		return true;
	}
	@Override
	public FileChooser.ExtensionFilter getSelectedFilter() {
		return lastFilter;
	}
	@Override
	protected boolean acceptFilter(final FileChooser.ExtensionFilter filter2) {
		lastFilter = filter2;
		return true;
	}
	@Override
	protected Messages getAccessory() {
		final Messages accessory = new Messages(strings[75]);
		return accessory;
	}
	/**
	 * Null until startImport; showSummaryMessage depends on it being set.
	 */
	private List<ImportEntry> pendingEntries;
	/**
	 * Filled once by the static initializer; every index used in this class must be below its 77
	 * entries.
	 */
	private static final String[] strings;

	static {
		// decodes the string table from two encoded blocks
		final String[] table = new String[77];
		int count = 0;
		String encoded = "";
		int len = encoded.length();
		// The length of the first chunk comes from this character; later lengths are read from the
		// encoded text itself.
		char divisor = ')';
		int offset = -1;
		int key = 82;
		boolean lastBlock = false;
		while (true) {
			final String decoded = encoded.substring(++offset, offset + divisor);
			final char[] chars = decoded.toCharArray();
			int x = 0;
			do {
				int mask;
				// Each character is XORed with the key combined with one of seven masks, chosen by
				// the character's position modulo 7.
				switch (x % 7) {
					case 0:
						mask = 8;
						break;
					case 1:
						mask = 65;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 96;
						break;
					default:
						mask = 84;
				}
				chars[x] = (char) (chars[x] ^ (key ^ mask));
				x++;
			} while (x < chars.length);
			table[count++] = new String(chars).intern();
			// The character that follows each chunk gives the length of the next one, so offset
			// moves past that chunk and reads the new length.
			if ((offset += divisor) < len) {
				divisor = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first block runs out, the second block is read with its own key and first
			// length; lastBlock makes the loop stop when that one runs out.
			encoded = "";
			len = encoded.length();
			divisor = '!';
			offset = -1;
			key = 22;
			lastBlock = true;
		}
		strings = table;
		// Built after the table is complete because its name comes from entry 37, and as a static
		// final it must be assigned here.
		userDefinedFormat = new UnitSystem(null, null, UnitSystemType.USER_DEFINED, strings[37], null);
	}
}
