package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The import model: a row for each file of the import folder and for each file imported before, with its state
 * against the import (new, outdated, deleted or up to date), in the columns of ColumnKeys. The imports are kept in a
 * properties file.
 */
public class Guard2 extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The options are static, so one folder setting is shared by every model.
	 */
	public static final Options options = new Options();
	/**
	 * Fields are set in order, so the table is built while records and rows are still null.
	 */
	public final JTable table = new JTable(this);
	private final Path file;
	private final Map<Path, Record> records = new LinkedHashMap<>();
	private final List<Row> rows = new ArrayList<>();
	private String importPath = "";
	private String filterText = "";
	private boolean include = true;

	/** Which folder is listed, and how. */
	public static class Options {
		/** The folder whose files are listed. */
		public Path path;
		/** Whether the folder was found and is listed. */
		public boolean pathLoaded;
		/** Whether hidden files are left out of the list. */
		public boolean ignoreDisabled;
	}

	/** A file imported before. */
	private static class Record {
		String id;
		String name;
		long modified;
		int batch;
		String projectName;
		String projectId;
		String user;
	}

	private static class Row {
		Path file;
		Record record;
		DocumentStatus state;
		boolean selected;
		boolean filtered;
		boolean ignored;
	}

	/** The model of the imports kept in the file. */
	public Guard2(Path file) {
		this.file = file;
		reload();
	}

	/** Takes the column out of the table; the model keeps it. */
	public void hideColumn(int index) {
		// Columns are matched by model index, since the view order differs once columns are taken
		// out. A column not shown leaves the table as it is.
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			if (column.getModelIndex() == index) {
				table.removeColumn(column);
				return;
			}
		}
	}

	/**
	 * Shows only the files below importPath (all where it is empty) whose names contain the text (include) or do not
	 * (not include); an empty text keeps every name. Takes effect with refresh().
	 */
	public void setFilter(String importPath, String text, boolean include) {
		this.importPath = importPath;
		// The text is lower-cased once here; refresh lower-cases each name, so the match ignores
		// case.
		this.filterText = text.toLowerCase();
		this.include = include;
	}

	/** Lists the folder of the options and the imported files anew, with their states, keeping the selection. */
	public void refresh() {
		// Selection is kept by path, so it lasts through the rebuild; files new to the list start
		// unselected.
		Map<Path, Boolean> selected = new HashMap<>();
		for (Row row : rows)
			selected.put(row.file, row.selected);
		List<Path> files = new ArrayList<>();
		if (options.pathLoaded && options.path != null) {
			try (Stream<Path> list = Files.list(options.path)) {
				// Only the folder itself is listed, not its subfolders, and hidden means a name
				// starting with a dot. Paths are made absolute and normalized to match the keys
				// that record() stores.
				list.filter(Files::isRegularFile).filter(f -> !options.ignoreDisabled || !f.getFileName().toString().startsWith("."))
						.map(f -> f.toAbsolutePath().normalize()).sorted().forEach(files::add);
			} catch (IOException e) {
				Log.log.warn("Cannot list the folder " + options.path + ": " + Log.describe(e));
			}
		}
		// Imported files not in the listing get rows after the sorted ones, which lets deleted
		// files show.
		for (Path imported : records.keySet())
			if (!files.contains(imported))
				files.add(imported);
		// A relative importPath is taken from the working directory. Path.startsWith compares
		// whole names, so /a/bc is not below /a/b.
		Path below = importPath.isEmpty() ? null : Paths.get(importPath).toAbsolutePath().normalize();
		rows.clear();
		for (Path f : files) {
			Row row = new Row();
			row.file = f;
			row.record = records.get(f);
			// A time that cannot be read counts as 0, so the file is not marked outdated against a
			// recorded time of 0 or more.
			row.state = !Files.isRegularFile(f) ? DocumentStatus.DELETED
					: row.record == null ? DocumentStatus.NEW
							: modified(f) > row.record.modified ? DocumentStatus.OUTDATED : DocumentStatus.UP_TO_DATE;
			row.selected = selected.getOrDefault(f, false);
			row.ignored = below != null && !f.startsWith(below);
			// With include, names without the text are filtered out; without it, names with the
			// text are.
			row.filtered = !filterText.isEmpty()
					&& f.getFileName().toString().toLowerCase().contains(filterText) != include;
			rows.add(row);
		}
		// The row filter reads rows by model index, so it is set after rows is rebuilt. Without a
		// DefaultRowSorter every row stays in view, though counts and selectAll still skip hidden
		// ones.
		fireTableDataChanged();
		if (table.getRowSorter() instanceof DefaultRowSorter<?, ?> sorter)
			sorter.setRowFilter(new RowFilter<Object, Object>() {
				@Override
				public boolean include(Entry<?, ?> entry) {
					Row row = rows.get((Integer) entry.getIdentifier());
					return !row.filtered && !row.ignored;
				}
			});
	}

	/**
	 * The number of shown rows in each state, by DocumentStatus.index(); none where the folder was not listed
	 * (loaded false), as the states are then unknown.
	 */
	public int[] countByStatus(boolean loaded) {
		// The array is sized by the number of states, so index() must stay below it.
		int[] counts = new int[DocumentStatus.values().length];
		if (loaded)
			for (Row row : rows)
				if (!row.filtered && !row.ignored)
					counts[row.state.index()]++;
		return counts;
	}

	/** Selects or clears the shown rows. */
	public void selectAll(boolean selected) {
		for (Row row : rows)
			if (!row.filtered && !row.ignored)
				row.selected = selected;
		fireTableDataChanged();
	}

	/**
	 * Takes the selected shown rows in as one import: new and outdated files are recorded as imported now, deleted ones
	 * are forgotten; then writes the imports.
	 */
	public void commit() {
		// One batch number serves the whole commit, one above the highest recorded: batches 1 and
		// 3 give 4, and no records give 1.
		int batch = nextBatch();
		for (Row row : rows) {
			if (!row.selected || row.filtered || row.ignored)
				continue;
			// Each new record gets a new id and the file's name without its extension, replacing
			// any earlier record of the path.
			if (row.state == DocumentStatus.DELETED)
				records.remove(row.file);
			else if (row.state != DocumentStatus.UP_TO_DATE)
				record(row.file, PathUtil.stripExtension(row.file.getFileName().toString()), AppSession.getInstance(), batch);
			row.selected = false;
		}
		// save runs in the background; refresh does not wait for it, as records already hold the
		// changes.
		save();
		refresh();
	}

	/** Records the file as imported now, under the name, into the session's project. */
	public void record(Path imported, String name, AppSession session) {
		// The path is normalized here to match listed paths, and the file gets a batch of its own.
		record(imported.toAbsolutePath().normalize(), name, session, nextBatch());
	}

	private void record(Path imported, String name, AppSession session, int batch) {
		Record record = new Record();
		record.id = UUID.randomUUID().toString();
		record.name = name;
		record.modified = modified(imported);
		record.batch = batch;
		record.projectName = session.getProjectTitle();
		record.projectId = session.getProjectId();
		record.user = session.getUserName();
		records.put(imported, record);
	}

	private int nextBatch() {
		int batch = 0;
		for (Record record : records.values())
			batch = Math.max(batch, record.batch);
		return batch + 1;
	}

	private static long modified(Path f) {
		try {
			return Files.getLastModifiedTime(f).toMillis();
		} catch (IOException e) {
			return 0;
		}
	}

	/** Writes the imports to the file in the background; the result tells whether it was written. */
	public CompletableFuture<Boolean> save() {
		// The properties are filled on the calling thread, so the write sees records as they are
		// at the call.
		Properties properties = new Properties();
		int i = 0;
		for (Map.Entry<Path, Record> entry : records.entrySet()) {
			Record record = entry.getValue();
			put(properties, i, "path", entry.getKey().toString());
			put(properties, i, "id", record.id);
			put(properties, i, "name", record.name);
			put(properties, i, "modified", String.valueOf(record.modified));
			put(properties, i, "batch", String.valueOf(record.batch));
			put(properties, i, "projectName", record.projectName);
			put(properties, i, "projectId", record.projectId);
			// i rises once per record, numbering from 0 with no gap, because reload stops at the
			// first missing index.
			put(properties, i++, "user", record.user);
		}
		return CompletableFuture.supplyAsync(() -> {
			try {
				Files.createDirectories(file.toAbsolutePath().getParent());
				try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
					properties.store(out, null);
				}
				return true;
			} catch (IOException e) {
				Log.log.error("Cannot write the imports to " + file + ": " + Log.describe(e));
				return false;
			}
		});
	}

	private static void put(Properties properties, int index, String key, String value) {
		if (value != null)
			properties.setProperty(index + "." + key, value);
	}

	/** Reads the imports from the file again, and lists the files anew. */
	public void reload() {
		// On a read error, the entries loaded before it are still taken.
		records.clear();
		if (Files.isRegularFile(file)) {
			Properties p = new Properties();
			try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				p.load(in);
			} catch (IOException | IllegalArgumentException e) {
				Log.log.warn("Cannot read the imports from " + file + ": " + Log.describe(e));
			}
			for (int i = 0; p.containsKey(i + ".path"); i++) {
				Record record = new Record();
				record.id = p.getProperty(i + ".id");
				record.name = p.getProperty(i + ".name");
				// Missing values read as 0; a value that is not a number throws
				// NumberFormatException.
				record.modified = Long.parseLong(p.getProperty(i + ".modified", "0"));
				record.batch = Integer.parseInt(p.getProperty(i + ".batch", "0"));
				record.projectName = p.getProperty(i + ".projectName");
				record.projectId = p.getProperty(i + ".projectId");
				record.user = p.getProperty(i + ".user");
				records.put(Paths.get(p.getProperty(i + ".path")), record);
			}
		}
		refresh();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return ColumnKeys.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return ColumnKeys.values()[column].getTitle();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (ColumnKeys.values()[column]) {
			case selectionColumn:
			case filteredColumn:
			case ignoredColumn:
				return Boolean.class;
			case idColumn:
			case chargeColumn:
				return Integer.class;
			case dateColumn:
				return Date.class;
			case stateColumn:
				return DocumentStatus.class;
			default:
				return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == ColumnKeys.selectionColumn.index();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == ColumnKeys.selectionColumn.index()) {
			// Anything but Boolean.TRUE, null included, clears the selection.
			rows.get(row).selected = Boolean.TRUE.equals(value);
			fireTableCellUpdated(row, column);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int column) {
		Row row = rows.get(rowIndex);
		Record record = row.record;
		switch (ColumnKeys.values()[column]) {
			case selectionColumn:
				return row.selected;
			case stateColumn:
				return row.state;
			case fileNameColumn:
				return row.file.getFileName().toString();
			case nameColumn:
				return record != null ? record.name : PathUtil.stripExtension(row.file.getFileName().toString());
			case originColumn:
				return String.valueOf(row.file.getParent());
			case dateColumn:
				// A deleted row shows its recorded time, since the file has none to read.
				return new Date(row.state == DocumentStatus.DELETED ? record.modified : modified(row.file));
			case idColumn:
				// This is the row's position counted from 1, not the record's id.
				return rowIndex + 1;
			case chargeColumn:
				return record != null ? record.batch : null;
			case projectNameColumn:
				return record != null ? record.projectName : null;
			case projectIdColumn:
				return record != null ? record.projectId : null;
			case originUserColumn:
				return record != null ? record.user : null;
			case importedIdColumn:
				return record != null ? record.id : null;
			case filteredColumn:
				return row.filtered;
			default:
				// Any column not named above falls here and shows ignored.
				return row.ignored;
		}
	}
}
