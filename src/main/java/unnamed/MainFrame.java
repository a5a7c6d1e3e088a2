package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends Session2 {

	private static final long serialVersionUID = 1L;

	final JToggleButton playButton = new JToggleButton("Play");
	private final DefaultTableModel tableModel = new DefaultTableModel();
	private AbstractEditor activeEditor;

	static final FileNameExtensionFilter backupFilter = new FileNameExtensionFilter("Backup (*.bak)", "bak");
	static final FileNameExtensionFilter reportFilter = new FileNameExtensionFilter("Report (*.csv)", "csv");
	static final FileNameExtensionFilter archiveFilter = new FileNameExtensionFilter("Archive (*.xml)", "xml");
	static final FileNameExtensionFilter dataFilter = new FileNameExtensionFilter("Project (*.xml)", "xml");

	/** What the save actions write. */
	final EditorController dataModel = new EditorController();

	/** The frame of the import window, with its save actions in the File menu. */
	public MainFrame(MainWindow3 window) {
		JMenu file = new JMenu(Messages.get("File"));
		file.add(new SaveListAction(this, Messages.get("Save list..."), this));
		file.add(new SaveMapAction(this, Messages.get("Save map..."), this));
		file.add(new SaveProjectAction(this, Messages.get("Save project..."), this));
		javax.swing.JMenuItem sequence = new javax.swing.JMenuItem(Messages.get("Camera sequence..."));
		sequence.addActionListener(e -> new CameraSequenceEditor(Messages.get("Camera sequence"), this, null).setVisible(true));
		file.add(sequence);
		file.addSeparator();
		file.add(menuItem(Messages.get("Open project..."), this::openProject));
		file.add(menuItem(Messages.get("Publish..."), this::publish));
		file.add(menuItem(Messages.get("Clearance..."), () -> ClearanceDialog.showCollisionWarning(this, clearance)));
		file.add(menuItem(Messages.get("Record sound..."), () -> new RecordingDialog(this)));
		file.add(menuItem(Messages.get("Import models..."), () -> ImportDialog.show(this, AppContext3.getInstance(), AppSession.getInstance())));
		file.add(menuItem(Messages.get("Import panorama..."), () -> new ImportDialog2(this, SphericalConverter.identity(), Settings.PANO, "")));
		file.add(menuItem(Messages.get("Load resource tree..."), this::loadResourceTree));
		file.addSeparator();
		javax.swing.JMenuItem settings = new javax.swing.JMenuItem(Messages.get("Settings..."));
		settings.addActionListener(e -> openSettings());
		file.add(settings);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(file);
		setJMenuBar(menuBar);
	}

	public MainFrame() {
		playButton.addChangeListener(new TooltipUpdater(this));
		playButton.setToolTipText(buildToolTipText());
		add(playButton, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
	}

	String buildToolTipText() {
		return playButton.isSelected() ? "Pause" : "Play";
	}

	public EditorController getDataModel() {
		return dataModel;
	}

	public DefaultTableModel getTableModel() {
		return tableModel;
	}

	/** The editor window that has the focus, or null. */
	public AbstractEditor getActiveEditor() {
		return activeEditor;
	}

	void focusGained(AbstractEditor editor) {
		activeEditor = editor;
	}

	void focusLost(AbstractEditor editor) {
		if (activeEditor == editor)
			activeEditor = null;
	}

	/** The minimum clearances that the clearance dialog sets. */
	final PresetStore clearance = new PresetStore();

	private static javax.swing.JMenuItem menuItem(String text, Runnable action) {
		javax.swing.JMenuItem item = new javax.swing.JMenuItem(text);
		item.addActionListener(e -> action.run());
		return item;
	}

	/** Lets the user choose a project from the project folder; the frame is titled with the one chosen. */
	void openProject() {
		Project project = new PathChooserDialog(this, AppContext3.getInstance(), AppSession.getInstance(),
				new ResourceLocator(), new Selection(null)).build().showAndGet();
		if (project != null)
			setTitle(project.getName());
	}

	/** Publishes the frame's rows as a project named after the session's. */
	void publish() {
		Project2 model = new Project2(AppSession.getInstance().getName(), new java.util.ArrayList<>(tableModel.getDataVector()));
		OptionStore.getInstance().setCurrentModel(model);
		new PublishDialog(this, model).showModal();
	}

	/** Reads a resource tree file that the user chooses into a new document. */
	Document2 loadResourceTree() {
		java.nio.file.Path path = PathChooser.choose(Messages.get("Load resource tree"), null, this);
		if (path == null)
			return null;
		ResourceTreeLoader loader = new ResourceTreeLoader(AppContext2.getInstance(), AppContext4.getOptions(), false,
				path.getFileName().toString(), ProgressLogFactory.create(Messages.get("Load resource tree")));
		loader.getConfig().file = path.toFile();
		loader.getConfig().bookmark = new Document2().getBookmark();
		try (BinaryInput in = new BinaryInput(java.nio.file.Files.newInputStream(path))) {
			return loader.load(in);
		} catch (Exception e) {
			Log.log.error(Log.describe(e));
			return null;
		}
	}

	/** The settings action: the settings of the application's workspace, over this window. */
	SettingsDialog openSettings() {
		SettingsDialog dialog = new SettingsDialog(this, AppContext2.getInstance().getWorkspace());
		dialog.showDialog();
		return dialog;
	}
}
