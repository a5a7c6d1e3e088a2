package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import geometry.Point3;
import geometry.Transform;

/**
 * One file of an import: the options it is imported with, the transform that places its coordinates in the
 * document, what the import made and its log. An OBJ model is read into a document of the file's name, each of its
 * objects or groups becoming a column that spans the object's vertices.
 */
public class ImportEntry {
	/** The overlay the last import showed over the main window. */
	private static Overlay shownOverlay;
	private final AppContext3 context;
	private final File file;
	private final ProgressLog log = new ProgressLog(null);
	private boolean allowDuplicates;
	private boolean autoConvert;
	/**
	 * Index 0 is the view, 1 the map and 2 3D, as setFlags and run use them.
	 */
	private final boolean[] flags = new boolean[3];
	private boolean visibleAfterImport;
	private boolean createGroup;
	private boolean readOnly;
	private boolean skipDuplicates;
	private boolean hideImportOverlay;
	private Bookmark bookmark;
	private boolean locked;
	private boolean merged;
	private boolean overwrite;
	/**
	 * Null counts as not set; run replaces only where this is TRUE.
	 */
	private Boolean replaceExisting;
	private boolean renamed;
	/**
	 * Identity until set, so vertices are kept as the file gives them.
	 */
	private Transform transform = new Transform();
	private int modelCount;
	private int objectCount;

	public ImportEntry(AppContext3 context, File file) {
		this.context = context;
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/** The format of the file, or null where none is known for its suffix. */
	public ImportSource getSource() {
		Target format = FormatCatalog.GROUP.resolve(LabelKey.fromFile(file));
		return format instanceof ImportSource ? (ImportSource) format : null;
	}

	public ProgressLog getLog() {
		return log;
	}

	/** The documents the import made. */
	public int getModelCount() {
		return modelCount;
	}

	/** The columns the import made. */
	public int getObjectCount() {
		return objectCount;
	}

	/** Where not set, an object whose name the document already holds is not added again. */
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	/** Where set, the columns the import makes measure in the application's units rather than in metres. */
	public void setAutoConvert(boolean autoConvert) {
		this.autoConvert = autoConvert;
	}

	/** The views the document the import makes is drawn in as imported files: the view, the map and 3D. */
	public void setFlags(boolean first, boolean second, boolean third) {
		flags[0] = first;
		flags[1] = second;
		flags[2] = third;
	}

	/** Whether the columns the import makes are shown. */
	public void setVisibleAfterImport(boolean visibleAfterImport) {
		this.visibleAfterImport = visibleAfterImport;
	}

	/** Where set, the file's objects go into a document of their own under the target. */
	public void setCreateGroup(boolean createGroup) {
		this.createGroup = createGroup;
	}

	/** Where set, the columns the import makes cannot be edited. */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Where set, a file whose document the target already holds is not imported again. */
	public void setSkipDuplicates(boolean skipDuplicates) {
		this.skipDuplicates = skipDuplicates;
	}

	/** Where not set, a label over the main window tells what the import made. */
	public void setHideImportOverlay(boolean hideImportOverlay) {
		this.hideImportOverlay = hideImportOverlay;
	}

	/** The bookmark of the document the file is imported under. */
	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	/** Where set, the columns the import makes are locked in place. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Where set, all objects of the file make one column, named after the file. */
	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	/** Where set, the document of an earlier import of the file is replaced. */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setReplaceExisting(Boolean replaceExisting) {
		this.replaceExisting = replaceExisting;
	}

	/** Where set, the objects are named after the file, numbered, rather than by the names the file gives them. */
	public void setRenamed(boolean renamed) {
		this.renamed = renamed;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	/** Imports the file under the target, or where there is none, under the document of the bookmark. */
	public void run(Document2 target) {
		// The target comes first, then the bookmark's document, then the layout's default root.
		Document2 parent = target != null ? target : bookmark != null ? bookmark.getDocument() : null;
		if (parent == null)
			parent = AppContext4.getConfig().getLayout().getDefaultRoot();
		String name = file.getName();
		Document2 existing = null;
		// Where several children have the file's name, the last one is taken.
		for (Joint child : parent.getChildren())
			if (child instanceof Document2 && name.equals(((Document2) child).getName()))
				existing = (Document2) child;
		// Skipping is checked before replacing, so with both set the earlier import is kept.
		if (existing != null && skipDuplicates) {
			log.log(LogLevel.INFO, Messages.format("{0} was imported before", name));
			return;
		}
		if (existing != null && (overwrite || Boolean.TRUE.equals(replaceExisting)))
			parent.getChildren().remove(existing);
		// Only OBJ files are read here; any other format, or none, ends the import with an error
		// in the log.
		if (getSource() != FormatType.OBJ) {
			log.log(LogLevel.ERROR, Messages.format("{0}: files of this format cannot be read here", name));
			return;
		}
		// Without createGroup the columns go straight into the parent and no document is counted.
		Document2 model = parent;
		if (createGroup) {
			model = new Document2();
			model.setName(name);
			model.setPath(file.toPath());
			// The new document is added to the parent's children only once the file has been read.
			model.setParent(parent);
		}
		try {
			readObj(model);
		} catch (IOException | NumberFormatException e) {
			log.log(LogLevel.ERROR, Messages.format("{0} cannot be read: {1}", name, e.getMessage()));
			return;
		}
		ProjectElement element = new ProjectElement();
		element.setFlag(LayerFlag.DRAWN, flags[0], false);
		element.setFlag(LayerFlag.DRAWN_IN_MAP, flags[1], false);
		element.setFlag(LayerFlag.DRAWN_IN_3D, flags[2], false);
		model.getElements().put(ElementType.ImportedFiles, element);
		if (model != parent) {
			parent.getChildren().add(model);
			modelCount++;
		}
		String message = Messages.format("{0}: {1} objects imported", name, objectCount);
		log.log(LogLevel.INFO, message);
		// ImportWorker calls run off the event thread, so the overlay is changed on it.
		if (!hideImportOverlay)
			SwingUtilities.invokeLater(() -> showOverlay(message));
	}

	/** Shows the message over the main window in place of the last import's. */
	private void showOverlay(String message) {
		context.removeOverlay(shownOverlay);
		ColoredLabel label = new ColoredLabel(message, 100, 15);
		label.setColor(Color.BLUE.darker());
		shownOverlay = label;
		context.addOverlay(label);
	}

	/** Reads the vertices of the OBJ file, placed by the transform, into a column for each object or group. */
	private void readObj(Document2 model) throws IOException {
		// Vertices before the first o or g line fall into a column named after the file.
		String objectName = baseName();
		double[] bounds = null;
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// A blank line gives one empty part, which matches no keyword.
				String[] parts = line.trim().split("\\s+");
				// An object or group line closes the column of the vertices read so far; with
				// merged set these lines are ignored and all vertices make one column.
				if ((parts[0].equals("o") || parts[0].equals("g")) && parts.length > 1 && !merged) {
					addColumn(model, objectName, bounds);
					bounds = null;
					// The rest of the line after the keyword: "o  Wall 2" gives "Wall 2".
					objectName = renamed ? baseName() : line.trim().substring(1).trim();
				} else if (parts[0].equals("v") && parts.length >= 4) {
					Point3 point = new Point3(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
							Double.parseDouble(parts[3]));
					// The box is taken after the transform, so it is in document coordinates.
					transform.transform(point);
					if (bounds == null)
						bounds = new double[] { point.x, point.y, point.z, point.x, point.y, point.z };
					double[] coordinates = { point.x, point.y, point.z };
					for (int i = 0; i < 3; i++) {
						bounds[i] = Math.min(bounds[i], coordinates[i]);
						bounds[i + 3] = Math.max(bounds[i + 3], coordinates[i]);
					}
				}
			}
		}
		// Closes the last object's column.
		addColumn(model, objectName, bounds);
	}

	private void addColumn(Document2 model, String name, double[] bounds) {
		// With renamed, names are numbered by the columns made so far: "house 1", "house 2";
		// skipped objects use no number.
		String columnName = renamed ? name + " " + (objectCount + 1) : name;
		// An object with no vertices, or a name the model holds already unless duplicates are
		// allowed, makes no column and is not counted.
		if (bounds == null || !allowDuplicates && model.getColumns().stream().anyMatch(c -> columnName.equals(c.getName())))
			return;
		// The reciprocal of one unit in metres: where a unit is 0.001 m, the scale is 1000.
		double scale = autoConvert ? 1 / AppContext4.get().getUnitSystem().toMetres(1) : 1.0;
		Column column = new Column(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5], scale);
		column.setName(columnName);
		column.setVisible(visibleAfterImport);
		column.setEditable(!readOnly);
		column.setLocked(locked);
		model.getColumns().add(column);
		ImportedItem item = new ImportedItem(model, column);
		ItemCollector.getInstance().add(item, item);
		objectCount++;
	}

	private String baseName() {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with its only dot, such as ".obj", whole; "a.b.obj"
		// gives "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
