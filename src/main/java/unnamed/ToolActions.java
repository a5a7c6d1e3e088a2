package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.align.ImageAligner;
import app.batch.ResourceFuture;
import bench.opencl.OpenClBenchmark;
import geometry.Transform;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdesktop.swingx.JXTreeTable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The actions of the main frame's Tools menu: the project's database, its images and files, the bridge and reports. */
public class ToolActions {

	/**
	 * Kept between calls, so the program uses one bridge until it disconnects.
	 */
	private static WebSocketBridge bridge;

	/**
	 * A file of the types (extensions; any where none) that the user chooses to open, or with save to write, in the
	 * program's file chooser (a native one on macOS); null where the user cancels.
	 */
	static Path chooseFile(String title, boolean save, String... types) {
		// Starts in the project folder. The filter's description joins the types, e.g. "png, jpg".
		FileChooser chooser = FileChooser.createFileDialog(null, save, AppSession.getInstance().getProjectDir().toString(),
				Messages.get(title), String.join(", ", types), types);
		chooser.open();
		return chooser.getSelectedFile() == null ? null : chooser.getSelectedFile().toPath();
	}

	/** An image file that the user chooses in the chooser, from the project folder; null where the user cancels. */
	static Path chooseImage(JFileChooser chooser, MainFrame frame, String title) {
		chooser.setCurrentDirectory(AppSession.getInstance().getProjectDir().toFile());
		chooser.setDialogTitle(Messages.get(title));
		// Lists every suffix an installed ImageIO reader accepts, so the files shown can be read.
		chooser.setFileFilter(new FileNameExtensionFilter(Messages.get("Images"), ImageIO.getReaderFileSuffixes()));
		// Only an approved choice with a file gives a path. Cancel, closing and errors give null.
		return chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null ? chooser.getSelectedFile().toPath() : null;
	}

	static void show(MainFrame frame, String title, Component content) {
		// A JDialog built this way is modeless, so show returns at once while the dialog stays
		// open.
		JDialog dialog = new JDialog(frame, Messages.get(title));
		dialog.add(new JScrollPane(content), BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	/** A connection to the database that the program's connect options name, with its tables made where missing. */
	static ConnectionManager openDatabase() {
		ConnectOptions options = AppContext4.getConnectOptions();
		ConnectionManager manager = new ConnectionManager(options, options.getName(), Messages.get("Project database"));
		// A failed connection gives null, and no tables are made.
		if (manager.openConnection(manager.getConnectionName(), true) == null)
			return null;
		manager.closeStatements(manager.getConnectionName(), StatementType.SIMPLE, false);
		RecordDao.createTable(manager, manager.getConnectionName());
		RecordStore.checkExists(manager, manager.getConnectionName());
		SqlHelper.createTables(manager, manager.getConnectionName());
		// The caller owns the connection and must release it by its name, as saveSelectedItem and
		// transferWorkbook do.
		return manager;
	}

	/** Keeps the layout's selected item in the database, and tells the user whether it did, or that none is selected. */
	static boolean saveSelectedItem() {
		CompositeItem item = AppContext4.getConnectOptions().getLayout().getSelectedItem(false);
		// No database is opened when nothing is selected.
		ConnectionManager manager = item == null ? null : openDatabase();
		boolean saved = manager != null && RecordDao.insert(manager, manager.getConnectionName(), item);
		// Released whether or not the insert worked.
		if (manager != null)
			manager.releaseConnection(manager.getConnectionName());
		// One message covers every outcome. A failed connection shows as "could not be saved".
		JOptionPane.showMessageDialog(AppContext2.getInstance().getFrame(),
				Messages.get(item == null ? "No item is selected." : saved ? "The item is saved." : "The item could not be saved."));
		return saved;
	}

	/** Writes the database's records and layouts into a workbook that the user chooses, or reads the documents of one into the database. */
	static void transferWorkbook(boolean export) {
		Path file = chooseFile(export ? "Export database" : "Import workbook", export, "xlsx");
		// Cancelling opens no database, and a failed connection ends without a message.
		ConnectionManager manager = file == null ? null : openDatabase();
		if (manager == null)
			return;
		// Export starts an empty workbook and import opens the chosen file. Either way the
		// workbook is closed here.
		try (XSSFWorkbook workbook = export ? new XSSFWorkbook() : new XSSFWorkbook(file.toFile())) {
			if (!export) {
				SqlHelper.importWorkbook(manager, manager.getConnectionName(), workbook);
				// Returns early: the finally block still releases the connection, and the chosen
				// file is not written.
				return;
			}
			RecordDao.writeWorkbook(manager, manager.getConnectionName(), workbook);
			RecordStore.exportToWorkbook(manager, manager.getConnectionName(), workbook);
			// Opening truncates any existing file, which happens only after both writers have
			// filled the workbook.
			try (OutputStream out = Files.newOutputStream(file)) {
				workbook.write(out);
			}
		} catch (Exception e) {
			// Any failure is only logged. The user sees no message.
			Log.log.error(Log.describe(e));
		} finally {
			manager.releaseConnection(manager.getConnectionName());
		}
	}

	/** The records of the frame's data model, which the save list action writes, as a tree under one root. */
	static TreeNode2 recordTree(MainFrame frame) {
		// The root holds no record. The records become its direct children, in list order.
		TreeNode2 root = new TreeNode2(null);
		for (RecordEntry record : frame.getDataModel().getRecordList().getRecords())
			root.addChild(record);
		return root;
	}

	/** Shows the records of the frame's data model; the one picked is the layout's selected item, which Save selected item keeps. */
	static void showRecords(MainFrame frame) {
		List<RecordEntry> records = frame.getDataModel().getRecordList().getRecords();
		JXTreeTable table = new JXTreeTable(new TreeModel(recordTree(frame).build(true), new String[] { "getName", "getCategory", "getValue" }));
		table.getSelectionModel().addListSelectionListener(e -> {
			int row = table.getSelectedRow();
			// The row maps straight to the record list, which holds only while rows follow list
			// order. Ids start at 1: row 0 becomes item 1.
			if (row >= 0 && row < records.size())
				AppContext4.getConnectOptions().getLayout().setSelectedItem(recordItem(records.get(row), row + 1), true);
		});
		show(frame, "Records", table);
	}

	/** The record as an item of the database, numbered by its place among the records: its name, its value as its text, its category as its comment. */
	static CompositeItem recordItem(RecordEntry record, long id) {
		CompositeItem item = new CompositeItem(null, null);
		item.setId(id);
		item.setName(record.getName());
		item.setText(record.getValue());
		item.setComment(record.getCategory());
		return item;
	}

	/** The session's settings, each read through an expression on its attribute. */
	static void showSettings(MainFrame frame) {
		AppSession session = AppSession.getInstance();
		DefaultTableModel table = new DefaultTableModel(new Object[] { Messages.get("Setting"), Messages.get("Value"), Messages.get("Label") }, 0);
		for (String name : session.getSettingNames()) {
			// A setting without a value reads as "".
			Attribute attribute = new Attribute(name, session.getSetting(name, ""));
			attribute.label = Messages.get(name);
			Expression expression = new Expression(session, attribute);
			table.addRow(new Object[] { expression.getValue().key, expression.getValue().value, expression.evaluateToString("getLabel") });
		}
		show(frame, "Settings", new JTable(table));
	}

	/** Adds a page of an image file that the user chooses to the pages kept in the project folder. */
	static List<Page> addPage(MainFrame frame) throws Exception {
		Path image = chooseImage(new ImageFileChooser(), frame, "Add page");
		if (image == null)
			return null;
		// The whole pages.xml is read, the new page appended, and the file rewritten.
		Path file = AppSession.getInstance().getProjectDir().resolve("pages.xml");
		List<Page> pages = new ArrayList<>();
		// Without the file, the list starts empty and the file is created.
		if (Files.exists(file)) {
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
					.getDocumentElement().getElementsByTagName("page");
			for (int i = 0; i < elements.getLength(); i++) {
				Page page = new Page();
				page.fromXml((Element) elements.item(i));
				pages.add(page);
			}
		}
		Page page = new Page();
		page.setPathWithProject(image, AppContext4.getInstance().getCriteria().getRoot());
		pages.add(page);
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("pages");
		document.appendChild(root);
		for (int i = 0; i < pages.size(); i++) {
			Element element = document.createElement("page");
			root.appendChild(element);
			// Each page is written with its place in the list, from 0, so places are given again
			// on each write.
			pages.get(i).writeXml(document, element, i);
		}
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file.toFile()));
		return pages;
	}

	/**
	 * Reads the blocks of a data file that the user chooses, one after the other from its start; the blocks are
	 * aligned to the setting "blockSize" (none where 0) and hold as many entries as the first block's header says.
	 */
	static int readDataFile(MainFrame frame) throws IOException {
		Path file = chooseFile("Read data file", false);
		if (file == null)
			return 0;
		NodeRef root = new NodeRef(null, new FileStore2(file.toAbsolutePath().toFile(), null));
		FileStore2.getOrCreateToc(root);
		DataSource<FileStore2> source = new DataSource<>();
		source.setData((FileStore2) root.getData());
		source.path = file.toString();
		// The setting must be a whole number. Other text throws NumberFormatException.
		source.bufferSize = Integer.parseInt(AppSession.getInstance().getSetting("blockSize", "0"));
		// The first 6 bytes are read. The short in bytes 4 and 5, in the archive's byte order,
		// gives the entry count. A shorter file throws EOFException.
		byte[] header = new byte[6];
		try (DataInputStream in = new DataInputStream(new FileInputStream(source.path))) {
			in.readFully(header);
		}
		source.count = new BlockCount(ByteBuffer.wrap(header).order(Archive.byteOrder).getShort(4));
		int blocks = 0;
		// Each block gives its own end, and the next block starts there until the file's size is
		// reached.
		for (long offset = 0; offset < Files.size(file); blocks++)
			offset = new EntryBlock(source, offset).end;
		JOptionPane.showMessageDialog(frame, Messages.get("{0}: {1} blocks of {2} entries", source.getData(), blocks, source.count.value()));
		return blocks;
	}

	/** The volume of the box around the shapes of the open project, as a stage of the connect options measures it. */
	static double measureShapes(MainFrame frame) {
		NodeBinder binder = new NodeBinder();
		binder.setContext(AppContext4.getConnectOptions());
		// Starts empty and grows to take in the bounds of every shape in every group.
		Tool bounds = new Tool();
		for (ShapeGroup group : MotionConfig.shapeGroups)
			for (BaseShape shape : group.getShapes())
				bounds.include(shape.getBounds());
		binder.attach(binder.createNode(bounds));
		double volume = binder.computeValue();
		// Patterns use {0} placeholders, and '' writes a single apostrophe.
		JOptionPane.showMessageDialog(frame, Messages.get("Volume of the shapes'' box: {0} m³", volume));
		return volume;
	}

	/** Shows the images of the folder that the setting "imageDir" names, else of the project's "images" folder. */
	static ImageBrowserDialog browseImages(MainFrame frame) throws IOException {
		AppSession session = AppSession.getInstance();
		ImageBrowserDialog dialog = new ImageBrowserDialog(frame);
		// The setting, when set, overrides the project's images folder. The dialog is returned,
		// not made visible here.
		dialog.setSource(new ImageFolder(Paths.get(session.getSetting("imageDir", session.getProjectDir().resolve("images").toString()))));
		return dialog;
	}

	/** Writes the camera of the workspace's active view into an existing camera file that the user chooses, and tells the user where it cannot. */
	static boolean saveCamera() {
		ScanViewPanel view = AppContext2.getInstance().getWorkspace().getActiveView();
		// Without an active view, no chooser opens and the result is false.
		Path file = view == null ? null : chooseFile("Save camera", false, "xml");
		if (file == null)
			return false;
		Transform transform = new Transform();
		view.getViewer().getView3D().getViewTransform().get(transform);
		boolean saved = new CameraXmlSaver(file).save(transform);
		// Only failure is reported. Success is silent.
		if (!saved)
			JOptionPane.showMessageDialog(AppContext2.getInstance().getFrame(), Messages.get("The camera could not be written into {0}.", file), Messages.get("Save camera"),
					JOptionPane.ERROR_MESSAGE);
		return saved;
	}

	/** Aligns the sample images in the background. */
	static void alignImages() {
		// Runs off the event thread. A non-daemon thread keeps the program alive until it ends.
		new Thread(ImageAligner::alignImages, "image aligner").start();
	}

	/**
	 * Opens the bridge to the host that the setting "bridge.host" names, on the port of the setting "bridge.port"
	 * (the bridge's own 14779 where unset), or again where the connection is gone; without a host, the user is told to
	 * set one.
	 */
	static WebSocketBridge connectBridge(MainFrame frame) throws Exception {
		AppSession session = AppSession.getInstance();
		String host = session.getSetting("bridge.host", null);
		// Without a host, only a message shows, and the bridge held so far is returned as it is.
		if (host == null)
			JOptionPane.showMessageDialog(frame, Messages.get("Set the bridge''s host in the setting \"bridge.host\"."));
		else if (bridge == null || !bridge.isConnected())
			bridge = new WebSocketBridge(new ClientHandler(VersionInfo.productName), host,
					Integer.parseInt(session.getSetting("bridge.port", "14779")));
		return bridge;
	}

	/** Loads an image file that the user chooses as a streamed resource of its folder, and shows it, or tells the user where it cannot. */
	static void loadResource(MainFrame frame) {
		Path file = chooseImage(new IconFileChooser(), frame, "Load resource");
		if (file == null)
			return;
		// For /data/img/a.png the folder is "/data/img/" and the name is "a.png".
		String folder = file.getParent().toString() + File.separator;
		// The provider opens whatever name it is given as a file path.
		StreamProvider files = name -> Files.newInputStream(Paths.get(name));
		// The future may complete on any thread, so the dialog work is posted to the event thread.
		ResourceFuture.getOrCreate(folder, file.getFileName().toString(), files).resultFuture().whenComplete((resource, error) -> SwingUtilities.invokeLater(() -> {
			try {
				// The error is wrapped in an IOException, so both kinds of failure share one
				// message.
				if (error != null)
					throw new IOException(error);
				JOptionPane.showMessageDialog(frame, new ImageIcon(ImageIO.read(new ByteArrayInputStream(resource.getData()))), file.toString(),
						JOptionPane.PLAIN_MESSAGE);
			} catch (IOException e) {
				Log.log.error(Log.describe(e));
				JOptionPane.showMessageDialog(frame, Messages.get("{0} could not be loaded.", file), Messages.get("Load resource"), JOptionPane.ERROR_MESSAGE);
			}
		}));
	}

	/**
	 * Cuts an image that the user chooses into tiles, of the setting "tileSize" (256 pixels where unset), in a folder that
	 * the user chooses, in the background; a progress monitor shows how far reading and cutting got.
	 */
	static TileExporter exportTiles(MainFrame frame) {
		Path image = chooseImage(new ImageFileChooser(), frame, "Export tiles");
		// The folder chooser starts in the image's folder and is skipped when the image choice is
		// cancelled.
		Path folder = image == null ? null : PathChooser.choose(Messages.get("Tiles folder"), image.getParent(), frame);
		if (folder == null)
			return null;
		TileExporter exporter = new TileExporter(frame, image.toString());
		// Parsed before the thread starts, so a bad setting throws here on the event thread.
		int size = Integer.parseInt(AppSession.getInstance().getSetting("tileSize", "256"));
		// Runs off the event thread. The exporter posts its monitor updates back to it.
		new Thread(() -> {
			try {
				exporter.export(image.toFile(), folder.toFile(), size);
			} catch (IOException | RuntimeException e) {
				Log.log.error(Log.describe(e));
			}
		}, "tiles").start();
		// Returned at once, before any tile is written.
		return exporter;
	}

	/** Shows the thumbnails of the image entries of an archive that the user chooses, as its index (its name and ".xml") lists them. */
	static int showArchiveImages(MainFrame frame) throws Exception {
		Path file = chooseFile("Archive images", false);
		if (file == null)
			return 0;
		Archive archive = new Archive(new ArchiveSource(file.toFile(), 8192));
		// The index is the archive's path plus ".xml", e.g. scans.dat.xml. Only element children
		// count, so text between them is skipped.
		NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file + ".xml"))
				.getDocumentElement().getChildNodes();
		// Four columns, with as many rows as needed.
		JPanel images = new JPanel(new GridLayout(0, 4));
		for (int i = 0; i < entries.getLength(); i++)
			if (entries.item(i) instanceof Element) {
				ImagePanel2 panel = new ImagePanel2();
				panel.setImage(new ImageEntry(archive, entries.item(i)).readThumbnail());
				panel.setPreferredSize(new Dimension(160, 120));
				images.add(panel);
			}
		show(frame, "Archive images", images);
		return images.getComponentCount();
	}

	/** Lets the user choose the language among the language files of the program's folder; the session keeps the one chosen. */
	static void chooseLanguage(MainFrame frame) {
		FileEntryComboBox languages = new FileEntryComboBox();
		languages.loadDirectory(AppPaths.get().getDataDirectory().toString());
		// The current language is selected first.
		languages.selectByCode(AppSession.getLanguageCode());
		// Only OK keeps the choice. Cancel or closing leaves the language as it was.
		if (JOptionPane.showConfirmDialog(frame, languages, Messages.get("Language"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			AppSession.setLanguageCode(languages.getSelectedCode());
	}

	/** Sends a report of a problem, naming the diagnostic report the start wrote. */
	static boolean sendReport() {
		return new ReportSender(AppSession.getInstance()).sendReport();
	}

	/** The configuration table; each change of a cell is printed in debug mode. */
	static void showConfiguration(MainFrame frame) {
		Settings5 settings = new Settings5();
		// Copied when called, so a later change of debugMode does not reach this table.
		settings.debug = AppContext.debugMode;
		show(frame, "Configuration", new JTable(new ConfigTableModel(settings)));
	}

	/** The sources of the scans saved in a folder that the user chooses, numbered in the order they are listed. */
	static FileTableModel showScans(MainFrame frame) throws IOException {
		Path folder = PathChooser.choose(Messages.get("Scan files"), AppSession.getInstance().getProjectDir(), frame);
		if (folder == null)
			return null;
		FileTableModel model = new FileTableModel(new FileColumns());
		// Closing the stream releases the open folder.
		try (Stream<Path> files = Files.list(folder)) {
			// The cast to Iterable lets a plain loop propagate the IOException of ScanData.read.
			// Files.list gives no fixed order, and after each add the id is the row count, so the
			// first file gets 1.
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(ScanData.fileType.extension()))::iterator)
				model.getItem(model.addItem(ScanData.read(file).getSource())).setId(model.getRowCount());
		}
		show(frame, "Scan files", new JTable(model));
		return model;
	}

	/** Imports the records of a file that the user chooses into the program's document, and shows the task's log. */
	static void importRecords(MainFrame frame) {
		Path file = chooseFile("Import records", false);
		if (file == null)
			return;
		LoadOptions report = new LoadOptions();
		ImportTask task = new ImportTask(AppContext4.getConnectOptions(), report);
		task.updatePath(file);
		// Runs off the event thread. The log and report are shown on it once the task ends.
		new Thread(() -> {
			task.run();
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame, task.getLogText() + "\n" + report.getReport(), task.getTitle(),
					JOptionPane.INFORMATION_MESSAGE));
		}, "import").start();
	}

	/** Lets the user set the minimum clearance, in metres. */
	static void editClearance(MainFrame frame, PresetStore clearance) {
		LengthInputDialog dialog = new LengthInputDialog(frame, frame, clearance.getCentimeterValue(), new Messages("Minimum clearance"),
				new Messages("Minimum clearance"));
		dialog.setVisible(true);
		// Cancelling or entering nothing leaves the clearance as it was.
		if (dialog.isConfirmed() && dialog.hasValue())
			clearance.setCentimeterValue(dialog.getMetres(), true);
	}

	/** The route of the data model that the user chooses in a choice dialog; null where there is none or the user cancels. */
	static ComponentRef chooseRoute(MainFrame frame, String title) {
		List<ComponentRef> routes = new ArrayList<>();
		// Only categories that are ComponentRef count, in model order, so names and routes share
		// indices.
		for (Category category : frame.getDataModel().getCategories())
			if (category instanceof ComponentRef route)
				routes.add(route);
		String[] names = routes.stream().map(Category::getName).toArray(String[]::new);
		int index = choose(frame, title, names);
		return index < 0 ? null : routes.get(index);
	}

	/** Runs the action on a route that the user chooses. */
	static void onRoute(MainFrame frame, String title, Consumer<ComponentRef> action) {
		ComponentRef route = chooseRoute(frame, title);
		if (route != null)
			action.accept(route);
	}

	/** The index of the item that the user chooses; -1 where there is none or the user cancels. */
	static int choose(MainFrame frame, String title, String[] items) {
		// An empty list opens no dialog.
		if (items.length == 0)
			return -1;
		// The first item is selected at the start. The title is also the prompt.
		ChoiceDialog dialog = new ChoiceDialog(frame, frame, Messages.get(title), Messages.get(title), items, 0);
		dialog.setVisible(true);
		return dialog.isConfirmed() ? dialog.getSelectedIndex() : -1;
	}

	/** Opens the route editor on a new route of the data model. */
	static void newRoute(MainFrame frame) {
		EditorFrame editor = new EditorFrame(frame.getDataModel(), null);
		editor.pack();
		editor.setVisible(true);
	}

	/** Renames a route that the user chooses to the name the user enters. */
	static void renameRoute(MainFrame frame) {
		ComponentRef route = chooseRoute(frame, "Rename route");
		if (route == null)
			return;
		InputDialog dialog = new InputDialog(frame, route.getName(), Messages.get("Rename route"));
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
		// Only accepted input renames the route. Empty text is applied as given.
		if (dialog.isAccepted())
			route.setName(dialog.getInputText());
	}

	/** Edits the elements of a column of the active document that the user chooses. */
	static void editElements(MainFrame frame) {
		ConnectOptions options = AppContext4.getConnectOptions();
		Document2 document = options == null ? null : options.getActiveDocument();
		// Without options or a document the list is empty, so choose opens nothing and gives -1.
		List<Column> columns = document == null ? new ArrayList<>() : Document2.flatten(document);
		int index = choose(frame, "Edit elements", columns.stream().map(Column::getName).toArray(String[]::new));
		if (index >= 0)
			new ItemEditDialog(columns.get(index), frame).setVisible(true);
	}

	/** Solves the quartic polynomial whose coefficients a4 a3 a2 a1 a0 the user enters, and shows its real roots. */
	static double[] solveQuartic(MainFrame frame) {
		InputDialog dialog = new InputDialog(frame, "", Messages.get("Coefficients a4 a3 a2 a1 a0"));
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
		if (!dialog.isAccepted())
			return null;
		// Coefficients are separated by whitespace, highest power first: "1 0 -5 0 4" is x⁴ − 5x²
		// + 4, with roots ±1 and ±2.
		String[] a = dialog.getInputText().trim().split("\\s+");
		// Any count other than five gives null without a message. A word that is no number throws
		// NumberFormatException.
		if (a.length != 5)
			return null;
		double[] roots = PolynomialRootSolver.solveQuartic(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
				Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
		OutputDialog output = new OutputDialog(frame);
		output.appendText(roots == null ? Messages.get("No real roots") : Arrays.toString(roots));
		output.setVisible(true);
		return roots;
	}

	/** Indexes the scans of a source folder into a destination folder that the user chooses, as the indexer's start does. */
	static void indexPoints(MainFrame frame) {
		Path source = PathChooser.choose(Messages.get("Source folder"), AppSession.getInstance().getProjectDir(), frame);
		// The destination chooser starts in the source folder.
		Path destination = source == null ? null : PathChooser.choose(Messages.get("Destination folder"), source, frame);
		if (destination == null)
			return;
		OutputDialog output = new OutputDialog(frame);
		// Opened before indexing starts, so lines show as they arrive.
		output.setVisible(true);
		ProgressDialog2 progress = new ProgressDialog2(frame, false);
		progress.setVisible(true);
		IndexConfig config = PointIndexer.createConfig(destination, source);
		// Chosen before indexing starts. Cancelling keeps the indexer's own filter.
		config.statusFilter = chooseStatusFilter(frame, config.statusFilter);
		// Text and the end of the work are both posted to the event thread. At the end the
		// progress dialog closes, and any error is appended.
		new PointIndexer(config)
				.indexAsync(new ProgressMonitor(), text -> SwingUtilities.invokeLater(() -> output.appendText(text + "\n")))
				.thenAccept(error -> SwingUtilities.invokeLater(() -> {
					progress.dispose();
					if (error != null)
						output.appendText(Log.describe(error) + "\n");
				}));
	}

	/**
	 * The readings that the indexer takes in, as the user chooses: those of the indexer's own filter, those that a column
	 * of the active document measures below (or above) the setting "filter.threshold" and up to "filter.limit", or those
	 * inside the document's columns, filed in cells of the setting "filter.cellSize" (1 where unset).
	 */
	static Predicate<Status> chooseStatusFilter(MainFrame frame, Predicate<Status> readings) {
		String[] kinds = { Messages.get("All readings"), Messages.get("Below the threshold"), Messages.get("Above the threshold"),
				Messages.get("Inside the columns") };
		JComponent selector = new LabeledSelector<String>(new Messages("Readings"), null, null, () -> kinds, null, null).createComponent();
		if (JOptionPane.showConfirmDialog(frame, selector, Messages.get("Index points"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return readings;
		// The combo box is taken as the selector's second child. A different layout of the
		// selector breaks this cast.
		int kind = ((JComboBox<?>) selector.getComponent(1)).getSelectedIndex();
		AppSession session = AppSession.getInstance();
		ConnectOptions options = AppContext4.getConnectOptions();
		List<Column> columns = options == null || options.getActiveDocument() == null ? new ArrayList<>() : Document2.flatten(options.getActiveDocument());
		// Every column's box goes into an index with cells of the setting's size.
		if (kind == 3) {
			IndexConfig2 index = new IndexConfig2(Double.parseDouble(session.getSetting("filter.cellSize", "1")));
			for (Column column : columns) {
				Bounds b = column.bounds();
				index.add(column, b.getMinX(), b.getMinY(), b.getMinZ(), b.getMaxX(), b.getMaxY(), b.getMaxZ());
			}
			return new NearbyShapeFilter(index);
		}
		// "All readings" asks for no column and gives -1, so, like cancelling, it keeps the given
		// filter.
		int column = kind < 1 ? -1 : choose(frame, "Column", columns.stream().map(Column::getName).toArray(String[]::new));
		if (column < 0)
			return readings;
		// When unset, the limit is Double.MAX_VALUE, so there is no upper bound. The threshold is
		// 0.
		double limit = Double.parseDouble(session.getSetting("filter.limit", String.valueOf(Double.MAX_VALUE)));
		double threshold = Double.parseDouble(session.getSetting("filter.threshold", "0"));
		return kind == 1 ? new InnerRangeFilter(columns.get(column), limit, threshold) : new OuterRangeFilter(columns.get(column), limit, threshold);
	}

	/** Installs a plug-in jar that the user chooses into the program's plug-in folder, and shows the class set installed, or tells the user where it cannot. */
	static ClassSetConfig installPlugin(MainFrame frame) {
		Path file = chooseFile("Install plug-in", false);
		// Without a window, the loader gets null.
		PluginLoader loader = file == null ? null : PluginLoader.create(App.getWindow().orElse(null));
		String name = loader == null ? null : loader.install(file.toFile());
		// Null covers both cancelling and a failed install. Only the failure shows a message.
		if (name == null) {
			if (file != null)
				JOptionPane.showMessageDialog(frame, Messages.get("{0} could not be installed.", file), Messages.get("Install plug-in"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		ClassSetConfig set = new ClassSetConfig(loader.getPlugin(name).getClass(), new Messages("Plug-in {0} installed", name), name);
		JOptionPane.showMessageDialog(frame, set.getClasses().toString(), set.getHandler().getText(), JOptionPane.INFORMATION_MESSAGE);
		return set;
	}

	/**
	 * Plays a route that the user chooses: a slider in seconds over its waypoints' durations moves a player, a button of
	 * each waypoint seeks to its start, and a drop-down holds the route's actions; a label follows the player's position
	 * until the dialog is closed, which pauses the player.
	 */
	static SeekOwner playRoute(MainFrame frame) {
		ComponentRef route = chooseRoute(frame, "Play route");
		if (route == null)
			return null;
		List<Measurement> waypoints = route.getWaypoints();
		// Durations in milliseconds, summed and cut to whole seconds: 1500 + 2700 = 4200 ms gives
		// 4.
		SeekOwner seek = new SeekOwner(new Player(), (int) (waypoints.stream().mapToLong(Measurement::getDuration).sum() / 1000), 0);
		JLabel position = new JLabel(" ");
		Timer follow = new Timer(100, null);
		follow.addActionListener(e -> {
			position.setText(Messages.get("{0} ms", seek.player.getPosition()));
			// The label stops showing once the dialog closes. This is the only place the timer
			// stops.
			if (!position.isShowing()) {
				follow.stop();
				seek.player.seek(seek.player.getTrack(), seek.player.getPosition(), null, true);
			}
		});
		ButtonGrid grid = new ButtonGrid(4);
		long start = 0;
		for (Measurement waypoint : waypoints) {
			// A fresh local for each row holds that waypoint's start: after 1500 and 2700 ms, the
			// third waypoint starts at second 4.
			int second = (int) (start / 1000);
			grid.addRow(String.valueOf(waypoint.getIndex()), waypoint.getType(), BoolFormatter.format(waypoint.getDuration()),
					waypoint.getNote()).addActionListener(e -> seek.slider.setValue(second));
			start += waypoint.getDuration();
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new DropdownButton(route.getName(), MainFrame.menuItem(Messages.get("Edit route..."), () -> DialogHelper.showEditor(frame, route)),
				MainFrame.menuItem(Messages.get("Route details..."), () -> DialogHelper.showDetails(frame.getDataModel(), route)),
				MainFrame.menuItem(Messages.get("Export route..."), () -> DialogHelper.exportFile(frame, route))), BorderLayout.NORTH);
		panel.add(grid, BorderLayout.CENTER);
		panel.add(seek.slider, BorderLayout.SOUTH);
		panel.add(position, BorderLayout.EAST);
		show(frame, "Play route", panel);
		// Started only after the dialog shows. A tick while the label is not showing would stop
		// the timer and pause the player at once.
		follow.start();
		return seek;
	}

	/**
	 * The metrics of the arc between two beams, shapes of the active document that the user chooses, from their end
	 * frames: each one's base frame and contour frame.
	 */
	static PropertyMap measureArc(MainFrame frame) {
		EditableDocument document = AppContext2.getInstance().getActiveDocument();
		List<Connection2> shapes = new ArrayList<>();
		// Only Connection2 elements count. Without a document the list is empty.
		for (Object element : document == null ? new ArrayList<>() : document.getElements())
			if (element instanceof Connection2 shape)
				shapes.add(shape);
		String[] names = shapes.stream().map(Connection2::getDisplayName).toArray(String[]::new);
		int first = choose(frame, "First beam", names);
		// Asked only after the first choice. The same beam may be picked twice.
		int second = first < 0 ? -1 : choose(frame, "Second beam", names);
		if (second < 0)
			return null;
		Connection2 a = shapes.get(first), b = shapes.get(second);
		PropertyMap metrics = ArcMetrics.compute(a.getFrame(0), b.getFrame(0), a.getFrame(1), b.getFrame(1), a.width, a.depth, b.width,
				b.depth, AppContext4.getConnectOptions());
		// A null result is reported to the user and still returned.
		JOptionPane.showMessageDialog(frame, metrics == null ? Messages.get("The beams have no end frames") : metrics.entries().toString(),
				Messages.get("Arc metrics"), JOptionPane.INFORMATION_MESSAGE);
		return metrics;
	}

	/**
	 * Shows the settings panel of the measurement of the active document, which the document keeps, in the session's
	 * unit; the measurement takes what the user sets.
	 */
	static void showMeasurement(MainFrame frame) {
		ConnectOptions options = AppContext4.getConnectOptions();
		Document2 document = options == null ? null : options.getActiveDocument();
		if (document == null)
			return;
		// A MeasurementData kept under "measurement" is reused. Otherwise a new one is stored, so
		// later calls find it.
		MeasurementData data = document.get("measurement") instanceof MeasurementData kept ? kept
				: new MeasurementData(document.getName(), document.getVersion(), document);
		document.putProperty("measurement", data);
		// The unit is matched by its text. With no match, the data keeps its own unit.
		for (LengthUnit unit : LengthUnit.values())
			if (unit.toString().equals(AppSession.getInstance().getSetting("unit", "")))
				data.setUnit(unit);
		// The one-element array lets the listener reach the panel, which is not yet assigned when
		// the listener is made.
		SettingsPanel4[] panel = new SettingsPanel4[1];
		panel[0] = new SettingsPanel4(() -> {
			data.setElementValue(panel[0].selectedValue());
			data.setChecked(panel[0].isChecked());
			data.setUnit(panel[0].selectedUnit());
			// Each change also stores the unit in the session, so the next call starts with it.
			AppSession.getInstance().setSetting("unit", data.getUnit().toString());
		});
		panel[0].showData(data);
		show(frame, "Measurement", panel[0]);
	}

	/** Loads the session's settings as the global settings. */
	static void loadGlobalSettings() {
		AppSession session = AppSession.getInstance();
		List<String> entries = new ArrayList<>();
		for (String name : session.getSettingNames())
			entries.add(name + "=" + session.getSetting(name, ""));
		Settings4.load(ConfigParser.parseSamples(entries.toArray(new String[0])));
	}

	/** Runs the OpenCL benchmark in the background; it writes its figures to the console. */
	static void runBenchmark() {
		new Thread(() -> OpenClBenchmark.main(new String[0]), "benchmark").start();
	}

	/** Runs the render demo in the background; it is in the default package, which only reflection reaches. */
	static void runRenderDemo() {
		new Thread(() -> {
			try {
				// Class.forName is given the name with no package. main is static, so the target
				// is null. The cast to Object passes the array as one argument.
				Class.forName("RenderDemo").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			} catch (ReflectiveOperationException e) {
				// Failures thrown inside the demo arrive as InvocationTargetException and are
				// logged here too.
				Log.log.error(Log.describe(e));
			}
		}, "render demo").start();
	}
}
