package unnamed;

import geometry.Point2;

public class LabelParser {
    public String source;
    public String baseName;

    public boolean hasMarker;
    public boolean hasVariant;
    public boolean hasSuffix;
    public boolean hasSign;
    public boolean hasPrefixTag;
    public boolean hasSpecial;

    public int variantKind;
    public int index;
    public String displayName;

    private static int[] table;

    private static final String[] lookupStrings;

    // Decodes the lookup strings chunk by chunk.
    static {
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        setTable((int[]) null);

        outer:
        while (true) {
            int key = 25;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                int pos = 0;
                // The first character is always decoded, even for a chunk of length one.
                do {
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 35;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 54;
                            break;
                        case 3:
                            mask = 94;
                            break;
                        case 4:
                            mask = 95;
                            break;
                        case 5:
                            mask = 119;
                            break;
                        default:
                            mask = 30;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                    pos++;
                } while (pos < chars.length);
                String value = new String(chars).intern();

                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }

                        lookupStrings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0005';
                        offset = -1;
                        break;
                }

                key = 14;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                mode = 0;
            }
        }
    }

    public LabelParser(String input) {
        this.source = input;
        this.hasVariant = this.source.contains(lookupStrings[27]);
        this.hasSuffix = this.source.contains(lookupStrings[12]);
        this.hasMarker = this.source.contains(lookupStrings[32]);
        this.variantKind = -1;
        if (this.source.contains(lookupStrings[3])) {
            this.variantKind = 1;
        }
        if (this.source.contains(lookupStrings[23])) {
            this.variantKind = 2;
        }
        this.index = parseIndex(this.source);
        this.hasPrefixTag = this.source.contains(lookupStrings[4]);
        this.hasSign = this.source.contains(lookupStrings[25]);
        this.baseName = cleanName(this.source);
        this.displayName = stripAffixes(this.source, true, false);
        this.hasSpecial = this.source.contains(lookupStrings[7]);
    }

    public static int parseIndex(String source) {
        int result = -1;
        String indexPart = "";
        if (source.contains(lookupStrings[22])) {
            String[] parts = source.split(lookupStrings[8]);
            String tag = lookupStrings[16];
            String tail = parts[1];
            String[] tailParts = tail.split(lookupStrings[20]);
            String digits = tailParts[0];
            result = Integer.parseInt(digits);
            tag = tag + digits;
            indexPart = tag + "";
        }
        return result;
    }

    public static String extractPrefix(String source) {
        String result = "";
        if (source.contains(lookupStrings[16])) {
            String[] parts = source.split(lookupStrings[13]);
            String tag = lookupStrings[16];
            String tail = parts[1];
            String[] tailParts = tail.split(lookupStrings[6]);
            String digits = tailParts[0];
            tag = tag + digits;
            result = tag + "";
        }
        return result;
    }

    // Removes the tag markers; the variant markers and the index part are removed unless kept.
    public static String stripAffixes(String source, boolean keepVariant, boolean keepIndex) {
        String result = source.replace(lookupStrings[4], "").replace(lookupStrings[25], "");
        if (!keepVariant) {
            result = result.replace(lookupStrings[3], "").replace(lookupStrings[23], "");
        }
        if (!keepIndex) {
            result = result.replace(extractPrefix(source), "");
        }
        return result;
    }

    public static String cleanName(String source) {
        String indexPart = extractPrefix(source);
        String text = source;
        return text.replace(lookupStrings[4], "").replace(lookupStrings[25], "").replace(lookupStrings[3], "").replace(lookupStrings[23], "").replace(lookupStrings[21], "").replace(lookupStrings[28], "").replace(lookupStrings[17], "").replace(lookupStrings[32], "").replace(lookupStrings[26], "").replace(indexPart, "");
    }

    // Builds the lookup key for a name from its variant, index and flags.
    public static String buildFullKey(String name, int variantKind, int index, boolean hasMarker, boolean hasVariant, boolean hasSuffix, boolean hasSign, boolean hasPrefix) {
        int[] currentTable = getTable();
        String key = lookupStrings[14];
        if (lookupStrings[1].equals(name)) {
            key = key + lookupStrings[19];
            String result;
            switch(variantKind) {
                case 1:
                    key = key + lookupStrings[3];
                    if (currentTable == null) {
                        break;
                    }
                    // with a table set, the second variant marker follows
                case 2:
                    key = key + lookupStrings[23];
                    break;
            }

            if (index != -1) {
                key = key + lookupStrings[16] + index + "";
                result = key;
            } else {
                result = key;
            }
            return result;
        } else if (hasSuffix) {
            key = key + lookupStrings[9];
            String result;
            switch(variantKind) {
                case 1:
                    key = key + lookupStrings[3];
                    if (currentTable == null) {
                        break;
                    }
                    // with a table set, the second variant marker follows
                case 2:
                    key = key + lookupStrings[23];
                    break;
            }

            if (index != -1) {
                key = key + lookupStrings[16] + index + "";
            }

            if (hasSign) {
                key = key + lookupStrings[30];
                result = key;
            } else {
                result = key;
            }
            return result;
        } else {
            if (hasVariant) {
                key = key + lookupStrings[33];
            }
            key = key + "" + name;
            if (!hasVariant) {
                String lowerName = name.toLowerCase();
                if (!lowerName.contains(lookupStrings[0]) && !name.toLowerCase().contains(lookupStrings[10])) {
                    key = key + (hasMarker ? lookupStrings[31] : lookupStrings[11]);
                }
            }

            switch(variantKind) {
                case 1:
                    key = key + lookupStrings[3];
                    if (currentTable == null) {
                        break;
                    }
                    // with a table set, the second variant marker follows
                case 2:
                    key = key + lookupStrings[23];
                    break;
            }
            if (index != -1) {
                key = key + lookupStrings[16] + index + "";
            }

            if (hasSign) {
                key = key + lookupStrings[4];
            }
            if (!hasVariant && hasPrefix) {
                key = key + lookupStrings[5];
            }
            return key;
        }
    }

    public static String buildShortKey(String name, int variant, int index) {
        int[] currentTable = getTable();
        String key = buildBaseKey(name);
        String result;
        switch(variant) {
            case 1:
                key = key + lookupStrings[18];
                if (currentTable == null) {
                    break;
                }
                // with a table set, the second variant marker follows
            case 2:
                key = key + lookupStrings[24];
                break;
        }

        if (index != -1) {
            key = key + lookupStrings[16] + index + "";
            result = key;
        } else {
            result = key;
        }
        return result;
    }

    public static String buildBaseKey(String name) {
        if (lookupStrings[29].equalsIgnoreCase(name)) {
            return lookupStrings[15];
        } else {
            String prefix = lookupStrings[2];
            prefix = prefix + lookupStrings[27];
            return prefix + "" + name;
        }
    }

    public static Object lookupValue(PropertyMap map, String base, int variant,
                                     int index, boolean hasMarker, boolean hasExtra, boolean hasSuffix, boolean hasExtra2, boolean hasExtra3) {
        String key = buildFullKey(base, variant, index, hasMarker, hasExtra, hasSuffix, hasExtra2, hasExtra3);
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            key = buildFullKey(base, -1, index, hasMarker, hasExtra, hasSuffix, hasExtra2, hasExtra3);
            if (map.containsKey(key)) {
                return map.get(key);
            } else {
                key = buildFullKey(base, -1, -1, hasMarker, hasExtra, hasSuffix, hasExtra2, hasExtra3);
                return map.containsKey(key) ? map.get(key) : null;
            }
        }
    }

    public static Object lookupByLabel(PropertyMap map, LabelParser parser) {
        return lookupValue(map, parser.baseName, parser.variantKind, parser.index, parser.hasMarker, parser.hasVariant, parser.hasSuffix, false, false);
    }

    // Returns 1 when the stored value lies inside the range, 0 when it does not, -1 when nothing can be looked up.
    public static int classifyAngle(PropertyMap map, String name, int variant, int index, Point2 range) {
        int[] currentTable = getTable();
        int inside = 1;
        if (map != null && name != null && range != null) {
            Object stored = lookupValue(map, name, variant, index, false, false, false, false, false);
            if (stored == null) {
                return -1;
            } else {
                double value = ((Double)stored).doubleValue();
                if (MotionConfig.isSymmetricRange(buildFullKey(name, variant, index, false, false, false, false, false))) {
                    double wrapped = value;
                    int result = 1;
                    boolean checkRange;
                    if(value < 0.0) {
                        wrapped = value + 3.141592653589793;
                        if(currentTable != null) {
                            checkRange = false;
                        } else {
                            checkRange = true;
                        }
                    } else {
                        checkRange = true;
                    }

                    while(true) {
                        if(checkRange) {
                            if(wrapped > 3.141592653589793) {
                                checkRange = false;
                                continue;
                            }

                            if(wrapped <= range.x || wrapped >= range.y) {
                                if(wrapped - 3.141592653589793 > range.x && wrapped - 3.141592653589793 < range.y) {
                                    ;
                                } else {
                                    result = 0;
                                }

                                return result;
                            }

                            return inside;
                        }

                        wrapped -= 3.141592653589793;
                        checkRange = true;
                    }
                } else {
                    if(value > range.x && value < range.y) {
                        return 1;
                    }
                    return 0;
                }
            }
        } else {
            return -1;
        }
    }

    public static void setTable(int[] table) {LabelParser.table = table;}
    public static int[] getTable() {return LabelParser.table;}

    /** The full key of the name; see {@link #buildFullKey}. */
    public static String create(String name, int variantKind, int index, boolean hasMarker, boolean hasVariant, boolean hasSuffix, boolean hasSign, boolean hasPrefix) {
        return buildFullKey(name, variantKind, index, hasMarker, hasVariant, hasSuffix, hasSign, hasPrefix);
    }

    public static LabelParser parse(String input) {
        return new LabelParser(input);
    }
}
