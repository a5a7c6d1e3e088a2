/*
 * Keeps process-wide version details in static fields: a static initializer builds a string table
 * from packed chunks and derives the product name, version string, data path and default build
 * date and version text from it. readManifest and readBuildProperties both overwrite versionText
 * and buildDate, so the later of the two calls decides what the getters return. readManifest also
 * fills attributesText. Every member is static, and the constructor is private.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import lombok.Getter;

public class VersionInfo {
    public static final String versionString;
    public static final String productName;
    public static final Path dataPath;

    private static final String fileName;
    @Getter
    private static final String defaultText = "";

    @Getter
    private static String buildDate;

    @Getter
    private static String versionText;
    /**
     * Stays null until readManifest finds its named manifest section.
     */
    private static String attributesText;
    public static final boolean enabled = true;
    /**
     * Assigned once at the end of the static initializer; every lookup depends on the fixed index
     * order built there.
     */
    private static final String[] stringTable;

    /**
     * Returns the sorted "key value" lines of the manifest section, one per line.
     */
    public static String getAttributesText() {
        return attributesText;
    }

    public static String getLabel() {
        return stringTable[15];
    }

    private VersionInfo() {
    }

    /**
     * Reads the version text and build date from a section of the manifest.
     */
    public static void readManifest(Manifest versionInfo) {
        // Read once per call; a mode of 0 changes where each matched attribute's value ends up.
        int mode = AppUtils.getMode();
        System.out.println(stringTable[8]);
        // Looks up a named entry section, not the manifest's main attributes; if that section is
        // absent, attributesText and versionText keep their earlier values.
        Attributes mainAttributes = versionInfo.getEntries().get(stringTable[31]);
        String vendor = stringTable[11];
        String major = "";
        String minor = null;
        if (mainAttributes != null) {
            List<String> lines = new ArrayList<>(mainAttributes.size());
            for (Map.Entry<Object, Object> attribute : mainAttributes.entrySet()) {
                String title = attribute.getKey().toString();
                String value = attribute.getValue().toString();
                lines.add(title + stringTable[14] + value);
                setMinor:
                {
                    setVendor:
                    {
                        // The hash only preselects a branch, and the equals check confirms the
                        // exact title, so another title with the same hash goes to the next
                        // attribute.
                        switch (title.hashCode()) {
                            // attributes that are only listed
                            case -1859348403:
                            case -1430227450:
                            case -1430227058:
                            case -1402137669:
                            case -516586804:
                            case 1268928993:
                            case 1295144310:
                                continue;
                            case -1402153027:
                                if (!title.equals(stringTable[7])) {
                                    continue;
                                }
                                buildDate = value;
                                if (mode == 0) {
                                    break;
                                }
                                continue;
                            case -175306831:
                                if (!title.equals(stringTable[27])) {
                                    continue;
                                }
                                // Skips the major assignment and resumes at the vendor assignment;
                                // break setMinor likewise resumes at the minor assignment. Each
                                // assignment moves to the next attribute unless mode is 0, in
                                // which case control falls into the following assignments too.
                                break setVendor;
                            case 1290937938:
                                if (!title.equals(stringTable[22])) {
                                    continue;
                                }
                                break setMinor;
                            case 1615595400:
                                if (!title.equals(stringTable[4])) {
                                    continue;
                                }
                                break;
                            default:
                                continue;
                        }
                        major = value;
                        if (mode != 0) {
                            continue;
                        }
                    }
                    vendor = value;
                    if (mode != 0) {
                        continue;
                    }
                }
                minor = value;
            }

            // Natural String order, so lines "b 1" and "a 2" join as "a 2\nb 1".
            lines.sort((a, b) -> a.compareTo(b));
            attributesText = String.join("\n", lines);
            versionText = String.format(stringTable[2], vendor, major);
        }

        // minor is appended only when the section supplied a non-empty value; it stays null if the
        // section is missing.
        if (minor != null && !minor.equals("")) {
            versionText = String.format(stringTable[18], versionText, minor);
        }
    }

    public static void readBuildProperties(Properties date, Properties version, Properties buildTime) {
        // A missing key falls back to "", which Integer.parseInt rejects with
        // NumberFormatException, so all four numeric keys must be present.
        int versionMajor = Integer.parseInt(version.getProperty(stringTable[32], ""));
        int versionMinor = Integer.parseInt(version.getProperty(stringTable[24], ""));
        int versionRev = Integer.parseInt(version.getProperty(stringTable[21], ""));
        int buildNum = Integer.parseInt(buildTime.getProperty(stringTable[10], ""));
        String gitSHA1 = version.getProperty(stringTable[16], "");
        versionText = String.format(stringTable[17], versionMajor, versionMinor, versionRev, buildNum);
        if (gitSHA1 != null && !gitSHA1.equals("")) {
            versionText = String.format(stringTable[23], versionText, gitSHA1);
        }

        // Stamps the current time rather than reading a date from the properties.
        buildDate = (new SimpleDateFormat(stringTable[5])).format(new Date());
        versionText = versionText + stringTable[30];
    }

    static {
        // Decodes the packed string table: each chunk is prefixed by its length
        String[] table = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\t';
        int offset = -1;
        int seed = 114;
        boolean lastBlock = false;
        while (true) {
            // offset starts at -1, so the first increment lands on 0; on later passes it steps
            // over the length character read at the end of the previous chunk.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 127;
                        break;
                    case 5:
                        key = 16;
                        break;
                    default:
                        key = 10;
                        break;
                }
                // Each character is XORed with the seed combined with a key that cycles every 7
                // positions; XOR applied twice restores the input.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            // The character right after a chunk gives the next chunk's length, and reaching the
            // end of the data finishes the block.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second block sets lastBlock, so the loop stops after it ends.
            if (lastBlock) {
                break;
            }
            // second packed block, decoded with another seed
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            offset = -1;
            seed = 100;
            lastBlock = true;
        }

        // Must come before the derived fields below, which all read from the table.
        stringTable = table;
        productName = stringTable[3];
        fileName = stringTable[19];
        // Triggers initialization of ExportHelper if it has not already run.
        versionString = stringTable[28] + ExportHelper.labelAngle.getSuffix();
        dataPath = Paths.get(stringTable[26], versionString);
        buildDate = stringTable[20];
        versionText = stringTable[6];
    }

    public static String getVersion() {
        return getVersionText();
    }

    public static String getBuild() {
        return getBuildDate();
    }
}
