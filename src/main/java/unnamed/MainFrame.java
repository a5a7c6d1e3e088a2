/*
 * Builds the application's main frame in one of two layouts. The window-taking constructor
 * registers the window's keys and fills the data model with one shelf per catalog node. It then
 * adds a File menu whose items open dialogs or call tool actions, and tabs in the centre. The
 * no-argument constructor shows only a play toggle above a table. The data model is what the save
 * actions, the sequence menu and the route items read. The summary tab is made on first request,
 * and getMainScroll depends on that. The choose helper turns any list into a named pick dialog,
 * which most sequence and entry items use before acting.
 */
package unnamed;

import java.awt.BorderLayout;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends Session2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Laid out only by the no-argument constructor; its tooltip text comes from buildToolTipText
	 * and is first set there while the button is unselected.
	 */
	final JToggleButton playButton = new JToggleButton("Play");
	/**
	 * Backs the table that the no-argument constructor shows in the centre.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel();
	/**
	 * Set by focusGained and cleared by focusLost only when the editor losing focus is the one
	 * recorded.
	 */
	private AbstractEditor activeEditor;

	static final FileNameExtensionFilter backupFilter = new FileNameExtensionFilter("Backup (*.bak)", "bak");
	static final FileNameExtensionFilter reportFilter = new FileNameExtensionFilter("Report (*.csv)", "csv");
	/**
	 * This and the next filter both accept .xml files, so a chooser using either lists the same
	 * files under a different description.
	 */
	static final FileNameExtensionFilter archiveFilter = new FileNameExtensionFilter("Archive (*.xml)", "xml");
	static final FileNameExtensionFilter dataFilter = new FileNameExtensionFilter("Project (*.xml)", "xml");

	/** What the save actions write. */
	final EditorController dataModel = new EditorController();

	/** The minimum clearances that the clearance dialog sets. */
	final PresetStore clearance = new PresetStore();
	/** What sequences are exported as. */
	static final FileNameExtensionFilter exportFilter = new FileNameExtensionFilter("Sequence (*.xml)", "xml");
	/** How far a summary's scroll bar moves for a click on its arrows: a row. */
	static int scrollUnit = Metrics.rowHeight;
	/**
	 * Its attached sequences give the summary view its first sequence and give updateDateRange its
	 * earliest date.
	 */
	private final Editor clock = new Editor();
	private final JTabbedPane tabs = new JTabbedPane();
	/**
	 * Filled here only by getSummaryView, which records the summary tab's position under its
	 * localized title.
	 */
	private final Map<String, Integer> tabIndexes = new HashMap<>();
	/**
	 * Made together with mainScroll on the first getSummaryView call; both stay null until then.
	 */
	private SummaryView summaryView;
	private JScrollPane mainScroll;

	/** The frame of the import window, with its save actions in the File menu; it takes the window's keys, and its books are the site's documents. */
	public MainFrame(MainWindow3 window) {
		// The window's keys are registered before anything else is built.
		AppContext3.current().addKeyHandler(window);
		// Fills the data model before any menu exists, so the save actions see the site's
		// documents from the start.
		shelveSite(AppContext4.getInstance().getCriteria().getRoot());
		JMenu file = new JMenu(Messages.get("File"));
		file.add(new SaveListAction(this, Messages.get("Save list..."), this));
		file.add(new SaveMapAction(this, Messages.get("Save map..."), this));
		file.add(new SaveProjectAction(this, Messages.get("Save project..."), this));
		JMenuItem sequence = new JMenuItem(Messages.get("Camera sequence..."));
		// Each click makes a new sequence editor over this frame with no sequence passed in.
		sequence.addActionListener(e -> new CameraSequenceEditor(Messages.get("Camera sequence"), this, null).setVisible(true));
		file.add(sequence);
		file.addSeparator();
		file.add(menuItem(Messages.get("Open project..."), this::openProject));
		file.add(menuItem(Messages.get("Publish..."), this::publish));
		file.add(menuItem(Messages.get("Clearance..."), () -> ClearanceDialog.showCollisionWarning(this, clearance)));
		file.add(menuItem(Messages.get("Record sound..."), () -> new RecordingDialog(this)));
		file.add(menuItem(Messages.get("Import models..."), () -> ImportDialog.show(this, AppContext3.getInstance(), AppSession.getInstance())));
		file.add(menuItem(Messages.get("Import panorama..."), () -> new ImportDialog2(this, SphericalConverter.identity(), Settings.PANO, "")));
		file.add(menuItem(Messages.get("Import folder..."), () -> FileImportDialog.show(AppContext3.getInstance())));
		file.add(menuItem(Messages.get("Load resource tree..."), this::loadResourceTree));
		file.add(menuItem(Messages.get("Fit shape"), () -> ((Workspace5) AppContext2.getInstance().getWorkspace()).fitShape()));
		file.add(menuItem(Messages.get("Detection window..."), () -> AppContext3.current().openMainWindow2(AppSession.getInstance().getProjectTitle())));
		file.addSeparator();
		JMenuItem settings = new JMenuItem(Messages.get("Settings..."));
		settings.addActionListener(e -> openSettings());
		file.add(settings);
		file.add(sequenceMenu());
		file.add(toolsMenu());
		// Only the tab pane goes in the centre here; the summary tab joins it later, when first
		// asked for.
		add(tabs, BorderLayout.CENTER);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(file);
		// The notification button sits on the menu bar next to the File menu.
		menuBar.add(NotificationButton.getInstance().getButton());
		setJMenuBar(menuBar);
	}

	public MainFrame() {
		// The listener is added before the tooltip is first set; at that point the button is
		// unselected, so the text is "Play".
		playButton.addChangeListener(new TooltipUpdater(this));
		playButton.setToolTipText(buildToolTipText());
		add(playButton, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
	}

	String buildToolTipText() {
		// The tooltip names what a click would do next: "Pause" while the button is selected,
		// "Play" otherwise.
		return playButton.isSelected() ? "Pause" : "Play";
	}

	public EditorController getDataModel() {
		return dataModel;
	}

	public DefaultTableModel getTableModel() {
		return tableModel;
	}

	void focusGained(AbstractEditor editor) {
		activeEditor = editor;
	}

	void focusLost(AbstractEditor editor) {
		// The identity check means a late focus loss from an editor that has already been replaced
		// does not clear the newer one.
		if (activeEditor == editor)
			activeEditor = null;
	}

	static JMenuItem menuItem(String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		// The action event is dropped; the action runs on the event thread that fires the
		// listener.
		item.addActionListener(e -> action.run());
		return item;
	}

	/** A shelf of the node's documents, as books, and one for each node below it, in the data model. */
	void shelveSite(Catalog node) {
		// Each shelf is added before its children are visited, so the shelves come out depth-first
		// in pre-order; for a root with child A, which has child B, the order is root, A, B.
		Shelf shelf = new Shelf(node.getTitle());
		node.getDocuments().forEach(document -> shelf.getBooks().add(new Book(document.getName())));
		dataModel.getShelves().add(shelf);
		node.getChildren().forEach(this::shelveSite);
	}

	/** Lets the user choose a project from the project folder and opens it as the start does; the frame is titled with the one opened. */
	void openProject() {
		AppSession session = AppSession.getInstance();
		// The chooser gives null when the user cancels, and nothing is then changed.
		Project project = new PathChooserDialog(this, AppContext3.getInstance(), session,
				new ResourceLocator(), new Selection(null)).build().showAndGet();
		if (project == null)
			return;
		// The project's path is relative, and is resolved against the session's root for the
		// export key to get the file.
		Path file = session.getRootPath(AppContext5.getInstance().getExportKey()).resolve(project.getPath());
		// The folder and the file name are put on the session before the load, which is handed
		// that session.
		session.setBaseDir(file.getParent().toString());
		session.setProjectId(file.getFileName().toString());
		// Only a ProjectDocument result is attached and reshelved; for any other result, the base
		// folder and id stay set but the shelves and title are left as they were.
		if (ProjectLoader.load(AppContext4.getConnectOptions(), session, session.getProfileRegistry()) instanceof ProjectDocument document) {
			session.attach(document);
			// Cleared first, or the old project's shelves would stay alongside the new ones.
			dataModel.getShelves().clear();
			shelveSite(AppContext4.getInstance().getCriteria().getRoot());
			setTitle(project.getName());
		}
	}

	/** Publishes the data model's records as a project named after the session's. */
	void publish() {
		// The record list is handed to the model, which becomes the current model before the
		// dialog opens over it.
		Project2 model = new Project2(AppSession.getInstance().getName(), dataModel.getRecordList().getRecords());
		OptionStore.getInstance().setCurrentModel(model);
		new PublishDialog(this, model).showModal();
	}

	/** Reads a resource tree file that the user chooses into a new document under the project's document. */
	Document2 loadResourceTree() {
		// A null path means the chooser was cancelled, and the method then returns null with
		// nothing loaded.
		Path path = ToolActions.chooseFile("Load resource tree", false);
		if (path == null)
			return null;
		ResourceTreeLoader loader = new ResourceTreeLoader(AppContext2.getInstance(), AppContext4.getOptions(), false,
				path.getFileName().toString(), ProgressLogFactory.create(Messages.get("Load resource tree")));
		// The file and the default layout root's bookmark go into the loader's config before load
		// reads the stream.
		loader.getConfig().file = path.toFile();
		loader.getConfig().bookmark = AppContext4.getOptions().getLayout().getDefaultRoot().getBookmark();
		// The stream is closed either way; any failure is logged and gives null, the same result
		// as a cancel.
		try (BinaryInput in = new BinaryInput(Files.newInputStream(path))) {
			return loader.load(in);
		} catch (Exception e) {
			Log.log.error(Log.describe(e));
			return null;
		}
	}

	/** The settings action: the settings of the application's workspace, over this window. */
	SettingsDialog openSettings() {
		// The dialog is returned after showDialog returns.
		SettingsDialog dialog = new SettingsDialog(this, AppContext2.getInstance().getWorkspace());
		dialog.showDialog();
		return dialog;
	}

	/** The editor of the open sequences. */
	public Editor getClock() {
		return clock;
	}

	public JTabbedPane getTabs() {
		return tabs;
	}

	/** The index of each tab, by its title. */
	public Map<String, Integer> getTabIndexes() {
		return tabIndexes;
	}

	/** The summary of the open sequences, in a tab of its own; made when first asked for. */
	public SummaryView getSummaryView() {
		if (summaryView == null) {
			// The view starts from the clock's first attached sequence, or from none when nothing
			// is attached.
			summaryView = new SummaryView(this, clock.getAttached().isEmpty() ? null : clock.getAttached().get(0));
			mainScroll = new JScrollPane(summaryView);
			summaryView.attach(mainScroll);
			// The index is taken before addTab, so it equals the new tab's position; with two tabs
			// open, the summary is recorded at 2.
			tabIndexes.put(Messages.get("Summary"), tabs.getTabCount());
			tabs.addTab(Messages.get("Summary"), mainScroll);
		}
		return summaryView;
	}

	/** The scroll pane of the summary. */
	public JScrollPane getMainScroll() {
		// Called only so that mainScroll exists, since it is made together with the view.
		getSummaryView();
		return mainScroll;
	}

	/** Starts the summary at the earliest date of the open sequences. */
	public void updateDateRange() {
		Calendar start = null;
		// Keeps the earliest calendar; for sequences dated March and January, start ends as
		// January. With none attached, the calendar is left unchanged, yet the view is still made
		// and repainted.
		for (SaveCallback sequence : clock.getAttached())
			if (start == null || sequence.getCalendar().before(start))
				start = sequence.getCalendar();
		if (start != null)
			getSummaryView().getCalendar().setTime(start.getTime());
		getSummaryView().repaint();
	}

	/** The actions on a sequence of the data model, and on an entry of one, that the user chooses. */
	private JMenu sequenceMenu() {
		JMenu menu = new JMenu(Messages.get("Sequence"));
		// A LinkedHashMap keeps the menu items in the order the actions are put.
		Map<String, BiConsumer<MainFrame, SaveCallback>> onSequence = new LinkedHashMap<>();
		onSequence.put("Edit...", DialogActions::openFolderDialog);
		onSequence.put("Books...", DialogActions::showTreeDialog);
		onSequence.put("Copy...", DialogActions::openCopyDialog);
		onSequence.put("Export...", DialogActions::exportFolder);
		onSequence.put("Open", (frame, sequence) -> DialogActions.publishFolder(frame, sequence, true));
		onSequence.put("Close", (frame, sequence) -> DialogActions.publishFolder(frame, sequence, false));
		onSequence.put("Show in a window", DialogActions::openFolderWindow);
		onSequence.put("Summary", (frame, sequence) -> JOptionPane.showMessageDialog(frame, new SummaryView(frame, sequence).getSummary()));
		onSequence.put("Remove", (frame, sequence) -> DialogActions.removeFolder(frame.getDataModel(), sequence));
		onSequence.put("Delete...", DialogActions::confirmDeleteFolder);
		// Each item first asks for a sequence from the data model, with the untranslated key as
		// title (choose translates it). The action runs only when one is picked.
		onSequence.forEach((text, action) -> menu.add(menuItem(Messages.get(text), () -> {
			SaveCallback sequence = choose(text, dataModel.getSequenceList(), SaveCallback::getName);
			if (sequence != null)
				action.accept(this, sequence);
		})));
		menu.addSeparator();
		Map<String, BiConsumer<MainFrame, Account2>> onEntry = new LinkedHashMap<>();
		onEntry.put("Entry document...", DialogActions::openDocumentDialog);
		onEntry.put("Entry properties...", DialogActions::openPropertiesDialog);
		onEntry.put("Entry settings...", DialogActions::openSettingsDialog);
		onEntry.put("Move entry...", DialogActions::openMoveDialog);
		onEntry.put("Attach entry to the selected joint", DialogActions::handleNodeAction);
		onEntry.put("Show entry in the summary", DialogActions::scrollToNode);
		onEntry.put("Remove entry...", DialogActions::confirmRemoveItem);
		onEntry.put("Delete entry...", DialogActions::confirmDeleteDocument);
		onEntry.forEach((text, action) -> menu.add(menuItem(Messages.get(text), () -> {
			// Two picks: a sequence, then those of its items that are Account2. With no sequence
			// picked, the entry list is empty and choose returns null without showing a dialog.
			SaveCallback sequence = choose(text, dataModel.getSequenceList(), SaveCallback::getName);
			List<Account2> entries = new ArrayList<>();
			if (sequence != null)
				sequence.getItems().forEach(item -> {
					if (item instanceof Account2 entry)
						entries.add(entry);
				});
			Account2 entry = choose(text, entries, Account2::getName);
			if (entry != null)
				action.accept(this, entry);
		})));
		menu.add(menuItem(Messages.get("Select joint..."), () -> {
			// The chosen joint becomes the layout's selected joint; with no joints, nothing is
			// shown.
			Joint joint = choose("Select joint...", dataModel.getLayout().getJoints(), Joint::getName);
			if (joint != null)
				dataModel.getLayout().setSelectedJoint(joint);
		}));
		return menu;
	}

	/** The project's database, its images, files and pages, the bridge, reports and settings tables. */
	private JMenu toolsMenu() {
		JMenu menu = new JMenu(Messages.get("Tools"));
		// Items wrapped in run have their exceptions logged instead of passed on; the others call
		// their action directly.
		menu.add(menuItem(Messages.get("Save selected item to the database"), ToolActions::saveSelectedItem));
		menu.add(menuItem(Messages.get("Export database..."), () -> ToolActions.transferWorkbook(true)));
		menu.add(menuItem(Messages.get("Import workbook..."), () -> ToolActions.transferWorkbook(false)));
		menu.add(menuItem(Messages.get("Records..."), () -> ToolActions.showRecords(this)));
		menu.add(menuItem(Messages.get("Session settings..."), () -> ToolActions.showSettings(this)));
		menu.add(menuItem(Messages.get("Add page..."), () -> run(() -> ToolActions.addPage(this))));
		menu.add(menuItem(Messages.get("Read data file..."), () -> run(() -> ToolActions.readDataFile(this))));
		menu.add(menuItem(Messages.get("Volume of the shapes"), () -> ToolActions.measureShapes(this)));
		menu.addSeparator();
		menu.add(menuItem(Messages.get("Browse images..."), () -> run(() -> ToolActions.browseImages(this))));
		menu.add(menuItem(Messages.get("Save camera..."), () -> ToolActions.saveCamera()));
		menu.add(menuItem(Messages.get("Align images"), ToolActions::alignImages));
		menu.add(menuItem(Messages.get("Connect bridge"), () -> run(() -> ToolActions.connectBridge(this))));
		menu.add(menuItem(Messages.get("Load resource..."), () -> ToolActions.loadResource(this)));
		menu.add(menuItem(Messages.get("Export tiles..."), () -> run(() -> ToolActions.exportTiles(this))));
		menu.add(menuItem(Messages.get("Archive images..."), () -> run(() -> ToolActions.showArchiveImages(this))));
		menu.add(menuItem(Messages.get("Language..."), () -> ToolActions.chooseLanguage(this)));
		menu.addSeparator();
		menu.add(menuItem(Messages.get("Profile info..."),
				() -> new ProfileInfoDialog(AppContext2.getDialogRegistry(), this, AppSession.getInstance()).setVisible(true)));
		menu.add(menuItem(Messages.get("Send report..."), ToolActions::sendReport));
		menu.add(menuItem(Messages.get("Configuration..."), () -> ToolActions.showConfiguration(this)));
		menu.add(menuItem(Messages.get("Scan files..."), () -> run(() -> ToolActions.showScans(this))));
		menu.add(menuItem(Messages.get("Import records..."), () -> ToolActions.importRecords(this)));
		menu.add(menuItem(Messages.get("Minimum clearance..."), () -> ToolActions.editClearance(this, clearance)));
		menu.addSeparator();
		menu.add(menuItem(Messages.get("New route..."), () -> ToolActions.newRoute(this)));
		// onRoute is given the title and what to do with the route the user picks.
		menu.add(menuItem(Messages.get("Edit route..."), () -> ToolActions.onRoute(this, "Edit route...", route -> DialogHelper.showEditor(this, route))));
		menu.add(menuItem(Messages.get("Route details..."), () -> ToolActions.onRoute(this, "Route details...", route -> DialogHelper.showDetails(dataModel, route))));
		menu.add(menuItem(Messages.get("Export route..."), () -> ToolActions.onRoute(this, "Export route...", route -> DialogHelper.exportFile(this, route))));
		menu.add(menuItem(Messages.get("Rename route..."), () -> ToolActions.renameRoute(this)));
		menu.add(menuItem(Messages.get("Remove route..."), () -> ToolActions.onRoute(this, "Remove route...", route -> DialogHelper.removeItem(dataModel, route))));
		menu.add(menuItem(Messages.get("Delete route..."), () -> ToolActions.onRoute(this, "Delete route...", route -> DialogHelper.confirmDelete(this, route))));
		menu.add(menuItem(Messages.get("Edit elements..."), () -> ToolActions.editElements(this)));
		menu.add(menuItem(Messages.get("Measurement..."), () -> ToolActions.showMeasurement(this)));
		menu.add(menuItem(Messages.get("Settings panel..."), () -> ToolActions.show(this, "Settings", new SettingsPanel5())));
		menu.add(menuItem(Messages.get("Load global settings"), ToolActions::loadGlobalSettings));
		menu.add(menuItem(Messages.get("Solve quartic..."), () -> ToolActions.solveQuartic(this)));
		menu.add(menuItem(Messages.get("Index points..."), () -> ToolActions.indexPoints(this)));
		menu.add(menuItem(Messages.get("Install plug-in..."), () -> ToolActions.installPlugin(this)));
		menu.add(menuItem(Messages.get("Play route..."), () -> ToolActions.playRoute(this)));
		menu.add(menuItem(Messages.get("Arc metrics..."), () -> ToolActions.measureArc(this)));
		// The toggle reads and writes the static Column.showBounds, so it affects every view that
		// checks that flag.
		menu.add(new ToggleMenuItem(new ToggleOption(Messages.get("Show shape bounds"), () -> Column.showBounds, on -> Column.showBounds = on)));
		menu.add(menuItem(Messages.get("Licence editions..."), () -> new EditionTableFrame().setVisible(true)));
		menu.add(menuItem(Messages.get("Timer"), () -> new Launcher2().run()));
		menu.add(menuItem(Messages.get("Toggle panel"), () -> new SwingDialogLauncher().run()));
		menu.add(menuItem(Messages.get("OpenCL benchmark"), ToolActions::runBenchmark));
		menu.add(menuItem(Messages.get("Render demo"), ToolActions::runRenderDemo));
		return menu;
	}

	/** Runs the action, logging what it throws. */
	private static void run(Callable<?> action) {
		try {
			// The action's result is discarded; only Exception is caught, so Errors still
			// propagate.
			action.call();
		} catch (Exception e) {
			Log.log.error(Log.describe(e));
		}
	}

	/** The option that the user chooses, each shown by its name; null where there is none or the user cancels. */
	@SuppressWarnings("unchecked")
	<T> T choose(String title, List<T> options, Function<T, String> name) {
		// Returns before building the array, since choices[0] would not exist for an empty list.
		if (options.isEmpty())
			return null;
		// Each option is wrapped in a Choice, so the dialog lists names via toString while the
		// option itself is returned.
		Object[] choices = options.stream().map(option -> new Choice<>(option, name.apply(option))).toArray();
		// The first option is preselected; the dialog gives null on cancel, and the cast holds
		// because every choice is a Choice.
		Choice<T> chosen = (Choice<T>) JOptionPane.showInputDialog(this, Messages.get(title), Messages.get(title),
				JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
		return chosen == null ? null : chosen.option();
	}

	/** An option of a chooser, which shows its name. */
	private record Choice<T>(T option, String name) {
		/**
		 * The input dialog shows each choice by this text.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
