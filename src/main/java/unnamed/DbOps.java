package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Table operations on a connection of a {@link ConnectionManager}. A table is described by its columns, given as
 * pairs of name and SQL type; values always go to the database as statement parameters. The description names
 * the operation in log messages.
 */
public class DbOps {

	/** The SQL states of a table or index made where it is there already, and of a table dropped where there is none. */
	static final String TABLE_OR_INDEX_EXISTS = "X0Y32", TABLE_MISSING = "42Y55";

	/**
	 * Even indices hold names and odd ones types; a trailing name without a type still counts
	 * here.
	 */
	private static List<String> names(String[] columns) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2)
			names.add(columns[i]);
		return names;
	}

	/**
	 * For example, 3 gives "?, ?, ?".
	 */
	private static String placeholders(int count) {
		return String.join(", ", Collections.nCopies(count, "?"));
	}

	private static boolean execute(ConnectionManager cm, String connection, String description, String sql, List<?> values) {
		// With no done state, every failure is logged and gives false.
		return execute(cm.getConnection(connection), description, sql, values, null);
	}

	/** Runs the statement; a failure of the SQL state given (a table or index that is there, or is not) counts as done. */
	private static boolean execute(Connection conn, String description, String sql, List<?> values, String doneState) {
		if (conn == null)
			return false;
		// JDBC parameters count from 1; the statement is closed once it has run.
		try (PreparedStatement statement = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++)
				statement.setObject(i + 1, values.get(i));
			statement.execute();
			return true;
		} catch (SQLException e) {
			if (e.getSQLState().equals(doneState))
				return true;
			Log.log.error(description + ": " + e.getMessage() + " in " + sql);
			return false;
		}
	}

	private static ResultSet executeQuery(ConnectionManager cm, String connection, String description, String sql, List<?> values) {
		Connection conn = cm.getConnection(connection);
		if (conn == null)
			return null;
		try {
			// The statement has to stay open while its result is read; closeOnCompletion closes it
			// when the result set closes, so callers must close the result.
			PreparedStatement statement = conn.prepareStatement(sql);
			for (int i = 0; i < values.size(); i++)
				statement.setObject(i + 1, values.get(i));
			ResultSet result = statement.executeQuery();
			statement.closeOnCompletion();
			return result;
		} catch (SQLException e) {
			Log.log.error(description + ": " + e.getMessage() + " in " + sql);
			return null;
		}
	}

	public static boolean createTable(ConnectionManager cm, String connection, String description, String table, String[] columns, String[] keys) {
		return createTable(cm.getConnection(connection), description, table, columns, keys);
	}

	/** Makes the table where it is missing, with the given primary key columns. */
	static boolean createTable(Connection conn, String description, String table, String[] columns, String[] keys) {
		List<String> parts = new ArrayList<>();
		// i + 1 < length skips a trailing name that has no type.
		for (int i = 0; i + 1 < columns.length; i += 2)
			parts.add(columns[i] + " " + columns[i + 1]);
		// Without keys, the table gets no primary key.
		if (keys != null && keys.length > 0)
			parts.add("PRIMARY KEY (" + String.join(", ", keys) + ")");
		// Table and column names go into the SQL text as given; only values are parameters. A
		// table that is there already counts as made.
		return execute(conn, description, "CREATE TABLE " + table + " (" + String.join(", ", parts) + ")", List.of(), TABLE_OR_INDEX_EXISTS);
	}

	public static boolean prepareIndex(ConnectionManager cm, String connection, String description, String table, String[] columns, String[] keys) {
		// Makes the table, exactly as createTable.
		return createTable(cm, connection, description, table, columns, keys);
	}

	public static boolean createIndex(ConnectionManager cm, String connection, String description, String table, String[] columns, String column) {
		// The index is named table_column: the code column of items gives items_code.
		return createIndex(cm.getConnection(connection), description, table, column);
	}

	/** Makes an index on the column where it is missing. */
	static boolean createIndex(Connection conn, String description, String table, String column) {
		return execute(conn, description, "CREATE INDEX " + table + "_" + column + " ON " + table + " (" + column + ")", List.of(), TABLE_OR_INDEX_EXISTS);
	}

	public static boolean checkColumn(ConnectionManager cm, String connection, String description, String table, String[] columns, String column) {
		// Makes an index on the column, as createIndex.
		return createIndex(cm, connection, description, table, columns, column);
	}

	/** The index that {@link SqlHelper#createTables} makes after its table, as {@link #createIndex}. */
	public static boolean insert(ConnectionManager cm, String connection, String description, String table, String[] columns, String column) {
		return createIndex(cm, connection, description, table, columns, column);
	}

	public static boolean dropTable(ConnectionManager cm, String connection, String description, String table, String[] columns, String key) {
		return dropTable(cm.getConnection(connection), description, table);
	}

	/** Drops the table where it is there. */
	static boolean dropTable(Connection conn, String description, String table) {
		// A table that is not there counts as dropped.
		return execute(conn, description, "DROP TABLE " + table, List.of(), TABLE_MISSING);
	}

	/** Deletes every row of the table. */
	public static boolean clearTable(ConnectionManager cm, String connection, String description, String table, String[] columns, String key) {
		// The table stays; only its rows go.
		return execute(cm, connection, description, "DELETE FROM " + table, List.of());
	}

	public static boolean updateTable(ConnectionManager cm, String connection, String description, String table, String[] columns, String key) {
		// Deletes every row, as clearTable.
		return clearTable(cm, connection, description, table, columns, key);
	}

	/** Adds a row with the values of the table's columns that the record holds. */
	public static boolean insert(ConnectionManager cm, String connection, String table, String[] columns, PropertyBag record) {
		List<String> names = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (String name : names(columns)) {
			// Only columns the record holds are named, so the others take their defaults; a column
			// listed twice goes in once.
			if (record.containsKey(name) && !names.contains(name)) {
				names.add(name);
				values.add(record.get(name));
			}
		}
		// The table name serves as the description in log messages.
		return execute(cm, connection, table, "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES (" + placeholders(names.size()) + ")", values);
	}

	public static boolean insertRecord(ConnectionManager cm, String connection, String table, String[] columns, PropertyMap record) {
		return insert(cm, connection, table, columns, record);
	}

	/** Sets the table's columns that the record holds, in the row whose key column has the record's key. */
	public static boolean update(ConnectionManager cm, String connection, String table, String[] columns, String key, PropertyBag record) {
		List<String> sets = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (String name : names(columns)) {
			// The key column is never set; it only picks the row.
			if (record.containsKey(name) && !name.equals(key) && !sets.contains(name + " = ?")) {
				sets.add(name + " = ?");
				values.add(record.get(name));
			}
		}
		// The key value goes last, for the WHERE placeholder.
		values.add(record.get(key));
		return execute(cm, connection, table, "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + key + " = ?", values);
	}

	/** Sets the named columns to the values in the rows whose id column has one of the ids. */
	public static boolean updateWhere(ConnectionManager cm, String connection, String description, String table, String[] columns,
			String[] keys, String[] values, String idColumn, String[] ids) {
		List<String> sets = new ArrayList<>();
		for (String key : keys)
			sets.add(key + " = ?");
		// values fill the SET placeholders in order and ids fill the IN list after them, so keys
		// and values must be the same length.
		List<Object> parameters = new ArrayList<>(Arrays.asList(values));
		parameters.addAll(Arrays.asList(ids));
		return execute(cm, connection, description, "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + idColumn + " IN ("
				+ placeholders(ids.length) + ")", parameters);
	}

	private static boolean any(ConnectionManager cm, String connection, String description, String sql, List<?> values) {
		// Closing the result here also closes its statement; a null result reads as no row.
		try (ResultSet rows = executeQuery(cm, connection, description, sql, values)) {
			return rows != null && rows.next();
		} catch (SQLException e) {
			Log.log.error(description + ": " + e.getMessage());
			return false;
		}
	}

	/** Whether a row whose id column has one of the ids has all the named columns at the values. */
	public static boolean exists(ConnectionManager cm, String connection, String description, String table, String[] columns,
			String[] keys, String[] values, String idColumn, String[] ids) {
		StringBuilder sql = new StringBuilder("SELECT 1 FROM " + table + " WHERE " + idColumn + " IN (" + placeholders(ids.length) + ")");
		for (String key : keys)
			sql.append(" AND ").append(key).append(" = ?");
		// Here the ids come first and the values after, in the order of the placeholders.
		List<Object> parameters = new ArrayList<>(Arrays.asList(ids));
		parameters.addAll(Arrays.asList(values));
		return any(cm, connection, description, sql.toString(), parameters);
	}

	/** Whether a row has the record's value in the key column. */
	public static boolean exists(ConnectionManager cm, String connection, String table, String[] columns, String key, PropertyMap record) {
		// The key value is sent as text, whatever the column's type.
		return any(cm, connection, table, "SELECT 1 FROM " + table + " WHERE " + key + " = ?", List.of(String.valueOf(record.get(key))));
	}

	/** Whether a row has all the values of the record in the table's columns. */
	public static boolean exists(ConnectionManager cm, String connection, String table, String[] columns, PropertyMap record) {
		List<String> conditions = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<String, Object> entry : record.entrySet()) {
			// Only entries that name a column count; a null value is matched with IS NULL, since
			// "= ?" never matches null.
			if (names(columns).contains(entry.getKey())) {
				conditions.add(entry.getValue() == null ? entry.getKey() + " IS NULL" : entry.getKey() + " = ?");
				if (entry.getValue() != null)
					values.add(entry.getValue());
			}
		}
		// A record that names no column gives no WHERE, so any row at all matches.
		return any(cm, connection, table, "SELECT 1 FROM " + table + (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions)), values);
	}

	/** The rows whose column has the value, ordered by the key column where ordered is set. */
	public static ResultSet query(ConnectionManager cm, String connection, String description, String table, String[] columns,
			String column, Object value, SqlType type, boolean ordered, String key) {
		// An INT value is trimmed and parsed, so " 42 " gives 42; text that is not a number throws
		// NumberFormatException.
		Object parameter = type == SqlType.INT ? (Object) Integer.valueOf(String.valueOf(value).trim()) : String.valueOf(value);
		return executeQuery(cm, connection, description, "SELECT " + String.join(", ", names(columns)) + " FROM " + table + " WHERE " + column + " = ?"
				+ (ordered ? " ORDER BY " + key : ""), List.of(parameter));
	}

	/** All rows, ordered by the key column where ordered is set. */
	public static ResultSet select(ConnectionManager cm, String connection, String description, String table, String[] columns, boolean ordered, String key) {
		return executeQuery(cm, connection, description, "SELECT " + String.join(", ", names(columns)) + " FROM " + table
				+ (ordered ? " ORDER BY " + key : ""), List.of());
	}

	/** The current row's values of the table's columns. */
	public static PropertyMap readRows(ResultSet row, String[] columns) {
		// A failing column stops the reading; the columns read before it stay in the map.
		PropertyMap values = new PropertyMap();
		try {
			for (String name : names(columns))
				values.put(name, row.getObject(name));
		} catch (SQLException e) {
			Log.log.error(e.getMessage());
		}
		return values;
	}

	public static PropertyBag mapRow(ResultSet row, String[] columns) {
		return readRows(row, columns);
	}

	/** Writes the table to a sheet of the workbook named after it: a row of column names, then a row for each row. */
	public static boolean writeWorkbook(ConnectionManager cm, String connection, String description, String table, String[] columns, XSSFWorkbook workbook) {
		List<String> names = names(columns);
		// Unordered, so no key is needed.
		try (ResultSet rows = select(cm, connection, description, table, columns, false, null)) {
			if (rows == null)
				return false;
			// The sheet name is made valid for Excel, for example cut to 31 characters;
			// readWorkbook finds the sheet by the same name.
			XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(table));
			XSSFRow header = sheet.createRow(0);
			for (int i = 0; i < names.size(); i++)
				header.createCell(i).setCellValue(names.get(i));
			while (rows.next()) {
				// Each data row goes below the last, the header being row 0.
				XSSFRow row = sheet.createRow(sheet.getLastRowNum() + 1);
				for (int i = 0; i < names.size(); i++)
					row.createCell(i).setCellValue(rows.getString(i + 1));
			}
			return true;
		} catch (SQLException e) {
			Log.log.error(description + ": " + e.getMessage());
			return false;
		}
	}

	public static boolean exportToWorkbook(ConnectionManager cm, String connection, String description, String table, String[] columns, XSSFWorkbook workbook) {
		return writeWorkbook(cm, connection, description, table, columns, workbook);
	}

	/** Adds a row to the table for each row of the workbook's sheet named after it, as {@link #writeWorkbook} writes it. */
	public static boolean importWorkbook(ConnectionManager cm, String connection, String description, String table, String[] columns, XSSFWorkbook workbook) {
		List<PropertyMap> records = readWorkbook(table, columns, workbook);
		if (records == null) {
			Log.log.error(description + ": no sheet " + table);
			return false;
		}
		boolean done = true;
		// Every record is tried even after one fails; the result is true only where all of them
		// went in.
		for (PropertyMap record : records)
			done &= insert(cm, connection, table, columns, record);
		return done;
	}

	/** The rows of the sheet named after the table, by the names of its first row that are the table's columns; null where there is no such sheet. */
	static List<PropertyMap> readWorkbook(String table, String[] columns, XSSFWorkbook workbook) {
		XSSFSheet sheet = workbook.getSheet(WorkbookUtil.createSafeSheetName(table));
		if (sheet == null)
			return null;
		List<PropertyMap> records = new ArrayList<>();
		XSSFRow header = sheet.getRow(0);
		DataFormatter formatter = new DataFormatter();
		// Without a header row there are no records; data rows start at 1, and empty rows are
		// skipped.
		for (int r = 1; header != null && r <= sheet.getLastRowNum(); r++) {
			XSSFRow row = sheet.getRow(r);
			if (row == null)
				continue;
			PropertyMap record = new PropertyMap();
			for (int c = 0; c < header.getLastCellNum(); c++) {
				String name = formatter.formatCellValue(header.getCell(c));
				// Headers that are not columns of the table are left out; a missing cell gives
				// null and others give their text as shown.
				if (names(columns).contains(name))
					record.put(name, row.getCell(c) == null ? null : formatter.formatCellValue(row.getCell(c)));
			}
			records.add(record);
		}
		return records;
	}
}
