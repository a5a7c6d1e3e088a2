/*
 * Declares a report database that adds to the three export roles it extends: direct JDBC
 * Connection access, statement execution with a description, counting and name lookup, and
 * int-returning insert, update and delete of named records by id. It also covers per-document and
 * per-column settings such as selection, enabling, options, tags, descriptions and permission
 * checks, plus bulk saves, flushing and row removal.
 */
package unnamed;

import java.sql.Connection;
import java.util.List;

public interface ReportDatabase extends ExportSource, ExportTarget, ExportStore {

    Connection getConnection();

    void execute(String query, String desc);

    int count(String name, String value);

    String findName(String name, int id);

    int countMatching(String name, String value);

    int insertRecord(String name, int id, String key, String value);

    int updateRecord(String name, String value, int id);

    int deleteRecord(String name, int id, int index);

    void setSelected(Document2 document, boolean selected);

    /**
     * This is the only method here declared to throw a checked exception.
     */
    void setEnabled(Column index, boolean enabled) throws Exception;

    void saveAll(List<Document2> list);

    void saveAllNamed(List<Column> list, String format);

    void assignValues(Column index, List<String> l);

    void applyTo(List<Column> dialogIndices, PropertyMap settings);

    void flush();

    boolean exists(String s);

    Object getValue(int colIndex);

    String getLabel(int colIndex);

    boolean isAllowed(Document4 document);

    void setDescription(Document4 document, String result);

    void setTags(Document4 document, List<String> tags);

    void setOption(Document2 document, String key, boolean value);

    void setOptions(Document2 document, List<String> keys, boolean value);

    boolean isPresent(Document4 document);

    boolean hasPermission(Document4 file, ConnectOptions target);

    void removeAt(int row);

    void discardAt(int row);

    List<Document4> findAll(Criteria condition);
}
