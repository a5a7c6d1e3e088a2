/*
 * Keeps named JDBC connections and, per connection name, a table of statement ids mapped to cached
 * statement holders, with helpers to open, query, commit and close them. openConnection looks up
 * the URL and Properties registered under a name, connects through connect and stores the result
 * in connections. The constructor registers only its own name. registerPreparedStatement and
 * closeStatements install statement holders for a stored connection and close all statements of
 * any holder they replace, and getStatement reads from those holders. releaseConnection closes
 * statements before their connections, and all messages come from the STRINGS table that the
 * static initializer fills before ENGINE_NAME and PATH_SUFFIX are assigned.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Management of database connections and SQL statements.
 */
public class ConnectionManager {

	/**
	 * Set to true at the end of the static initializer, once STRINGS has been assigned.
	 */
	public static boolean initialized = false;
	/**
	 * While true, commitAndClose commits before closing even when called with commit false, as
	 * closeConnection does.
	 */
	public static boolean commitAlways = true;
	/**
	 * The (symbolic) name of the database connections maintained by this object.
	 */
	protected String
		connectionName,
	/**
	 * A description of the connections, used in log messages.
	 */
		description;

	public String getConnectionName() {
		return connectionName;
	}
	public String getDescription() {
		return description;
	}

	/**
	 * Connection name to database URL; openConnection casts the value to String.
	 */
	protected PropertyMap urls = new PropertyMap();

	/**
	 * Per connection name, maps a statement id to the holder whose statements are closed when that
	 * id is registered again or the connection is released.
	 */
	protected Map<String,Map<SqlStatement,CachedStatement<Statement>>>
	statements = new HashMap<String,Map<SqlStatement,CachedStatement<Statement>>>();

	@NonNull
	protected Map<String,Connection> connections = new HashMap<String,Connection>();

	/**
	 * Connection name to the JDBC Properties passed to the driver; the constructor starts each
	 * name with an empty set.
	 */
	protected PropertyMap properties = new PropertyMap();

	protected ConnectOptions context;

	public ConnectOptions getContext() {
		return context;
	}

	/**
	 * Registers the URL from connectContext.getDatabase() and empty Properties under connName
	 * only; no connection exists until openConnection(connName, ...) is called.
	 */
	public ConnectionManager(ConnectOptions connectContext, String connName, String desc) {
		this.connectionName = connName;
		this.description = desc;
		context = connectContext;
		urls.put(connName, connectContext.getDatabase());
		properties.put(connName, new Properties());
	}

	/**
	 * Runs a query built from {@code primaryKey} and reports whether its first value is zero or missing.
	 * 
	 * @param table unused
	 * @param primaryKey appended to the query
	 * @return true if there is no row or its first value is zero, false otherwise or on error
	 */
	public boolean isTableEmpty(String table, String primaryKey) {
		boolean result;
		try {
			java.sql.Statement s = getStatement(getConnectionName(), StatementType.SIMPLE);
			// The query is STRINGS[0xc] followed directly by primaryKey, so table plays no part;
			// if no SIMPLE statement is registered, s is null and the resulting exception is
			// caught, giving false.
			String sqlStmt = STRINGS[0xc] + primaryKey;
			s.execute(sqlStmt);
			ResultSet r = s.getResultSet();
			// An empty result counts as empty, as does a first column of 0; a non-zero value such
			// as 3 gives false.
			if (r.next()) {
				if (r.getInt(1) != 0)
					result = false;
				else
					result = true;
			}
			else
				result = true;
		}
		catch(Exception e) {
			Log.log.fatal(STRINGS[0x20] + e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * Builds a list of table column names for the specified table. 
	 * 
	 * @param table the name of a table, it is not checked for correctness
	 * @return a list of columns names from the given table, or an empty list if no columns are found or an error occurs
	 */
	public List<String> getColumnNames(String table) {
		Connection conn = getConnection(getConnectionName());

		List<String> result = new ArrayList<String>();
		getStatement(getConnectionName(), StatementType.SIMPLE);
		ResultSetMetaData meta;
		int colCount;

		// The table name is appended as given, with no quoting or checks.
		String sqlQry = STRINGS[4] + table;
		try {
			// Preparing is enough to read result metadata from the driver; the query is never
			// executed.
			PreparedStatement preStmt = conn.prepareStatement(sqlQry);
			meta = preStmt.getMetaData();
			colCount = meta .getColumnCount();
			// JDBC columns are 1-based: with colCount 3 the names of columns 1, 2 and 3 are added,
			// and j = 4 returns the list.
			for (int j = 1; ; j++) {
				if (j > colCount)
					return result;
				result.add(meta.getColumnName(j));
			}
		}
		catch (Exception e) {
			// Any names gathered before the failure stay in the returned list.
			Log.log.fatal(STRINGS[0x11] + e.getMessage());
			Log.log.fatal(STRINGS[1] + sqlQry);
		}
		return result;
	}

	@Nullable
	public boolean closeStatements(String connectionName, StatementType connectionNameStr2)
	{
		// Same as the three-argument form, with a warning logged when a holder is replaced.
		return closeStatements(connectionName, connectionNameStr2, true);
	}
	@Nullable
	public boolean closeStatements(String connName, StatementType statementId, boolean logAfter) {

		Connection connection = getConnection(connName);
		if (null == connection)
			return false;
		try {
			if (connection.isClosed())
				return false;

			// Creates the per-connection map on first use so the put below always has a target.
			Map<SqlStatement,CachedStatement<Statement>>
			statementHashMap =
			statements.computeIfAbsent(connName, s -> new HashMap<SqlStatement, CachedStatement<Statement>>());

			// Installs under statementId a new holder whose factory calls createStatement and logs
			// and yields null if that fails.
			CachedStatement<Statement> replacedStatement = statementHashMap
					.put(statementId, new CachedStatement<Statement>(() -> {
						try {
							return connection.createStatement();
						}
						catch(Exception exp) {
							Log.log.fatal(STRINGS[0x1a], exp.getMessage());
							return null;
						}
					}));

			// Only a replaced holder is closed, one statement at a time; a failing close jumps to
			// the catch and returns false while the new holder is already in place.
			if (null != replacedStatement) {
				for (Statement s : replacedStatement.getAll()) {
					s.close();
				}
				if (logAfter)
					Log.log.warn(STRINGS[0x1f], connName, statementId);
			}
			return true;
		}
		catch(Exception exp) {
			Log.log.fatal(STRINGS[0x10], exp.getMessage());
			return false;
		}
	}

	@Nullable
	public Connection getConnection(String name) {
		return connections.get(name);
	}

	@Nullable
	public java.sql.Statement getStatement(String connectionName, SqlStatement statementId) {

		// Null for an unknown connection name or statement id.
		Map<SqlStatement,CachedStatement<Statement>> stmtDict = statements.get(connectionName);

		if (null == stmtDict)
			return null;

		CachedStatement<Statement> stmtAttrs = stmtDict.get(statementId);
		if (null == stmtAttrs)
			return null;
		// Delegates to the holder, which was given its statement factory at registration.
		return stmtAttrs.get();
	}

	/**
	 * Returns false only when no connection is stored under connName; otherwise it installs a
	 * holder that prepares sql on that connection and returns true even if closing an old holder
	 * fails.
	 */
	public boolean registerPreparedStatement(String connName, SqlStatement statementId, String sql) {
		Connection connection = getConnection(connName);
		if (connection == null)
			return false;

		Map<SqlStatement,CachedStatement<Statement>>
		statementHashMap =
		statements.computeIfAbsent(connName, s -> new HashMap<SqlStatement,CachedStatement<Statement>>());

		CachedStatement<Statement> replacedStatement = statementHashMap
				.put(statementId, new CachedStatement<Statement>(() -> {
					PreparedStatement stmt = null;
					try {
						stmt = connection.prepareStatement(sql);
					}
					catch(Exception exp) {
						Log.log.fatal(STRINGS[0xf], exp.getMessage());
						return null;
					}

					return stmt;
				}));

		// The replacement is warned about before the old statements are closed.
		if (null != replacedStatement) {
			Log.log.warn(STRINGS[0x1d], connName, statementId);
			try {
				for (java.sql.Statement s : replacedStatement.getAll()) {
					s.close();
				}
			}
			catch(SQLException exp) {
				Log.log.error(STRINGS[0x1e], exp.getMessage());
				exp.printStackTrace();
			}
		}

		return true;
	}

	public void closeAllConnections() {
		// Entries are not removed, so connections still maps names to the closed connections
		// afterwards.
		for (Connection c : connections.values())
			closeConnection(c);
	}

	public static boolean closeConnection(Connection connection) {
		return commitAndClose(connection, false);
	}
	/**
	 * Returns false for a null or already closed connection and when the commit fails, in which
	 * case the connection is left open.
	 */
	public static boolean commitAndClose(Connection connection, boolean commit) {
		if (connection == null)
			return false;

		try {
			if (connection.isClosed()) {
				Log.log.error(STRINGS[7]);
				return false;
			}
		}
		catch (Exception e) {
			Log.log.error(STRINGS[0x18] + Log.stackTraceString(e));
			return false;
		}

		if (commit
				||
				commitAlways
				) {
			try {
				connection.commit();
				// a successful commit goes on to the close below
			}
			catch(Exception exp) {
				Log.log.error(STRINGS[0x15] + Log.stackTraceString(exp));
				return false;
			}
		}
		// The close is handed to AppContext2 only after any required commit has succeeded.
		AppContext2.closeConnection(connection);
		return true;
	}

	/** 
	 * Release connecion with the specified name or all connections, wherefor all previously created statements
	 * are also closed.
	 * 
	 * @param connName the name of the connection which gets closed.
	 * The string should not be null or empty, otherwise all open connections are closed.
	 * 
	 * @return success status
	 */
	public boolean releaseConnection(String connName) {
		boolean result = true;
		String checkValue = STRINGS[0xa];
		// The body runs only when STRINGS[0xa] equals STRINGS[0x16]; otherwise nothing is closed
		// and true is returned.
		if (checkValue.equals(STRINGS[0x16])) try {

			// A null name, or a name with no URL registered, releases everything: every statement
			// of every connection, then every connection, and then the map is cleared; statement
			// close failures are only logged at debug level.
			if (connName == null || CollectionUtils.isEmpty((String) urls.get(connName))) {
				for (Map<SqlStatement,CachedStatement<Statement>> statementsByConnection
						: statements.values()) {
					for (CachedStatement<Statement> statements : statementsByConnection.values()) {
						try {
							if (statements != null) 
								for (java.sql.Statement s : statements.getAll()) {
									if (s != null)
										s.close();
								}
						}
						catch (SQLException exp) {
							Log.log.debug(Log.stackTraceString(exp));
						}
					}
				}

				for (Connection connection : connections.values())
					closeConnectionSafely(connection);

				connections.clear();
				return result;
			}


			// Statements of the named connection are closed before the connection; a failing close
			// jumps to the SQLException handler, leaving the connection open and mapped.
			Map<SqlStatement,CachedStatement<Statement>> statementsOfConnection = statements.get(connName);
			if (statementsOfConnection != null)
				for (CachedStatement<Statement> s : statementsOfConnection.values())
					for (java.sql.Statement sss : s.getAll())
						if (sss != null)
							sss.close();

			Connection conn;
			if ((conn = getConnection(connName)) != null) {
				closeConnectionSafely(conn);
				connections.remove(connName);
			}
		}
		catch (SQLException exp) {

			String connectionNameStr = description != null ? description : "";
			connectionNameStr += STRINGS[0x12] + (connectionName != null ? connectionName : "");
			
			// Error code 50000 with SQL state STRINGS[0x17] counts as success and is logged at
			// debug level; any other SQLException gives false.
			if (exp.getErrorCode() == 50000 && STRINGS[0x17].equals(exp.getSQLState()))  {
				Log.log.debug(STRINGS[0] + connectionNameStr);
				Log.log.debug(STRINGS[0x14]);
				result = true;
			}
			else {
				Log.log.fatal(STRINGS[0x1b] + connectionNameStr);
				Log.log.fatal(STRINGS[0xe] + Log.stackTraceString(exp));
				result = false;
			}
		}
		catch (Exception e) {
			// Other exceptions are logged but leave result true.
			Log.log.error(Log.stackTraceString(e));
		}

		return result;
	}

	/**
	 * Calls {@link java.sql.Connection#close() connection.close}, suppressing any exceptions thrown.
	 * 
	 * @param connection a {@link java.sql.Connection} to be closed
	 * @return  true if the connection is closed, false otherwise
	 */
	public static boolean closeConnectionSafely(@NonNull Connection connection) {
		// Close failures are only logged; the result comes from isClosed afterwards, and is false
		// if that check also throws.
		try {
			connection.close();
		}
		catch (Exception e) {
			Log.log.fatal(STRINGS[8], e.getMessage());
		}
		try {
			if (connection.isClosed())
				return true;
		}
		catch (Exception e) {
			Log.log.debug(Log.stackTraceString(e));
		}
		return false;
	}


	public Connection openConnection(String connName, boolean useTransactions) {
		// An unknown name gives a null url and null props, which are passed on to connect
		// unchanged.
		String url = (String) urls.get(connName);

		Properties props = (Properties) properties.get(connName);

		String jdbcDriverUrlPrefix = STRINGS[5];

		Connection connection = connect(jdbcDriverUrlPrefix, url, props, useTransactions);
		// Only a successful connection is stored, so a failed open leaves any earlier connection
		// under this name in place.
		if (connection != null)
			connections.put(connName, connection);
		return connection;
	}	

	public static Connection connect(String driver, String url, Properties props, boolean useTransactions) {

		// A probe connection is tried first; if it fails, STRINGS[2] is appended to the URL before
		// the real attempt.
		boolean connectable = testConnection(driver, url, props);

		String v = driver + url;

		if (!connectable)
			v += STRINGS[2];

		Connection connection = null;
		try {
			connection = getDriverConnection(v, props);
			// The useTransactions flag is passed straight to setAutoCommit.
			connection.setAutoCommit(useTransactions);
		}
		catch (SQLException exp) {
			// Each exception in the getNextException chain is logged, and null is returned on any
			// failure.
			for (SQLException sqlExp = exp ; sqlExp != null; sqlExp = sqlExp.getNextException()) {
				Log.log.fatal(STRINGS[0x19] + sqlExp.getMessage());
			}
		}
		catch (Exception exp) {
			Log.log.error(Log.stackTraceString(exp));
		}
		return connection;
	}

	private static Connection getDriverConnection(String jdbcConnectionUrl, java.util.Properties props) throws SQLException {
		return DriverManager.getConnection(jdbcConnectionUrl, props);
	}

	/**
	 * Opens and at once closes a connection on driver + url + STRINGS[9]; the result is true
	 * whenever the open succeeded, even if the close then fails.
	 */
	private static boolean testConnection(String driver, String url, java.util.Properties props) {
		boolean result = true;
		String connectionUrl = driver + url + STRINGS[9];

		Connection conn = null;

		try {
			conn = getDriverConnection(connectionUrl, props);
		}
		catch (Exception e) {
			result = false;
		}

		try {
			if (conn != null)
				conn.close();
		}
		catch (Exception e) {
			Log.log.fatal(STRINGS[0x1c] + e.getMessage());
		}

		return result;
	}

	/**
	 * Logs four lines for each exception in the chain: a header, the SQL state, the vendor error
	 * code and the message.
	 */
	public static void logSqlException(SQLException exp) {
		for (SQLException sqlExp = exp; sqlExp != null; sqlExp = sqlExp.getNextException()) {
			Log.log.error(STRINGS[3]);
			Log.log.error(STRINGS[6] + sqlExp.getSQLState());
			Log.log.error(STRINGS[0x13] + sqlExp.getErrorCode());
			Log.log.error(STRINGS[0xb] + sqlExp.getMessage());
		}
	}

	/**
	 * setFlag is an alias for this, and isDisabled returns its negation.
	 */
	public static void setEnabled(boolean enabled) {
		ConnectionManager.enabled = enabled;
	}
	public static void setFlag(boolean flag) {
		setEnabled(flag);
	}
	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	/**
	 * Declared above the static block, so this false is assigned first and the block's
	 * setEnabled(true) is the value left; moved below the block, it would reset the flag to false.
	 */
	private static boolean enabled = false;
	private static final String[] STRINGS;
	static {
		// 33 slots, matching the highest index used, 0x20.
		final String[] parts = new String[33];
		int count = 0;

		setEnabled(true);
		String data = "";
		int dataLength = data.length();
		int chunkLength = 11;
		// Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and
		// later steps over each length character.
		int position = -1;
		int key = 121;
		boolean secondPart = false;
		while (true) {
			position++;
			// The first chunk has the fixed length 11; each later length is the character stored
			// just before its chunk.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// the first character is always decoded, the rest while the chunk lasts
			do {
				int mask;
				// Each character is XORed with key ^ mask, where mask cycles through seven values
				// by index; for example, index 8 gives 8 % 7 = 1 and mask 56, and with key 121 the
				// XOR value is 121 ^ 56 = 65.
				switch (index % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 97;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			parts[count++] = new String(chars).intern();

			// position now points at the next chunk's length character, or past the end of the
			// data.
			position += chunkLength;
			if (position < dataLength) {
				// the next chunk's length precedes it
				chunkLength = data.charAt(position);
				continue;
			}
			// The loop ends after the second block; after the first block it switches data, key
			// and lengths and carries on.
			if (secondPart)
				break;

			// switch to the second block of data, which uses another key
			data = "";
			dataLength = data.length();
			// The first chunk of the second block has length 'F', that is 70.
			chunkLength = 'F';
			position = -1;
			key = 68;
			secondPart = true;
		}
		
		STRINGS = parts;

		initialized = true;
	}
	/**
	 * These read STRINGS, so they must stay below the static block that assigns it.
	 */
	public static final String ENGINE_NAME = STRINGS[0x16];
	public static final String PATH_SUFFIX = STRINGS[0xd];
}
