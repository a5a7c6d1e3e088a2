/*
 * Maps Document4 objects to rows of one table and forwards table creation, drops, existence
 * checks, queries and workbook import to DbOps, passing entries from a static string table as
 * table, column and SQL arguments. The static initializer fills that table and derives columnNames
 * from it, so every method relies on class initialization finishing first. toValues and getField
 * turn a document into column values, while the two update methods build a PreparedStatement with
 * one placeholder per document and bind the ids in list order. Connections are looked up in
 * cm.connections by uid, so one must be registered under that uid before any direct SQL runs here.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SqlHelper {

    /**
     * Column list handed to DbOps and readRow in this exact order; strings[9] appears four times
     * in it, so entries are not unique.
     */
    private static String[] columnNames;
    /**
     * tableName and keyColumn hold the same entries (strings[25], strings[13]) that the methods
     * pass to DbOps directly.
     */
    private final static String tableName;
    private final static String keyColumn;
    /**
     * The 36-entry table filled in the static block; every index used below refers to it.
     */
    private final static String[] strings;

    /**
     * The returned flag comes only from the second insert; the results of createTable and of the
     * first insert are discarded.
     */
    public static boolean createTables(ConnectionManager cm, String uid) {
        DbOps.createTable(cm, uid, strings[5], strings[25], columnNames, new String[] { strings[18] });
        DbOps.insert(cm, uid, strings[10], strings[25], columnNames, strings[26]);
        return DbOps.insert(cm, uid, strings[10], strings[25], columnNames, strings[24]);
    }

    public static void dropTable(ConnectionManager cm, String uid) {
        DbOps.dropTable(cm, uid, strings[10], strings[25], columnNames, strings[13]);
    }

    /**
     * Wraps the document in a one-element list, so a failed update also yields 0 here.
     */
    public static int updateSingle(ConnectionManager cm, String uid, Document4 document) {
        return executePreparedUpdate(cm, uid, CollectionUtils.asList(new Document4[] { document }));
    }

    @Deprecated
    public static int executeBuilderUpdate(ConnectionManager cm, String uid, List<Document4> documentList) {
        if (CollectionUtils.isEmpty((Collection) documentList)) {
            return 0;
        }
        // The statement text starts from strings[6]; one "?" is appended per document, matching
        // the ids collected in the same pass.
        StringBuilder sqlQueryBuilder = new StringBuilder(strings[6]);
        List<String> ids = new ArrayList<>(documentList.size());
        boolean isFirst = true;
        for (Document4 document : documentList)
        {
            ids.add(document.getId());
            String c = "?";
            if (isFirst)
            {
                sqlQueryBuilder.append(c);
                isFirst = false;
            }
            else
            {
                sqlQueryBuilder.append(new StringBuilder("").append(c).toString());
            }
        }
        sqlQueryBuilder.append("");
        int affectedRows = 0;
        // try-with-resources closes the statement on success or failure, but the connection stays
        // open and owned by cm.
        try (PreparedStatement pstmt = cm.connections.get(uid).prepareStatement(sqlQueryBuilder.toString())) {
            for (int i = 0; i < ids.size(); i++) {
                // JDBC parameters are 1-based, so ids.get(0) binds to parameter 1.
                pstmt.setString(i + 1, ids.get(i));
            }
            affectedRows = pstmt.executeUpdate();
        } catch(Exception e) {
            // On any exception affectedRows stays 0, so callers cannot tell a failure from an
            // update that matched nothing.
            Log.logger.fatal(new StringBuilder(strings[28]).append(e.getMessage()).toString());
        }
        return affectedRows;
    }

    public static int executePreparedUpdate(ConnectionManager cm, String uid, List<Document4> documentList) {
        if (CollectionUtils.isEmpty((Collection) documentList)) {
            return 0;
        }
        StringBuilder sqlQueryBuilder = new StringBuilder(strings[19]);
        // One entry per non-null document, joined with strings[30] after the strings[19] prefix,
        // so null documents get no placeholder.
        List<String> q = new ArrayList(documentList.size());
        for (Document4 document : documentList)
        {
            if (document != null)
            {
                q.add("");
            }
        }
        sqlQueryBuilder.append(new StringBuilder(String.valueOf(String.join(strings[30], q))).append("").toString());
        int affectedRows = 0;
        String sqlQuery = sqlQueryBuilder.toString();
        Connection conn = cm.connections.get(uid);
        try (PreparedStatement pstmt = conn.prepareStatement(sqlQuery))
        {
            // placeholders exist only for non-null documents
            int parameterIndex = 1;
            for (int i = 0; i < documentList.size(); i++) {
                if (documentList.get(i) != null) {
                    pstmt.setString(parameterIndex++, documentList.get(i).getId());
                }
            }
            affectedRows = pstmt.executeUpdate();
        }
        catch (Exception e)
        {
            // Failures are logged as fatal with the strings[7] prefix and reported as 0 affected
            // rows.
            Log.logger.fatal(new StringBuilder(strings[7]).append(e.getMessage()).toString());
        }
        return affectedRows;
    }

    public static boolean existsWithParams(ConnectionManager cm, String uid, ArrayList<Document4> documents, PropertyMap params) {
        int i;
        // No parameters are read and no query is made when the documents collection is empty.
        if (CollectionUtils.isEmpty((Collection) documents)) {
            return false;
        }
        String[] paramsKeys = new String[params.size()];
        String[] paramsValues = new String[params.size()];
        i = 0;
        // i and i2 advance together, so paramsKeys and paramsValues stay parallel in keyAt order;
        // String.valueOf turns a null value into "null".
        for (int i2 = 0; i2 < params.size(); i2++) {
            String key = params.keyAt(i2);
            String value = String.valueOf(params.get(key));
            paramsKeys[i] = key;
            paramsValues[i] = value;
            i++;
        }

        String[] values = new String[documents.size()];
        i = 0;
        for (Document4 document : documents)
        {
            // A null id becomes the text "null" through StringBuilder.append.
            values[i] = new StringBuilder("").append(document.getId()).append("").toString();
            i++;
        }
        // Keys, values and ids are passed together to DbOps.exists, with strings[13] as the column
        // the ids are matched against.
        return DbOps.exists(cm, uid, strings[10], strings[25], columnNames, paramsKeys, paramsValues, strings[13], values);
    }

    public static boolean existsWithParam(ConnectionManager cm, String uid, Document4 document4, PropertyMap params) {
        ArrayList<Document4> documents = new ArrayList<>();
        documents.add(document4);
        return existsWithParams(cm, uid, documents, params);
    }

    /**
     * Builds the full column map with toValues and checks it through checkExists.
     */
    public static boolean existsFor(ConnectionManager connectionManager, String uid, Document4 document4) {
        return checkExists(connectionManager, uid, toValues(document4));
    }

    public static boolean checkExists(ConnectionManager cm, String uid, PropertyMap linkedHashMap) {
        return DbOps.exists(cm, uid, strings[25], columnNames, strings[13], linkedHashMap);
    }

    /**
     * Uses strings[15] instead of strings[25] and passes no key column, unlike checkExists.
     */
    public static boolean checkExistsAny(ConnectionManager connectionManager, String uid, PropertyMap linkedHashMap) {
        return DbOps.exists(connectionManager, uid, strings[15], columnNames, linkedHashMap);
    }

    /**
     * Same table entry as checkExists but uses the DbOps.exists overload without the strings[13]
     * argument.
     */
    public static boolean existsEntity(ConnectionManager connectionManager, String uid, Document4 document4) {
        return DbOps.exists(connectionManager, uid, strings[25], columnNames, toValues(document4));
    }
    public static ResultSet queryByColumn(ConnectionManager cm, String uid, String column, Object value, SqlType SqlType, boolean b) {
        return DbOps.query(cm, uid, strings[10], strings[25], columnNames, column, value, SqlType, b, strings[13]);
    }

    /**
     * Forwards exactly the same arguments as queryByColumn.
     */
    public static ResultSet queryByValue(ConnectionManager connectionManager, String uid, String string2, Object string3, SqlType SqlType, boolean b) {
        return DbOps.query(connectionManager, uid, strings[10], strings[25], columnNames, string2, string3, SqlType, b, strings[13]);
    }

    public static boolean hasRows(ConnectionManager connectionManager, String uid, Document4 document4) {
        int row_size = 0;
        // Looks up rows whose strings[13] column equals the document id, bound as a string.
        ResultSet set = queryByValue(connectionManager, uid, strings[13], document4.getId(), SqlType.STRING, false);
        if (set != null)
            try {
                // Rows are counted one by one; any row makes the result true.
                while (set.next())
                    row_size++;
            } catch (Exception e) {
                // An exception while iterating is logged at debug level, and the rows counted
                // before it still decide the result.
                Log.logger.debug(Log.stackTrace(e));
            }
        return row_size != 0;
    }

    public static PropertyMap readRow(ResultSet resultSet) {
        // Values are read in columnNames order.
        return DbOps.readRows(resultSet, columnNames);
    }

    public static String getField(Document4 document4, String columnName)
    {
        // The parent must be non-null for any column; the catalog is only dereferenced for
        // strings[29].
        Catalog Catalog = document4.getParent().getCatalog();
        String field = null;
        if (columnName.equals(strings[13])) {
            field = document4.getId();
            if (field == null) {
                field = "";
            }
            return field;
        }
        // Null text fields become "", except count and date, which are never null-checked; a
        // column matching no entry returns null.
        if (columnName.equals(strings[27])) {
            field = document4.getType().toString();
            if (field == null) {
                field = "";
            }
            return field;
        }
        if (columnName.equals(strings[29])) {
            // Uses the catalog label, whereas toValues stores the catalog id for the same entry.
            field = Catalog.getLabel();
            if (field == null) {
                field = "";
            }
            return field;
        }
        if (columnName.equals(strings[35])) {
            field = document4.getName();
            if (field == null) {
                field = "";
            }
            return field;
        }
        if (columnName.equals(strings[1])) {
            field = document4.getDescription();
            if (field == null) {
                field = "";
            }
            return field;
        }
        if (columnName.equals(strings[22])) {
            // The count goes through String.valueOf, so 42 becomes "42".
            field = String.valueOf(document4.getCount());
            return field;
        }
        if (columnName.equals(strings[33])) {
            // Converted to java.sql.Timestamp, whose toString gives the JDBC form yyyy-mm-dd
            // hh:mm:ss.fffffffff.
            field = new Timestamp(document4.getDate().getTime()).toString();
            return field;
        }
        if (columnName.equals(strings[12])) {
            field = document4.getTag().getName();
            if (field == null) {
                field = "";
            }
            return field;
        }
        if (columnName.equals(strings[21])) {
            field = document4.getStatus().toString();
            if (field == null) {
                field = "";
            }
            return field;
        }
        if (columnName.equals(strings[0])) {
            field = document4.getPath();
            if (field == null) {
                field = "";
            }
            return field;
        }
        return field;
    }

    public static PropertyMap toValues(Document4 document4)
    {
        Catalog Catalog = document4.getParent().getCatalog();
        // Entries go in a fixed order; type stays an object, count is boxed and date becomes a
        // Timestamp rather than text.
        PropertyMap values = new PropertyMap();
        values.put(strings[13], (Object) document4.getId());
        values.put(strings[27], document4.getType());
        String catalogName = Catalog.getId().toString();
        values.put(strings[29], (Object) catalogName);
        String documentName = document4.getName();
        values.put(strings[35], (Object) documentName);

        values.put(strings[1], (Object) document4.getDescription());
        int p = document4.getCount();
        values.put(strings[22], Integer.valueOf(p));
        Timestamp timestamp = new Timestamp(document4.getDate().getTime());
        values.put(strings[33], timestamp);
        // Only the tag name is replaced by "" when null; id, name, description and path may be
        // stored as null.
        String documentTagString = document4.getTag().getName();
        if (documentTagString == null) {
            documentTagString = "";
        }
        values.put(strings[12], (Object) documentTagString);
        values.put(strings[21], (Object) document4.getStatus().toString());
        values.put(strings[0], (Object) document4.getPath());
        // Side effect: building values sets the ConnectionManager flag whenever Settings2 has no
        // instance.
        if (Settings2.getInstance() == null) {
            ConnectionManager.setFlag(true);
        }
        return values;
    }

    public static boolean importWorkbook(ConnectionManager connectionManager, String uid, XSSFWorkbook wb) {
        // Forwards the workbook with the same table entries and column list used by the other
        // DbOps calls.
        return DbOps.importWorkbook(connectionManager, uid, strings[10], strings[25], columnNames, wb);
    }


    static {
        // Decodes the string table: two encoded blocks of length-prefixed chunks, each XOR-ed with its block's key
        String[] decoded = new String[36];
        // count runs across both blocks, so the second block's entries follow the first's in
        // decoded.
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 16;
        int offset = -1;
        // Each block has its own key and initial chunk length; later chunk lengths are read from
        // the encoded text itself.
        int key = 26;
        boolean secondBlock = false;
        while (true) {
            // offset starts at -1 and advances once before each chunk, stepping past the length
            // character that precedes every chunk after the first.
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles with period 7 by position in the chunk and restarts at each
                // chunk because j resets to 0.
                switch (j % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal entries share one instance.
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                // The character right after a chunk gives the next chunk's length.
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // After the first block the state is reset for the second; after the second the loop
            // ends.
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = 8;
            offset = -1;
            key = 89;
            secondBlock = true;
        }
        // strings must be assigned before the derived fields, which read from it.
        strings = decoded;
        keyColumn = strings[13];
        tableName = strings[25];
        // Twenty columns, beginning with strings[13], the entry getField maps to the document id.
        columnNames = new String[] { strings[13], strings[20], strings[8], strings[32], strings[3],
                strings[9], strings[34], strings[11], strings[31], strings[9], strings[23], strings[14],
                strings[16], strings[17], strings[2], strings[4], strings[21], strings[9], strings[0],
                strings[9]
        };
    }

}
