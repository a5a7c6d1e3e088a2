package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** One entry of an editor's map: a key and its value, written as a line. */
public class MapRecord {

    private final String key;
    private final String value;

    public MapRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void write(DataOutputStream out) throws IOException {
        // writeBytes writes only the low byte of each char. A key a and a value b are written as
        // a;b; followed by a newline.
        out.writeBytes(key + ";" + value + ";\n");
    }
}
