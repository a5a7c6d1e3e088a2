/*
 * Builds the status line for a detection report. A static block decodes a fixed table of text
 * pieces once, at class load. getMessage joins localized pieces, chosen by the inherited stage and
 * status, with the score and duration. The two static helpers create a report already set to the
 * detect stage with a finished status and post it on ReportBus inside a ReportEvent.
 */
package unnamed;

public class DetectResult extends Report {
    /**
     * Decoded text pieces indexed by getMessage: some go through LocalizedText, some are literal
     * separators, and some are String.format patterns for the score.
     */
    private static final String[] TEXTS;
    private double score;

    static {
        // Unpacks the text table: length-prefixed XOR-encoded chunks, stored in two parts with different keys
        final String[] texts = new String[16];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char c = '\u001a';
        int i = -1;
        int key = 32;
        boolean secondPart = false;
        while (true) {
            // Each chunk starts with a one-character length prefix; i steps past the prefix before
            // the chunk is cut, and i += c below lands on the next prefix.
            i++;
            final char[] charArray = packed.substring(i, i + c).toCharArray();
            int j = 0;
            // a chunk of at most one character is still decoded once
            do {
                charArray[j] ^= key ^ switch (j % 7) {
                    case 0 -> 'd';
                    case 1 -> 's';
                    case 2 -> '\u0016';
                    case 3 -> '{';
                    case 4 -> 'I';
                    case 5 -> 'N';
                    default -> 's';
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
            // Once the first part is used up, the loop restarts a single time on the second part
            // with its own first length and key, and secondPart stops it after that.
            packed = "";
            length = packed.length();
            c = '\u0014';
            i = -1;
            key = 89;
            secondPart = true;
        }
        TEXTS = texts;
    }

    @Override
    public String getMessage() {
        final RegistryEntry[] entries = Registry.entries();
        String s = new LocalizedText(DetectResult.TEXTS[14]).toString() + "";
        // When Registry.entries() returns null, DETECT falls through and also appends the
        // TEXTURING text; any other stage adds nothing.
        switch (super.stage) {
            case DETECT:
                s = s + new LocalizedText(DetectResult.TEXTS[0]).toString();
                if (entries != null) {
                    break;
                }
            case TEXTURING:
                s = s + new LocalizedText(DetectResult.TEXTS[11]).toString();
                break;
        }
        // Any status other than these three returns null, discarding the stage text already built.
        switch (super.status) {
            case DONE_FAIL: {
                s = s + new LocalizedText(DetectResult.TEXTS[4]).toString() + "";
                break;
            }
            case DONE_SUCCESS: {
                s = s + new LocalizedText(DetectResult.TEXTS[12]).toString() + DetectResult.TEXTS[5];
                s = s + DetectResult.TEXTS[3] + String.format(DetectResult.TEXTS[8], this.score) + DetectResult.TEXTS[6];
                break;
            }
            case ONGOING: {
                s = s + new LocalizedText(DetectResult.TEXTS[7]).toString();
                // An exact zero score is treated as no score yet, so 0.0 never appears in an
                // ongoing message.
                if (this.score != 0.0) {
                    s = s + DetectResult.TEXTS[9];
                    s = s + DetectResult.TEXTS[13] + String.format(DetectResult.TEXTS[2], this.score) + DetectResult.TEXTS[10];
                }
                if (super.duration > 0.0) {
                    // The cast truncates, so a duration of 12.7 is shown as 12.
                    s = s + DetectResult.TEXTS[15] + (int)super.duration + DetectResult.TEXTS[1];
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
        return 3;
    }
    
    public static void reportFailure() {
        final DetectResult detectResult = new DetectResult();
        detectResult.setStage(Stage.DETECT);
        detectResult.setStatus(Status.DONE_FAIL);
        ReportBus.post(new ReportEvent(detectResult));
    }
    
    public static void reportSuccess(final double score) {
        final DetectResult detectResult = new DetectResult();
        detectResult.setStage(Stage.DETECT);
        detectResult.setStatus(Status.DONE_SUCCESS);
        detectResult.setScore(score);
        ReportBus.post(new ReportEvent(detectResult));
    }
    
    public void setScore(final double score) {
        this.score = score;
    }
}
