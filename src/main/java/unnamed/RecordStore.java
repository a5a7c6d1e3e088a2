/*
 * Static data-access helpers for one database table whose name and column list are set up from a
 * decoded string table when the class loads. Deleting, existence checks, inserts, selects and
 * workbook export all pass that table name and the fieldPairs array to DbOps. updateRecord instead
 * binds a prepared UPDATE_DE statement, and findRecord builds its own query text. Rows come back
 * as PropertyMap objects through mapRecord, which reads the first three columns by position.
 * Errors are logged and turned into null, false or partial results rather than being thrown.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {
    private static final String tableName;
    /**
     * Holds six entries that are read in pairs. findRecord uses the even-indexed ones as column
     * names, and every DbOps call receives the whole array.
     */
    private static String[] fieldPairs;
    private static final String[] strings;

    public static void deleteAll(final ConnectionManager manager, final String connection) {
        DbOps.updateTable(manager, connection, RecordStore.strings[2], RecordStore.tableName, RecordStore.fieldPairs, RecordStore.strings[3]);
    }

    public static boolean checkExists(final ConnectionManager manager, final String connection) {
        // prepareIndex runs before checkColumn on each call, and only checkColumn's answer is
        // returned.
        DbOps.prepareIndex(manager, connection, RecordStore.strings[11], RecordStore.strings[4], RecordStore.fieldPairs, new String[] { RecordStore.strings[3] });
        return DbOps.checkColumn(manager, connection, RecordStore.strings[2], RecordStore.tableName, RecordStore.fieldPairs, RecordStore.strings[14]);
    }

    public static boolean insertRecord(final ConnectionManager manager, final String connection, final PropertyMap propertyMap) {
        return DbOps.insertRecord(manager, connection, RecordStore.tableName, RecordStore.fieldPairs, propertyMap);
    }

    public static List<PropertyMap> findRecords(final ConnectionManager manager, final String connection, final boolean runInThread) {
        // Stays null when the select gives no result set, so callers must tell null (no result
        // set) from an empty list (no rows).
        List<PropertyMap> list = null;
        final boolean disabled = ConnectionManager.isDisabled();
        final ResultSet s = DbOps.select(manager, connection, RecordStore.strings[2], RecordStore.tableName, RecordStore.fieldPairs, runInThread, RecordStore.strings[3]);
        boolean b = disabled;
        if (s != null) {
            list = new ArrayList<PropertyMap>();
            try {
                // With the flag set, the current row is read once before the cursor is advanced.
                if (b) {
                    list.add(mapRecord(s));
                }
                while (s.next()) {
                    list.add(mapRecord(s));
                }
            }
            catch (Exception ex) {
                Log.log.fatal(String.valueOf(RecordStore.strings[13]) + ex.getMessage());
            }
            try {
                s.close();
            }
            catch (Exception obj) {
                Log.log.fatal(String.valueOf(RecordStore.strings[0]) + obj.getMessage());
            }
        }
        return list;
    }

    public static boolean updateRecord(final ConnectionManager connectionManager, final String connection, final Layout layout) {
        boolean b = true;
        final PreparedStatement s = (PreparedStatement) connectionManager.getStatement(connection, StatementType.UPDATE_DE);
        if (s == null) {
            return false;
        }
        // Parameter index. The binding order is id, name, document id, then id again, so the
        // UPDATE_DE statement's placeholders must appear in that order.
        int n = 1;
        try {
            s.setInt(n++, layout.getId());
            s.setString(n++, layout.getName());
            // A layout without a document binds 0 as its document id.
            int n2 = 0;
            final Document2 document = layout.getDocument(false);
            if (document != null) {
                n2 = (int)document.getId();
            }
            s.setInt(n++, n2);
            s.setInt(n++, layout.getId());
            s.executeUpdate();
        }
        catch (Exception obj) {
            // Any bind or execute failure makes the method return false, and a null statement
            // returns false before anything is bound.
            Log.log.fatal(String.valueOf(RecordStore.strings[19]) + obj.getMessage());
            b = false;
        }
        return b;
    }

    /**
     * Reads columns 1 to 3 by position as int, string and int under fixed keys. A null set gives
     * null, and a read error is logged at debug level, leaving the map with only the values set
     * before it.
     */
    public static PropertyMap mapRecord(final ResultSet set) {
        PropertyMap properties = null;
        if (set == null) {
            return null;
        }
        try {
            properties = new PropertyMap();
            properties.setValue(RecordStore.strings[12], Integer.valueOf(set.getInt(1)));
            properties.setValue((Object) RecordStore.strings[15], (Object) set.getString(2));
            properties.setValue(RecordStore.strings[17], Integer.valueOf(set.getInt(3)));
        }
        catch (Exception ex) {
            Log.log.debug(Log.getStackTrace(ex));
        }
        return properties;
    }

    public static PropertyMap findRecord(final ConnectionManager manager, final String s, final int i) {
        ResultSet executeQuery = null;
        final boolean enabled = ConnectionManager.isEnabled();
        final Statement statement = manager.getStatement(s, StatementType.SIMPLE);
        String s2 = RecordStore.strings[5];
        // Only every other entry of fieldPairs is part of the column list.
        for (int n = 0; n < RecordStore.fieldPairs.length / 2; n++) {
            if (n == 0) {
                s2 = String.valueOf(s2) + RecordStore.fieldPairs[2 * n];
                if (!enabled) {
                    s2 = String.valueOf(s2) + RecordStore.strings[6] + RecordStore.fieldPairs[2 * n];
                }
            }
            else {
                s2 = String.valueOf(s2) + RecordStore.strings[6] + RecordStore.fieldPairs[2 * n];
            }
        }
        // The record id is appended to the query text as a number, after the column list and
        // strings[16].
        final String s3 = String.valueOf(s2) + RecordStore.strings[16] + i;
        // Any failure here, including a null statement from the manager, is logged, and the method
        // then returns null.
        try {
            executeQuery = statement.executeQuery(s3);
        }
        catch (Exception ex) {
            Log.log.fatal(String.valueOf(RecordStore.strings[7]) + ex.getMessage());
        }
        final ResultSet set = executeQuery;
        if (set == null) {
            return null;
        }
        PropertyMap mapRecord = null;
        try {
            mapRecord = new PropertyMap();
            if (!enabled) {
                mapRecord = mapRecord(set);
            }
            // Each row replaces the previous mapping, so the last row is returned. With the flag
            // enabled and no rows, an empty map comes back.
            while (set.next()) {
                mapRecord = mapRecord(set);
            }
        }
        catch (Exception ex2) {
            Log.log.debug(Log.getStackTrace(ex2));
        }
        return mapRecord;
    }

    public static boolean exportToWorkbook(final ConnectionManager manager, final String s, final XSSFWorkbook xssfWorkbook) {
        return DbOps.exportToWorkbook(manager, s, RecordStore.strings[2], RecordStore.tableName, RecordStore.fieldPairs, xssfWorkbook);
    }

    static {
        final String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 32;
        int position = -1;
        int key = 50;
        boolean lastBlock = false;
        // Each chunk is XOR-decoded with the block's key and a 7-entry mask.
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 2;
            position = -1;
            key = 99;
            lastBlock = true;
        }
        strings = decoded;
        // The table name and the six field entries are taken from the decoded table, so they must
        // be assigned after strings.
        tableName = strings[18];
        fieldPairs = new String[] { strings[3], strings[1], strings[9], strings[8], strings[14], strings[10] };
    }
}
