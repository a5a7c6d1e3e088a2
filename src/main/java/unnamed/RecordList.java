package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The records of an editor's data model, in order. */
public class RecordList {

    private final List<RecordEntry> records = new ArrayList<>();

    public List<RecordEntry> getRecords() {
        // The live list: changes through it change the records.
        return records;
    }
}
