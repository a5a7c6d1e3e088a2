/*
 * A dockable editor panel that builds a toolbar of open, mode, edit, demolition-toggle and help
 * buttons and rebuilds its content by binding selection, state and optional debug models to its
 * view. The constructor runs initialize, which creates the toolbar, then the view from the data,
 * then the content and actions. The title shows the current document's path and warns when that
 * file is missing. Open and save dialogs share the static lastDirectory and hand the chosen files
 * to OptionStore.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import config.Mode;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class EditorDockPanel extends DockPanelBase {

	/**
	 * Static, so it is shared by every instance; it stays null until a dialog is approved and is
	 * passed to each dialog as its starting folder.
	 */
	@Nullable2
	public static File lastDirectory;
	/**
	 * Last path already warned about, so repeated title requests for the same missing file don't
	 * show the dialog again.
	 */
	private java.nio.file.Path missingPathShown;
	private static final String[] texts;

	// decodes the string table
	static {
		String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u001b';
		int offset = -1;
		int key = 45;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 12;
						break;
					case 1:
						mask = 39;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 9;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 5;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = ""
					.length();
			chunkLength = '\u001f';
			offset = -1;
			key = 1;
			lastBlock = true;
		}
		// Every texts[i] lookup in this class depends on the order of this 34-slot array.
		texts = decoded;
		lastDirectory = null;
	}

	public EditorDockPanel(@NonNull Workspace workspace, @NonNull Path uniqueId, @NonNull PropertyMap data) {
		super(workspace, uniqueId, data);
		initialize(data);
	}

	/**
	 * Runs once from the constructor after super has stored the workspace, id and data; the
	 * toolbar and view are assigned before createContent, and the same action source is both
	 * offered and filled.
	 */
	protected final void initialize(PropertyMap data) {
		initLayout();
		initListeners();
		toolBar = createToolBar();
		view = createView(data);
		createContent();
		DefaultDockActionSource actionSource = createActionSource();
		setActionOffers(actionSource);
		addActions(actionSource);
	}

	@Override
	protected java.nio.file.Path defaultPath() {
		return Paths.get(texts[14]);
	}

	@Override
	public String getLabel() {
		return Messages.get(texts[1]);
	}

	@Override
	public final String getTitleText() {
		// The title is the localized base label, with the path appended only when the current
		// document is a ConnectOptions whose path is not empty.
		Document w = 
				AppContext5.getInstance().getDocument();
		String title = Messages.get(texts[4]);
		if (w instanceof ConnectOptions) {
			java.nio.file.Path description = ((
					ConnectOptions) w).getPath();
			if (!CollectionUtils.isEmpty(description)) {
				title +=texts[16]
						+ description.toString() + "";
				// The path is recorded before the modal dialog opens, so a title request made
				// while it is showing sees the same path and does not open a second dialog.
				if (!description.toFile().exists() && !description.equals(missingPathShown)) {
					missingPathShown = description;
					// With no app window the parent is null, and JOptionPane falls back to its
					// default frame.
					JOptionPane.showMessageDialog(
							App.getWindow()
							.map((App app) -> app.getFrame()).orElse(null),
							Messages.get(texts[32], texts[26], texts[13],
							description.toString()),
							texts[33], 
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		return title;
	}

	@Override
	protected final JToolBar createToolBar() {
		// Items go after the base toolbar's items and a separator, and the call order sets their
		// left-to-right order.
		JToolBar toolbar = super.createToolBar();
		toolbar.add(new JToolBar.Separator());
		addOpenButton(toolbar);
		addModeButton(toolbar);
		addEditButton(toolbar);
		addDemolitionToggle(toolbar);
		addPlaceholder(toolbar);
		addHelpButton(toolbar);
		return toolbar;
	}

	public void addOpenButton(JToolBar toolbar) {
		OpenAction open = new OpenAction(this, null);
		Messages openTooltip = new Messages(texts[17], 
				new Messages(texts[11]));
		List icons = ButtonFactory.listOf(texts[27], texts[7]);
		toolbar.add(ButtonFactory.create(Messages.group, icons, texts[21], null, open, openTooltip, 32));
	}

	public void addModeButton(JToolBar toolbar) {
		ModeAction mode = new ModeAction(this, null);
		List icons = ButtonFactory.listOf(texts[9], texts[19]);
		Messages modeTooltip = new Messages(texts[29]);
		toolbar.add(ButtonFactory.create(Messages.group, icons, texts[21], null, mode, modeTooltip, 32));
	}

	public void addEditButton(JToolBar toolbar) {
		EditAction edit = new EditAction(this, null);
		List icons = ButtonFactory.listOf(texts[2], texts[10]);
		Messages editTooltip = new Messages(texts[15]);
		toolbar.add(ButtonFactory.create(Messages.group, icons, texts[23], null, edit, editTooltip, 32));
		// This separator sets open, mode and edit apart from the toggle and help buttons.
		toolbar.add(new JToolBar.Separator());
	}

	public void addDemolitionToggle(JToolBar toolbar) {
		DemolitionAction toggle = new DemolitionAction(this, null);
		List icons = ButtonFactory.listOf(texts[3], texts[31]);
		Messages toggleTooltip = new Messages(texts[22]);
		JToggleButton switchButton = ButtonFactory.createToggle(Messages.group, icons, texts[21], null, toggle,
				toggleTooltip, 32);
		toolbar.add(switchButton);
		// The initial selection mirrors whether Mode.DEMOLITION is enabled when the toolbar is
		// built; nothing here updates it later.
		switchButton.setSelected(Mode.DEMOLITION.isEnabled());
	}

	/**
	 * Empty hook: a subclass override places its items between the demolition toggle and the help
	 * button.
	 */
	public void addPlaceholder(JToolBar toolbar) {
	}

	public void addHelpButton(JToolBar toolbar) {
		List icons = ButtonFactory.listOf(texts[12]);
		Messages helpTooltip = new Messages(texts[0]);
		HelpAction helpActivate = new HelpAction(this, null);
		// The second argument is passed as the layout constraint of Container.add(Component,
		// Object).
		toolbar.add(ButtonFactory.create(Messages.group, icons, texts[8], null, helpActivate,
				helpTooltip, 32), texts[5]);
	}

	/**
	 * Picks one of two labels depending on whether OptionStore reports itself enabled.
	 */
	private Messages getStateLabel() {
		boolean state = OptionStore.get().isEnabled();
		return new Messages(state ? texts[20] 
				: texts[18]);
	}

	/**
	 * On cancel nothing changes; otherwise lastDirectory becomes the parent of the dialog's
	 * primary file, so choosing /a/x and /a/y sets /a, and all chosen files are added.
	 */
	final void openFiles() {
		java.util.List<FileFilter2> filters = new ArrayList<>();
		filters.add(
				OptionStore.fileKey.toFilter(new Messages(texts[24])));
		Messages title = new Messages(texts[28]);
		FileDialog2 chooser = FileDialogs.show(DialogMode2.OPEN_MULTIPLE,
				 lastDirectory, null
				, 
				filters,  null, title);
		if (!chooser.isApproved()) {
			return;
		}
		List<File> cmp = chooser.getFiles();
		lastDirectory = chooser.getFile().getParentFile();
		OptionStore.get().addFiles(cmp);
	}

	/**
	 * A single-file save dialog: on cancel it returns, and on approval it remembers the file's
	 * folder and writes to that file.
	 */
	final void saveFile() {
		java.util.List<FileFilter2> filters = new ArrayList<>();
		filters.add(
				OptionStore.fileKey.toFilter(new Messages(texts[6])));
		Messages title = new Messages(texts[30]);
		FileDialog2 chooser = FileDialogs.show(DialogMode2.SAVE_ONE,
				 lastDirectory, null
				, 
				filters,  null, title);
		if (!chooser.isApproved()) {
			return;
		}
		File file = chooser.getFile();
		lastDirectory = file.getParentFile();
		OptionStore.get().saveTo(file);
	}

	/**
	 * Removes the display component at index 1, binds fresh selection and state models and, only
	 * when the debug flag is on, a debug model, then re-adds the refreshed display at index 1.
	 */
	public void refreshContent() {
		// Read before the rebuild; at the end the busy flag is set to its negation, but only when
		// Settings2.get() is null, so busy true becomes false.
		boolean editable = panel.isBusy();
		if (view.getViewer() != null) {
			// An existing viewer is only logged as an error; the rebuild still goes ahead.
			Log.log.error(texts[25]);
		}
		if (getContentView().getComponentCount() > 1) {
			getContentView().remove(1);
		}
		SelectionModel selModel = new SelectionModel();
		SelectionListener selListener = new SelectionListener
				(selModel, context);
		view.bind(selModel, context, selListener);
		StateModel stateModel = 
				OptionStore.get().getModel();
		StateListener stateListener = new StateListener(stateModel, context);
		view.bind(stateModel, context, stateListener);
		if (FeatureFlags.isEnabled(FeatureFlags.DebugMode))
		{
			DebugModel debugModel = 
				new DebugModel(OptionStore.get());
			DebugListener debugListener = 
					new DebugListener(debugModel, context);
			view.bind(debugModel, context, debugListener);
		}
		view.refresh();
		getContentView().add(view.getDisplayComponent(), 1);
		if (Settings2.get() == null) {
			panel.setBusy(!editable);
		}
	}
}
