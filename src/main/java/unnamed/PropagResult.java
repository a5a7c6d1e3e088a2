/*
 * Builds the status line for a propagation report, with a level shown alongside the score. A
 * static block decodes a fixed text table once, at class load. The setters store the score and
 * level, and getMessage combines localized pieces, chosen by the inherited stage and status, with
 * those values and the duration.
 */
package unnamed;

public class PropagResult extends Report {
    /**
     * Decoded pieces used by getMessage, either wrapped in LocalizedText, appended as literal
     * separators, or used as the score's format pattern.
     */
    private static final String[] TEXTS;
    private double score;
    private int level;

    static {
        // Unpacks the text table: length-prefixed XOR-encoded chunks, stored in two parts with different keys
        final String[] texts = new String[19];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char c = '\u0014';
        int i = -1;
        int key = 58;
        boolean secondPart = false;
        while (true) {
            // i skips the one-character length prefix c before the chunk is cut; adding c
            // afterwards moves i onto the next prefix.
            i++;
            final char[] charArray = packed.substring(i, i + c).toCharArray();
            int j = 0;
            // a chunk of at most one character is still decoded once
            do {
                charArray[j] ^= key ^ switch (j % 7) {
                    case 0 -> '\t';
                    case 1 -> '\u0018';
                    case 2 -> '\u001e';
                    case 3 -> '\\';
                    case 4 -> 'P';
                    case 5 -> '\f';
                    default -> '\u0012';
                };
                j++;
            } while (j < charArray.length);
            texts[count++] = new String(charArray).intern();
            if ((i += c) < length) {
                c = packed.charAt(i);
                continue;
            }
            if (secondPart) {
                break;
            }
            // The second part is decoded with a different key and first length, and the flag ends
            // the loop after it.
            packed = "";
            length = packed.length();
            c = '\u001b';
            i = -1;
            key = 117;
            secondPart = true;
        }
        TEXTS = texts;
    }
    
    public void setLevel(final int level) {
        this.level = level;
    }
    
    public void setScore(final double score) {
        this.score = score;
    }
    
    @Override
    public String getMessage() {
        final RegistryEntry[] entries = Registry.entries();
        String s = new LocalizedText(PropagResult.TEXTS[0]).toString() + "";
        stageText: {
            // With Registry.entries() null, DETECT falls through PROPAG into TEXTURING, appending
            // all three texts; with entries present, the labeled break keeps only the matching
            // stage's text.
            switch (super.stage) {
                case DETECT: {
                    s = s + new LocalizedText(PropagResult.TEXTS[12]).toString();
                    if (entries != null) {
                        break stageText;
                    }
                }
                case PROPAG: {
                    s = s + new LocalizedText(PropagResult.TEXTS[15]).toString();
                    if (entries != null) {
                        break stageText;
                    }
                }
                case TEXTURING: {
                    s = s + new LocalizedText(PropagResult.TEXTS[3]).toString();
                    break;
                }
            }
        }
        // Statuses other than these three return null, dropping the stage text.
        switch (super.status) {
            case DONE_FAIL: {
                s = s + new LocalizedText(PropagResult.TEXTS[18]).toString() + "";
                break;
            }
            case DONE_SUCCESS: {
                s = s + new LocalizedText(PropagResult.TEXTS[13]).toString() + PropagResult.TEXTS[8];
                // The level is concatenated as a plain integer, while the score goes through the
                // format pattern from the table.
                s = s + PropagResult.TEXTS[10] + String.format(PropagResult.TEXTS[1], this.score) + PropagResult.TEXTS[14] + this.level + PropagResult.TEXTS[16];
                break;
            }
            case ONGOING: {
                s = s + new LocalizedText(PropagResult.TEXTS[17]).toString();
                // Both values must be nonzero, so a score of 2.5 with level 0 shows neither score
                // nor level.
                if (this.score != 0.0 && this.level != 0) {
                    s = s + PropagResult.TEXTS[6];
                    s = s + PropagResult.TEXTS[4] + String.format(PropagResult.TEXTS[9], this.score) + PropagResult.TEXTS[7] + this.level + PropagResult.TEXTS[11];
                }
                if (super.duration > 0.0) {
                    // The cast truncates the duration, so 12.7 becomes 12.
                    s = s + PropagResult.TEXTS[5] + (int)super.duration + PropagResult.TEXTS[2];
                    break;
                }
                break;
            }
            default:
                return null;
        }
        return s;
    }
    
    @Override
    public int getPriority() {
        return 1;
    }
}
