package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** Writes the header lines of the files that the save actions write. */
public class Formatter {

    /** A flag as the text true or false. */
    public static String format(boolean value) {
        return String.valueOf(value);
    }

    /** The header of a record list: the fields that each record's line holds. */
    public static void writeHeader(DataOutputStream out) throws IOException {
        // Five fields, each closed by ';', the last too. writeBytes keeps only the low byte of
        // each char, so headers must be single-byte text.
        out.writeBytes("name;title;description;category;value;\n");
    }

    public static void writeHeader(DataOutputStream out, String header) throws IOException {
        out.writeBytes(header + "\n");
    }

    /** A coordinate or value with three decimals, as BoolFormatter writes it. */
    public static String format(double value) {
        return BoolFormatter.format(value);
    }
}
