/*
 * Holds the page-rendering configuration: static per-section setting maps for header, footer,
 * body, the four sides, margin and paper, plus a per-instance quality record. The static
 * initializer first builds a table of key strings, and every later lookup addresses its keys by
 * position in that table. loadSettings takes a root map, copies selected root entries into the
 * section maps (creating each section map lazily) and decodes a fixed set of images into a cache.
 * The section getters then read those maps, and fall back to null, DEFAULT_SIZE or true when a
 * section was never created. Instances carry quality, detail, antialias, spacing and offset, with
 * a dirty flag raised by set.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.ArrayList;

public class RenderSettings {

    /**
     * Size each section getter returns when its section map is missing or holds no size entry.
     */
    public static final int DEFAULT_SIZE = 18;

    /**
     * Public key names, each assigned from a fixed position of the string table at the end of the
     * static initializer; they stay unassigned until the table exists.
     */
    public static final String typeKey;
    public static final String pathKey;
    public static final String nameKey;
    public static final String valueKey;
    public static final String labelKey;

    /**
     * Root map that loadSettings replaces; the static initializer starts it as an empty map so
     * lookups work before any load.
     */
    public static PropertyMap rootSettings;
    /**
     * Section maps start null and are created only when loadSettings finds a matching root entry;
     * a null section makes its getters return their defaults.
     */
    public static PropertyMap headerSettings;
    public static PropertyMap footerSettings;
    public static PropertyMap bodySettings;
    public static PropertyMap leftSettings;
    public static PropertyMap rightSettings;
    public static PropertyMap topSettings;
    public static PropertyMap bottomSettings;
    public static PropertyMap marginSettings;
    public static PropertyMap paperSettings;


    /**
     * Images decoded during loadSettings, looked up by loadImage; a later load overwrites entries
     * under the same names.
     */
    private static PropertyMap imageCache;

    /**
     * Key strings addressed by index throughout the class; built once in the static initializer
     * and never replaced.
     */
    private static final String[] stringTable;

    /** The highest quality and detail that this installation offers. */
    public static QualityLevel maxQuality = QualityLevel.HIGH;
    public static Level2 maxDetail = Level2.MEDIUM;

    /**
     * Class-wide flag shared by all instances, read only through isReadOnly.
     */
    private static boolean readOnly;

    /**
     * Per-instance values; a new instance starts at MEDIUM quality, LOW detail, no antialiasing,
     * spacing 1 and offset 1, and is not dirty.
     */
    private QualityLevel quality = QualityLevel.MEDIUM;
    private Level2 detail = Level2.LOW;
    private boolean antialias;
    /**
     * Package-visible, so same-package code can change spacing and offset without going through
     * set and without raising the dirty flag.
     */
    int spacing = 1;
    int offset = 1;
    /**
     * Raised by set (and so by copyFrom) and changed directly only through setDirty.
     */
    private boolean dirty;

    static {
        // Builds the string table from the encoded data, segment by segment
        String[] result = new String[89];
        int off1 = 0;
        String tmp = "";
        int len = tmp.length();
        // Length of the first segment; after that, each segment's length is read from the
        // character just after the previous segment.
        char segLen = 34;
        // Starts at -1 because the loop pre-increments, so the first segment starts at position 0.
        int pos = -1;
        // Decoding key for the first batch; the second batch uses another key.
        int key = 16;
        boolean lastBatch = false;

        while (true) {
            // Skips the length character that follows the previous segment. With a first length of
            // 34 the first segment covers positions 0 to 33, the character at 34 gives the next
            // length, and the next segment starts at 35.
            pos++;
            String seg = tmp.substring(pos, pos + segLen);
            char[] chars = seg.toCharArray();
            int i = 0;
            // Do-while runs its body before testing, so every segment must have at least one
            // character or chars[0] would be out of range.
            do {
                int dec;
                // The per-position constant repeats every seven characters, so character 7 of a
                // segment uses the same constant as character 0.
                switch (i % 7) {
                    case 0:
                        dec = 83;
                        break;
                    case 1:
                        dec = 109;
                        break;
                    case 2:
                        dec = 109;
                        break;
                    case 3:
                        dec = 59;
                        break;
                    case 4:
                        dec = 56;
                        break;
                    case 5:
                        dec = 32;
                        break;
                    default:
                        dec = 53;
                }
                // Each character is XORed with the batch key combined with the position constant;
                // applying the same XOR again would restore the input.
                chars[i] = (char) (chars[i] ^ (key ^ dec));
                i++;
            } while (i < chars.length);

            // Interned, so equal keys share one String instance.
            result[off1++] = new String(chars).intern();
            pos += segLen;
            // More encoded text remains, so the character at pos holds the next segment's length
            // and the loop goes on.
            if (pos < len) {
                segLen = tmp.charAt(pos);
                continue;
            }
            // Both batches are done; the second batch runs only once because lastBatch is set
            // before it starts.
            if (lastBatch)
                break;

            // Switches to the second encoded text with its own first length and key, restarting
            // the position at -1.
            tmp = "";
            len = tmp.length();
            segLen = 9;
            pos = -1;
            key = 82;
            lastBatch = true;
        }

        // The table must be assigned before the key fields, because each of them reads from it.
        stringTable = result;
        labelKey = stringTable[68];
        nameKey = stringTable[14];
        typeKey = stringTable[65];
        pathKey = stringTable[2];
        valueKey = stringTable[15];
        // Section maps are reset to null here, so every section getter returns its fallback until
        // loadSettings builds that section.
        rootSettings = new PropertyMap();
        headerSettings = null;
        footerSettings = null;
        bodySettings = null;
        leftSettings = null;
        rightSettings = null;
        topSettings = null;
        bottomSettings = null;
        marginSettings = null;
        paperSettings = null;
        imageCache = new PropertyMap();
    }

    /**
     * Returns whatever the cache holds under the name, cast to BufferedImage; the cache is filled
     * only by loadSettings, so lookups before a load find nothing.
     */
    public static BufferedImage loadImage(String name) {
        return (BufferedImage) imageCache.get(name);
    }

    /**
     * Replaces the root map but keeps existing section maps, so calling it again merges new
     * entries into the earlier sections instead of clearing them. Each block tests one root table
     * entry for presence and reads its value from another.
     */
    public static void loadSettings(PropertyMap settings) {
        rootSettings = settings;

        if (rootSettings.containsKey(stringTable[4])) {
            if (headerSettings == null)
                headerSettings = new PropertyMap();
            // split("") breaks the string into one-character strings, for example "ab" becomes
            // {"a", "b"}; a null value here would throw, since split is called on it.
            headerSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[9])).split(""));
        }

        if (rootSettings.containsKey(stringTable[74])) {
            if (headerSettings == null)
                headerSettings = new PropertyMap();
            // Hands the root value to the section map's own setValue rather than storing it under
            // a table key.
            headerSettings.setValue((String) rootSettings.get(stringTable[6]));
        }

        if (rootSettings.containsKey(stringTable[80])) {
            if (headerSettings == null)
                headerSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[23]);
            // Only this list step guards against a null value; with no list the section map is
            // still created but gets no items.
            if (itemList != null) {
                // The parsed items are stored under entry 20, the same key that getHeaderItems
                // reads.
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                headerSettings.put(stringTable[20], items);
            }
        }

        if (rootSettings.containsKey(stringTable[33])) {
            if (headerSettings == null)
                headerSettings = new PropertyMap();
            String fmtStr = (String) rootSettings.get(stringTable[30]);
            // Unlike the item list, the format string is passed to the parser without a null
            // check.
            PropertyMap fmt = ConfigParser.parseMap(fmtStr);
            headerSettings.put(stringTable[31], fmt);
        }

        // The footer blocks repeat the header steps with their own root keys, storing into
        // footerSettings under the same section keys 87, 20 and 31.
        if (rootSettings.containsKey(stringTable[60])) {
            if (footerSettings == null)
                footerSettings = new PropertyMap();
            footerSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[5])).split(""));
        }

        if (rootSettings.containsKey(stringTable[29])) {
            if (footerSettings == null)
                footerSettings = new PropertyMap();
            footerSettings.setValue((String) rootSettings.get(stringTable[7]));
        }

        if (rootSettings.containsKey(stringTable[42])) {
            if (footerSettings == null)
                footerSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[16]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                footerSettings.put(stringTable[20], items);
            }
        }

        if (rootSettings.containsKey(stringTable[17])) {
            if (footerSettings == null)
                footerSettings = new PropertyMap();
            String fmtStr = (String) rootSettings.get(stringTable[71]);
            PropertyMap fmt = ConfigParser.parseMap(fmtStr);
            footerSettings.put(stringTable[31], fmt);
        }

        // The body blocks follow the same pattern, storing characters, value, items and format
        // into bodySettings.
        if (rootSettings.containsKey(stringTable[59])) {
            if (bodySettings == null)
                bodySettings = new PropertyMap();
            bodySettings.put(stringTable[87], ((String) rootSettings.get(stringTable[35])).split(""));
        }

        if (rootSettings.containsKey(stringTable[12])) {
            if (bodySettings == null)
                bodySettings = new PropertyMap();
            bodySettings.setValue((String) rootSettings.get(stringTable[49]));
        }

        if (rootSettings.containsKey(stringTable[18])) {
            if (bodySettings == null)
                bodySettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[52]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                bodySettings.put(stringTable[20], items);
            }
        }

        if (rootSettings.containsKey(stringTable[53])) {
            if (bodySettings == null)
                bodySettings = new PropertyMap();
            String fmtStr = (String) rootSettings.get(stringTable[51]);
            PropertyMap fmt = ConfigParser.parseMap(fmtStr);
            bodySettings.put(stringTable[31], fmt);
        }

        // The left, right, top, bottom, margin and paper blocks store characters, value and items
        // but no format entry.
        if (rootSettings.containsKey(stringTable[81])) {
            if (leftSettings == null)
                leftSettings = new PropertyMap();
            leftSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[72])).split(""));
            ((String) rootSettings.get(stringTable[72])).split("");
        }

        if (rootSettings.containsKey(stringTable[38])) {
            if (leftSettings == null)
                leftSettings = new PropertyMap();
            leftSettings.setValue((String) rootSettings.get(stringTable[25]));
        }

        if (rootSettings.containsKey(stringTable[62])) {
            if (leftSettings == null)
                leftSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[13]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                leftSettings.put(stringTable[20], items);
            }
        }

        // The right-side blocks follow the left-side pattern, writing into rightSettings.
        if (rootSettings.containsKey(stringTable[11])) {
            if (rightSettings == null)
                rightSettings = new PropertyMap();
            rightSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[10])).split(""));
            ((String) rootSettings.get(stringTable[10])).split("");
        }

        if (rootSettings.containsKey(stringTable[82])) {
            if (rightSettings == null)
                rightSettings = new PropertyMap();
            rightSettings.setValue((String) rootSettings.get(stringTable[27]));
        }

        if (rootSettings.containsKey(stringTable[57])) {
            if (rightSettings == null)
                rightSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[77]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                rightSettings.put(stringTable[20], items);
            }
        }

        // The top blocks repeat the pattern for topSettings.
        if (rootSettings.containsKey(stringTable[32])) {
            if (topSettings == null)
                topSettings = new PropertyMap();
            topSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[21])).split(""));
            ((String) rootSettings.get(stringTable[21])).split("");
        }

        if (rootSettings.containsKey(stringTable[48])) {
            if (topSettings == null)
                topSettings = new PropertyMap();
            topSettings.setValue((String) rootSettings.get(stringTable[1]));
        }

        if (rootSettings.containsKey(stringTable[86])) {
            if (topSettings == null)
                topSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[67]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                topSettings.put(stringTable[20], items);
            }
        }

        // The bottom blocks repeat the pattern for bottomSettings.
        if (rootSettings.containsKey(stringTable[56])) {
            if (bottomSettings == null)
                bottomSettings = new PropertyMap();
            bottomSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[3])).split(""));
            ((String) rootSettings.get(stringTable[3])).split("");
        }

        if (rootSettings.containsKey(stringTable[44])) {
            if (bottomSettings == null)
                bottomSettings = new PropertyMap();
            bottomSettings.setValue((String) rootSettings.get(stringTable[0]));
        }

        if (rootSettings.containsKey(stringTable[28])) {
            if (bottomSettings == null)
                bottomSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[88]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                bottomSettings.put(stringTable[20], items);
            }
        }

        // The margin blocks repeat the pattern for marginSettings.
        if (rootSettings.containsKey(stringTable[39])) {
            if (marginSettings == null)
                marginSettings = new PropertyMap();
            marginSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[84])).split(""));
            ((String) rootSettings.get(stringTable[84])).split("");
        }

        if (rootSettings.containsKey(stringTable[63])) {
            if (marginSettings == null)
                marginSettings = new PropertyMap();
            marginSettings.setValue((String) rootSettings.get(stringTable[24]));
        }

        if (rootSettings.containsKey(stringTable[70])) {
            if (marginSettings == null)
                marginSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[69]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                marginSettings.put(stringTable[20], items);
            }
        }

        // The paper blocks repeat the pattern for paperSettings.
        if (rootSettings.containsKey(stringTable[78])) {
            if (paperSettings == null)
                paperSettings = new PropertyMap();
            paperSettings.put(stringTable[87], ((String) rootSettings.get(stringTable[64])).split(""));
            ((String) rootSettings.get(stringTable[64])).split("");
        }

        if (rootSettings.containsKey(stringTable[61])) {
            if (paperSettings == null)
                paperSettings = new PropertyMap();
            paperSettings.setValue((String) rootSettings.get(stringTable[36]));
        }

        if (rootSettings.containsKey(stringTable[83])) {
            if (paperSettings == null)
                paperSettings = new PropertyMap();
            String itemList = (String) rootSettings.get(stringTable[47]);
            if (itemList != null) {
                ArrayList<PropertyMap> items = ConfigParser.parseList(itemList);
                paperSettings.put(stringTable[20], items);
            }
        }


        // Each image path from the root map is resolved through ResourceLocator and decoded
        // immediately, so all five decodes run on every load, whether or not the sections above
        // were built.
        imageCache.put(stringTable[46], ImageUtil.decode(
                ResourceLocator.getPrefixedUrl((String) rootSettings.get(stringTable[34]))));

        imageCache.put(stringTable[54], ImageUtil.decode(
                ResourceLocator.getPrefixedUrl((String) rootSettings.get(stringTable[19]))));

        imageCache.put(stringTable[43], ImageUtil.decode(
                ResourceLocator.getPrefixedUrl((String) rootSettings.get(stringTable[73]))));

        imageCache.put(stringTable[41], ImageUtil.decode(
                ResourceLocator.getPrefixedUrl((String) rootSettings.get(stringTable[66]))));

        imageCache.put(stringTable[45], ImageUtil.decode(
                ResourceLocator.getPrefixedUrl((String) rootSettings.get(stringTable[55]))));
    }

    /**
     * Returns the one-character strings stored by loadSettings, or null when the header section
     * was never created.
     */
    public static String[] getHeaderChars() {
        if (headerSettings == null)
            return null;
        return (String[]) headerSettings.get(stringTable[87]);
    }

    /**
     * Parses the stored string with Integer.parseInt: "24" gives 24 and a missing entry gives 18,
     * while a non-numeric value throws NumberFormatException.
     */
    public static int getHeaderSize() {
        if (headerSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (headerSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) headerSettings.get(stringTable[26]));
        return size;
    }

    /**
     * Defaults to enabled; it returns false only when entry 76 is present and equals entry 79
     * ignoring case, so "ABC" and "abc" are treated alike.
     */
    public static boolean isHeaderEnabled() {
        if (headerSettings == null)
            return true;
        if (headerSettings.containsKey(stringTable[76]) &&
                ((String) headerSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    /**
     * Reads entry 58, which loadSettings does not store directly, so it is null unless that entry
     * gets into the map some other way.
     */
    public static String getHeaderTitle() {
        if (headerSettings == null)
            return null;
        return (String) headerSettings.get(stringTable[58]);
    }

    /**
     * Unchecked cast of the list stored by loadSettings; null if the section or its item entry is
     * missing.
     */
    public static ArrayList<PropertyMap> getHeaderItems() {
        if (headerSettings == null)
            return null;
        return (ArrayList<PropertyMap>) headerSettings.get(stringTable[20]);
    }

    /**
     * Returns the map parsed from the header format string, or null.
     */
    public static PropertyMap getHeaderFormat() {
        if (headerSettings == null)
            return null;
        return (PropertyMap) headerSettings.get(stringTable[31]);
    }


    public static String[] getFooterChars() {
        if (footerSettings == null)
            return null;
        return (String[]) footerSettings.get(stringTable[87]);
    }

    /**
     * Same parse-with-fallback rule as getHeaderSize, applied to the footer map.
     */
    public static int getFooterSize() {
        if (footerSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (footerSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) footerSettings.get(stringTable[26]));
        return size;
    }

    /**
     * Footer is disabled only by entry 76 matching entry 79 ignoring case.
     */
    public static boolean isFooterEnabled() {
        if (footerSettings == null)
            return true;
        if (footerSettings.containsKey(stringTable[76]) &&
                ((String) footerSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getFooterTitle() {
        if (footerSettings == null)
            return null;
        return (String) footerSettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getFooterItems() {
        if (footerSettings == null)
            return null;
        return (ArrayList<PropertyMap>) footerSettings.get(stringTable[20]);
    }

    public static PropertyMap getFooterFormat() {
        if (footerSettings == null)
            return null;
        return (PropertyMap) footerSettings.get(stringTable[31]);
    }


    public static String[] getBodyChars() {
        if (bodySettings == null)
            return null;
        return (String[]) bodySettings.get(stringTable[87]);
    }

    /**
     * Body size follows the same rule: 18 unless entry 26 holds a parsable number.
     */
    public static int getBodySize() {
        if (bodySettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (bodySettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) bodySettings.get(stringTable[26]));
        return size;
    }

    /**
     * Body is disabled only when entry 76 matches entry 79 ignoring case.
     */
    public static boolean isBodyEnabled() {
        if (bodySettings == null)
            return true;
        if (bodySettings.containsKey(stringTable[76]) &&
                ((String) bodySettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getBodyTitle() {
        if (bodySettings == null)
            return null;
        return (String) bodySettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getBodyItems() {
        if (bodySettings == null)
            return null;
        return (ArrayList<PropertyMap>) bodySettings.get(stringTable[20]);
    }

    public static PropertyMap getBodyFormat() {
        if (bodySettings == null)
            return null;
        return (PropertyMap) bodySettings.get(stringTable[31]);
    }


    public static String[] getLeftChars() {
        if (leftSettings == null)
            return null;
        return (String[]) leftSettings.get(stringTable[87]);
    }

    public static int getLeftSize() {
        if (leftSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (leftSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) leftSettings.get(stringTable[26]));
        return size;
    }

    /**
     * This check compares entry 76 against table entry 8 rather than entry 79.
     */
    public static boolean isLeftEnabled() {
        if (leftSettings == null)
            return true;
        if (leftSettings.containsKey(stringTable[76]) &&
                ((String) leftSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[8]))
            return false;
        return true;
    }

    /**
     * Reads title entry 50 and, below, items entry 22, which differ from the entries the other
     * sections use.
     */
    public static String getLeftTitle() {
        if (leftSettings == null)
            return null;
        return (String) leftSettings.get(stringTable[50]);
    }

    public static ArrayList<PropertyMap> getLeftItems() {
        if (leftSettings == null)
            return null;
        return (ArrayList<PropertyMap>) leftSettings.get(stringTable[22]);
    }


    public static String[] getRightChars() {
        if (rightSettings == null)
            return null;
        return (String[]) rightSettings.get(stringTable[87]);
    }

    /**
     * Right size follows the shared rule: DEFAULT_SIZE unless entry 26 parses.
     */
    public static int getRightSize() {
        if (rightSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (rightSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) rightSettings.get(stringTable[26]));
        return size;
    }

    /**
     * Right side is disabled only when entry 76 matches entry 79 ignoring case.
     */
    public static boolean isRightEnabled() {
        if (rightSettings == null)
            return true;
        if (rightSettings.containsKey(stringTable[76]) &&
                ((String) rightSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getRightTitle() {
        if (rightSettings == null)
            return null;
        return (String) rightSettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getRightItems() {
        if (rightSettings == null)
            return null;
        return (ArrayList<PropertyMap>) rightSettings.get(stringTable[20]);
    }

    public static PropertyMap getRightFormat() {
        if (rightSettings == null)
            return null;
        return (PropertyMap) rightSettings.get(stringTable[31]);
    }


    public static String[] getTopChars() {
        if (topSettings == null)
            return null;
        return (String[]) topSettings.get(stringTable[87]);
    }

    /**
     * Top size follows the shared parse-with-fallback rule.
     */
    public static int getTopSize() {
        if (topSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (topSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) topSettings.get(stringTable[26]));
        return size;
    }

    public static boolean isTopEnabled() {
        if (topSettings == null)
            return true;
        if (topSettings.containsKey(stringTable[76]) &&
                ((String) topSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getTopTitle() {
        if (topSettings == null)
            return null;
        return (String) topSettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getTopItems() {
        if (topSettings == null)
            return null;
        return (ArrayList<PropertyMap>) topSettings.get(stringTable[20]);
    }


    /**
     * Reads table entry 85 for the bottom characters.
     */
    public static String[] getBottomChars() {
        if (bottomSettings == null)
            return null;
        return (String[]) bottomSettings.get(stringTable[85]);
    }

    /**
     * Bottom size follows the shared parse-with-fallback rule.
     */
    public static int getBottomSize() {
        if (bottomSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (bottomSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) bottomSettings.get(stringTable[26]));
        return size;
    }

    public static boolean isBottomEnabled() {
        if (bottomSettings == null)
            return true;
        if (bottomSettings.containsKey(stringTable[76]) &&
                ((String) bottomSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getBottomTitle() {
        if (bottomSettings == null)
            return null;
        return (String) bottomSettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getBottomItems() {
        if (bottomSettings == null)
            return null;
        return (ArrayList<PropertyMap>) bottomSettings.get(stringTable[20]);
    }


    public static String[] getMarginChars() {
        if (marginSettings == null)
            return null;
        return (String[]) marginSettings.get(stringTable[87]);
    }

    /**
     * Margin size follows the shared parse-with-fallback rule.
     */
    public static int getMarginSize() {
        if (marginSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (marginSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) marginSettings.get(stringTable[26]));
        return size;
    }

    public static boolean isMarginEnabled() {
        if (marginSettings == null)
            return true;
        if (marginSettings.containsKey(stringTable[76]) &&
                ((String) marginSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getMarginTitle() {
        if (marginSettings == null)
            return null;
        return (String) marginSettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getMarginItems() {
        if (marginSettings == null)
            return null;
        return (ArrayList<PropertyMap>) marginSettings.get(stringTable[20]);
    }

    /**
     * Reads format entry 75 from the margin map.
     */
    public static PropertyMap getMarginFormat() {
        if (marginSettings == null)
            return null;
        return (PropertyMap) marginSettings.get(stringTable[75]);
    }


    public static String[] getPaperChars() {
        if (paperSettings == null)
            return null;
        return (String[]) paperSettings.get(stringTable[87]);
    }

    /**
     * Paper size follows the shared parse-with-fallback rule.
     */
    public static int getPaperSize() {
        if (paperSettings == null)
            return DEFAULT_SIZE;
        int size = DEFAULT_SIZE;
        if (paperSettings.containsKey(stringTable[26]))
            size = Integer.parseInt((String) paperSettings.get(stringTable[26]));
        return size;
    }

    /**
     * Paper is disabled only when entry 76 matches entry 79 ignoring case.
     */
    public static boolean isPaperEnabled() {
        if (paperSettings == null)
            return true;
        if (paperSettings.containsKey(stringTable[76]) &&
                ((String) paperSettings.get(stringTable[76])).equalsIgnoreCase(stringTable[79]))
            return false;
        return true;
    }

    public static String getPaperTitle() {
        if (paperSettings == null)
            return null;
        return (String) paperSettings.get(stringTable[58]);
    }

    public static ArrayList<PropertyMap> getPaperItems() {
        if (paperSettings == null)
            return null;
        return (ArrayList<PropertyMap>) paperSettings.get(stringTable[20]);
    }

    public static PropertyMap getPaperFormat() {
        if (paperSettings == null)
            return null;
        return (PropertyMap) paperSettings.get(stringTable[31]);
    }

    /** New render settings with the default values. */
    public static RenderSettings create() {
        // Each call returns a separate instance, so changing one leaves the others as they were.
        return new RenderSettings();
    }

    /**
     * Builds the same default instance as create.
     */
    public static RenderSettings defaults() {
        return new RenderSettings();
    }

    /** Whether the render settings may not be changed here. */
    public static boolean isReadOnly() {
        // Static, so the answer is the same for every instance.
        return readOnly;
    }

    public QualityLevel getQuality() {
        return quality;
    }

    public Level2 getDetail() {
        return detail;
    }

    /**
     * Assigns all five values at once and always raises the dirty flag, even when the new values
     * equal the old ones.
     */
    public void set(QualityLevel quality, Level2 detail, boolean antialias, int spacing, int offset) {
        this.quality = quality;
        this.detail = detail;
        this.antialias = antialias;
        this.spacing = spacing;
        this.offset = offset;
        dirty = true;
    }

    /**
     * Goes through set, so the target becomes dirty; other's dirty flag is not copied.
     */
    public void copyFrom(RenderSettings other) {
        set(other.quality, other.detail, other.antialias, other.spacing, other.offset);
    }

    /** Marks the settings as changed since the views last used them. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Writes the settings as one line of "key=value" entries separated by ';', as ConfigParser reads them. */
    public void write(PrintWriter out) {
        // Prints one line; with default values it reads
        // quality=MEDIUM;detail=LOW;antialias=false;spacing=1;offset=1, with the two levels
        // written as their toString gives them. The dirty flag is not written.
        out.println("quality=" + quality + ";detail=" + detail + ";antialias=" + antialias
                + ";spacing=" + spacing + ";offset=" + offset);
    }
}
