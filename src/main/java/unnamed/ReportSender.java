package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class ReportSender {
    public static final String label;
    private AppSession context = null;
    private static String tag;
    private static String name;
    private static Status status;
    public PropertyMap collector;
    private static final String[] strings;

    public static Status getStatus() {
        return status;
    }

    static void setStatus(Status value) {
        status = value;
    }

    public ReportSender(AppSession context) {
        this.context = context;
        this.collector = new PropertyMap();
    }

    public static boolean isAvailable(ExportKey guid) {
        if (guid == null) {
            return false;
        } else if (guid.isValid()) {
            return true;
        } else {
            return Criteria.find(guid, false) != null;
        }
    }

    boolean sendReport() {
        Document3 document = AppContext5.getInstance().get(Document3.class);
        String recipient = document.getReportAddress();
        String subject = strings[16];

        try {
            String message = "";
            message = message + strings[6] + document.getProductName() + strings[4];
            message = message + "\n";
            message = message + strings[5] + VersionInfo.getVersion() +  strings[21] + VersionInfo.getBuild() + "\n";
            message = message + "\n";
            message = message + strings[24];
            message = message + strings[12] + document.getOsName() + "\n";
            message = message + strings[20] + document.getJavaVersion(true) + "\n";
            message = message + strings[15] + document.getMemoryInfo() + "\n";
            message = message + strings[8] + document.getScreenInfo() + "\n";
            message = message + strings[7] + document.getInstallPath() + "\n";
            message = message + strings[9] + document.getDataPath() + "\n";
            message = message + strings[13] + document.getProductName() + strings[1] + document.getEdition() + "\n";
            message = message + strings[14] + document.getLicenseName() + strings[10] + document.getLicenseExpiry() + "\n";
            message = message + strings[22] + this.context.getSummary() + "\n";
            message = message + strings[19] + status.getValue() + "\n";
            message = message + strings[18];
            message = message + "\n";
            message = message + strings[11];
            message = message + "\n";
            return browseUrl(recipient, subject, message);
        } catch (Exception err) {
            Log.log.error(strings[17] + err.getMessage());
            return false;
        }
    }

    public static boolean browseUrl(String recipient, String subject, String message) throws IOException, URISyntaxException {
        String uri = String.format(strings[2], recipient, urlEncode(subject), urlEncode(message));
        Desktop desktop = null;
        if (Desktop.isDesktopSupported()) {
            desktop = Desktop.getDesktop();
        }

        if (desktop == null || !desktop.isSupported(java.awt.Desktop.Action.BROWSE)) {
            return false;
        } else {
            Desktop.getDesktop().browse(new URI(uri));
            return true;
        }
    }

    private static final String urlEncode(String parameter) {
        try {
            return URLEncoder.encode(parameter, strings[23]).replace("", strings[3]);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    static {
        // Decodes the obfuscated string table.
        String[] decoded = new String[25];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        int key = 73;
        boolean secondSource = false;

        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 86;
                }

                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);

            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }

            if (secondSource) {
                break;
            }

            secondSource = true;
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0005';
            position = -1;
            key = 94;
        }

        strings = decoded;
        label = strings[0];
        tag = "";
        name = "";
        status = Status.UNDEFINED;
    }
}
