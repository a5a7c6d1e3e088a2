package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {
    private static final String[] strings;
    private static String[] columns;

    static {
        final String[] decoded = new String[52];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        int key = 56;
        boolean lastBlock = false;
        while (true) {
            ++pos;
            final char[] array = data.substring(pos, pos + chunkLength).toCharArray();
            int n6 = 0;
            do {
                char c2;
                switch (n6 % 7) {
                    case 0: {
                        c2 = 'u';
                        break;
                    }
                    case 1: {
                        c2 = '\"';
                        break;
                    }
                    case 2: {
                        c2 = 'E';
                        break;
                    }
                    case 3: {
                        c2 = 'm';
                        break;
                    }
                    case 4: {
                        c2 = '\u0011';
                        break;
                    }
                    case 5: {
                        c2 = '\"';
                        break;
                    }
                    default: {
                        c2 = '(';
                        break;
                    }
                }
                array[n6] = (char)(array[n6] ^ (key ^ c2));
                ++n6;
            } while (n6 < array.length);
            decoded[count++] = new String(array).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // second block uses its own chunk length and key
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            key = 18;
            lastBlock = true;
        }
        strings = decoded;
        RecordDao.columns = new String[26];
        RecordDao.columns[0] = RecordDao.strings[17];
        RecordDao.columns[1] = RecordDao.strings[34];
        RecordDao.columns[2] = RecordDao.strings[50];
        RecordDao.columns[3] = RecordDao.strings[1];
        RecordDao.columns[4] = RecordDao.strings[37];
        RecordDao.columns[5] = RecordDao.strings[1];
        RecordDao.columns[6] = RecordDao.strings[23];
        RecordDao.columns[7] = RecordDao.strings[28];
        RecordDao.columns[8] = RecordDao.strings[29];
        RecordDao.columns[9] = RecordDao.strings[38];
        RecordDao.columns[10] = RecordDao.strings[30];
        RecordDao.columns[11] = RecordDao.strings[18];
        RecordDao.columns[12] = RecordDao.strings[26];
        RecordDao.columns[13] = RecordDao.strings[21];
        RecordDao.columns[14] = RecordDao.strings[42];
        RecordDao.columns[15] = RecordDao.strings[31];
        RecordDao.columns[16] = RecordDao.strings[5];
        RecordDao.columns[17] = RecordDao.strings[51];
        RecordDao.columns[18] = RecordDao.strings[25];
        RecordDao.columns[19] = RecordDao.strings[44];
        RecordDao.columns[20] = RecordDao.strings[32];
        RecordDao.columns[21] = RecordDao.strings[0];
        RecordDao.columns[22] = RecordDao.strings[45];
        RecordDao.columns[23] = RecordDao.strings[6];
        RecordDao.columns[24] = RecordDao.strings[46];
        RecordDao.columns[25] = RecordDao.strings[51];
    }

    public static boolean createTable(final ConnectionManager connectionManager, final String s) {
        DbOps.createTable(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, new String[] { RecordDao.strings[17] });
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[15]);
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[20]);
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[27]);
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[2]);
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[36]);
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[3]);
        DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[4]);
        return DbOps.createIndex(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[8]);
    }

    public static void clearTable(final ConnectionManager connectionManager, final String s) {
        DbOps.clearTable(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[17]);
    }

    public static boolean insert(final ConnectionManager connectionManager, final String s, final PropertyBag propertyBag) {
        return DbOps.insert(connectionManager, s, RecordDao.strings[7], RecordDao.columns, propertyBag);
    }

    public static boolean insert(final ConnectionManager connectionManager, final String s, final CompositeItem compositeItem) {
        if (compositeItem == null) {
            return false;
        }
        return DbOps.insert(connectionManager, s, RecordDao.strings[16], RecordDao.columns, compositeItem.toPropertyBag());
    }

    public static int deleteById(final ConnectionManager connectionManager, final String s, final int n, final Layout layout) {
        return deleteByIds(connectionManager, s, CollectionUtil.toList(new Integer[] { n }), layout);
    }

    public static int deleteByIds(final ConnectionManager connectionManager, final String text, final List<Integer> list, final Layout layout) {
        final boolean enabled = ConnectionManager.isEnabled();
        int intValue = -1;
        if (layout.getSelectedItem(false) != null) {
            intValue = (int)layout.getSelectedItem(false).getId();
        }
        String text2 = RecordDao.strings[39];
        boolean b = true;
        final Iterator<Integer> iterator = list.iterator();
        // when the flag is off, the first element is taken without a hasNext check
        boolean checkNext = enabled;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            final Integer n = iterator.next();
            appended: {
                if (b) {
                    b = false;
                    text2 = String.valueOf(text2) + String.valueOf(n);
                    if (enabled) {
                        break appended;
                    }
                }
                text2 = String.valueOf(text2) + "" + String.valueOf(n);
            }
            if (n.intValue() == intValue) {
                layout.setSelectedItem((CompositeItem) null, true);
            }
        }
        final String string = String.valueOf(text2) + "";
        int executeUpdate = 0;
        try {
            executeUpdate = connectionManager.getStatement(text, ExecMode.SIMPLE).executeUpdate(string);
        }
        catch (Exception ex2) {
            Log.log.fatal(String.valueOf(RecordDao.strings[40]) + ex2.getMessage() + RecordDao.strings[10] + string);
        }
        Log.log.debug(String.valueOf(RecordDao.strings[13]) + list.size() + RecordDao.strings[24]);
        return executeUpdate;
    }

    public static boolean update(final ConnectionManager connectionManager, final String s, final PropertyBag propertyBag) {
        return DbOps.update(connectionManager, s, RecordDao.strings[16], RecordDao.columns, RecordDao.strings[41], propertyBag);
    }

    public static boolean update(final ConnectionManager connectionManager, final String s, final CompositeItem obj) {
        if (obj == null) {
            return false;
        }
        assert obj.getId() != 1L;
        obj.getId();
        if (obj.getId() == 1L) {
            assert true;
        }
        return update(connectionManager, s, obj.toPropertyBag());
    }

    public static ResultSet queryRows(final ConnectionManager connectionManager, final String s, final int n, final boolean b) {
        return DbOps.query(connectionManager, s, RecordDao.strings[14], RecordDao.strings[16], RecordDao.columns, RecordDao.strings[48], n, ColumnType.INT, b, RecordDao.strings[17]);
    }

    public static List<PropertyBag> findRows(final ConnectionManager connectionManager, final String s, final int n) {
        List<PropertyBag> list = null;
        App.ensureReady();
        final ResultSet queryRows = queryRows(connectionManager, s, n, true);
        if (queryRows != null) {
            list = new ArrayList<PropertyBag>();
            PropertyBag mapRow;
            CompositeItem entry;
            PropertyBag propertyBag;
            try {
                while (queryRows.next()) {
                    mapRow = mapRow(queryRows);
                    entry = CompositeItem.fromPropertyBag(mapRow);
                    entry.isFlagged();
                    propertyBag = new PropertyBag();
                    propertyBag.put(RecordDao.strings[11], entry);
                    propertyBag.put(RecordDao.strings[49], ((Integer) mapRow.get(RecordDao.strings[15])).intValue());
                    list.add(propertyBag);
                }
            }
            catch (Exception ex) {
                Log.log.fatal(String.valueOf(RecordDao.strings[47]) + ex.getMessage());
            }
            try {
                queryRows.close();
            }
            catch (Exception ex2) {
                Log.log.fatal(String.valueOf(RecordDao.strings[12]) + ex2.getMessage());
            }
        }
        return list;
    }

    public static PropertyBag mapRow(final ResultSet set) {
        return DbOps.mapRow(set, RecordDao.columns);
    }

    public static String getFieldAsString(final CompositeItem compositeItem, final String s) {
        final boolean disabled = ConnectionManager.isDisabled();
        final ItemContext context = AppContext5.getItemContext(compositeItem);
        if (context == null) {
            Log.log.error(String.valueOf(RecordDao.strings[43]) + compositeItem.getName() + RecordDao.strings[19]);
            return null;
        }
        String nullable = null;
        int n = -1;
        switch (s.hashCode()) {
            case 2331: {
                if (!s.equals(RecordDao.strings[17])) {
                    break;
                }
                n = 0;
                break;
            }
            case 663487031: {
                if (!s.equals(RecordDao.strings[15])) {
                    break;
                }
                n = 1;
                break;
            }
            case 2388619: {
                if (!s.equals(RecordDao.strings[35])) {
                    break;
                }
                n = 2;
                break;
            }
            case -757077946: {
                if (!s.equals(RecordDao.strings[27])) {
                    break;
                }
                n = 3;
                break;
            }
            case -909688281: {
                if (!s.equals(RecordDao.strings[2])) {
                    break;
                }
                n = 4;
                break;
            }
            case 1223038284: {
                if (!s.equals(RecordDao.strings[4])) {
                    break;
                }
                n = 5;
                break;
            }
            case 2086966711: {
                if (!s.equals(RecordDao.strings[33])) {
                    break;
                }
                n = 6;
                break;
            }
            case -1528310836: {
                if (!s.equals(RecordDao.strings[36])) {
                    break;
                }
                n = 7;
                break;
            }
            case 332622639: {
                if (!s.equals(RecordDao.strings[3])) {
                    break;
                }
                n = 8;
                break;
            }
            case 180211188: {
                if (!s.equals(RecordDao.strings[20])) {
                    break;
                }
                n = 9;
                break;
            }
            case 64304963: {
                if (!s.equals(RecordDao.strings[22])) {
                    break;
                }
                n = 10;
                break;
            }
            case 1485465561: {
                if (!s.equals(RecordDao.strings[8])) {
                    break;
                }
                n = 11;
                break;
            }
            case 2242268: {
                if (!s.equals(RecordDao.strings[48])) {
                    break;
                }
                n = 12;
                break;
            }
        }
        switch (n) {
            case 0: {
                nullable = String.valueOf(compositeItem.getId());
                return nullable;
            }
            case 1: {
                nullable = String.valueOf(compositeItem.getParent() != null ? compositeItem.getParent().getId() : 0L);
                return nullable;
            }
            case 2: {
                nullable = compositeItem.getName();
                if (nullable == null) {
                    nullable = "";
                }
                return nullable;
            }
            case 3: {
                nullable = compositeItem.getText();
                if (nullable == null) {
                    nullable = "";
                }
                return nullable;
            }
            case 4: {
                nullable = String.valueOf(compositeItem.getValue());
                return nullable;
            }
            case 5: {
                Timestamp tz;
                pick: {
                    if (compositeItem.getModified() == null) {
                        tz = new Timestamp(compositeItem.getCreated().getTime());
                        if (!disabled) {
                            break pick;
                        }
                    }
                    tz = new Timestamp(compositeItem.getModified().getTime());
                }
                nullable = tz.toString();
                return nullable;
            }
            case 6: {
                nullable = String.valueOf(compositeItem.isFlagged() ? 1 : 0);
                return nullable;
            }
            case 7: {
                nullable = new Timestamp(compositeItem.getCreated().getTime()).toString();
                return nullable;
            }
            case 8: {
                nullable = compositeItem.getCategory().getCode();
                return nullable;
            }
            case 9: {
                nullable = compositeItem.getComment();
                if (nullable == null) {
                    nullable = "";
                }
                return nullable;
            }
            case 10: {
                nullable = String.valueOf(compositeItem.getColor().getRed()) + " " + compositeItem.getColor().getGreen() + " " + compositeItem.getColor().getBlue();
                return nullable;
            }
            case 11: {
                nullable = String.valueOf(compositeItem.getSortOrder());
                return nullable;
            }
            case 12: {
                nullable = String.valueOf(context.getOwner().getNumber());
                return nullable;
            }
        }
        return nullable;
    }

    public static boolean updateAll(final ConnectionManager connectionManager, final String s, final List<CompositeItem> list, final PropertyBag propertyBag) {
        final boolean enabled = ConnectionManager.isEnabled();
        if (list == null) {
            return false;
        }
        if (list.size() == 0) {
            return false;
        }
        final String[] array = new String[propertyBag.size()];
        final String[] array2 = new String[propertyBag.size()];
        int n = 0;
        final Iterator<?> iterator = propertyBag.entries().iterator();
        // when the flag is off, the first element is taken without a hasNext check
        boolean checkNext = enabled;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            array[n] = (String) entry.getKey();
            array2[n] = String.valueOf(entry.getValue());
            ++n;
        }
        final String[] array3 = new String[list.size()];
        int n2 = 0;
        final Iterator<CompositeItem> iterator2 = list.iterator();
        boolean checkNext2 = enabled;
        while (!checkNext2 || iterator2.hasNext()) {
            checkNext2 = true;
            array3[n2] = String.valueOf(iterator2.next().getId());
            ++n2;
        }
        return DbOps.updateWhere(connectionManager, s, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, array, array2, RecordDao.strings[17], array3);
    }

    public static boolean updateOne(final ConnectionManager connectionManager, final String text, final CompositeItem up, final PropertyBag propertyBag) {
        final ArrayList<CompositeItem> list = new ArrayList<CompositeItem>();
        list.add(up);
        return updateAll(connectionManager, text, list, propertyBag);
    }

    public static boolean writeWorkbook(final ConnectionManager connectionManager, final String table, final XSSFWorkbook xssfWorkbook) {
        return DbOps.writeWorkbook(connectionManager, table, RecordDao.strings[9], RecordDao.strings[16], RecordDao.columns, xssfWorkbook);
    }

}
