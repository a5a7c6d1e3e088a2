package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class ProcessUtils {
    private static final String[] strings;

    private ProcessUtils() {
        throw new IllegalStateException(strings[7]);
    }

    public static long getProcessId() {
        String processName = ManagementFactory.getRuntimeMXBean().getName();
        if (processName != null && processName.length() > 0) {
            try {
                return Long.parseLong(processName.split("")[0]);
            } catch (Exception err) {
                    Log.log.error(strings[3] + processName);
            }
        }

        return 0L;
    }

    public static boolean isProcessRunning(String processId) {
        String os = System.getProperty(strings[0]).toLowerCase();
        String[] command = new String[]{strings[13], strings[10], strings[1]};
        if (os.indexOf(strings[6]) >= 0) {
            command = new String[]{strings[5], strings[17], strings[14] + processId + ""};
        } else if (os.indexOf(strings[12]) >= 0 || os.indexOf(strings[9]) >= 0) {
            command = new String[]{strings[2], strings[15], strings[4]};
        } else {
            Log.log.error(strings[8], processId);
            return false;
        }

        return commandOutputContains(processId, command);
    }

    private static boolean commandOutputContains(String processId, String[] command) {
        Log.log.debug(strings[11], String.join(" ", command));
        ProcessBuilder pb = new ProcessBuilder(command);
        Process process = null;

        try {
            process = pb.start();
        } catch (IOException e) {
            Log.log.error(Log.formatException(e));
            return false;
        }

        try {
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String s;
            do {
                if ((s = stdInput.readLine()) == null) {
                    return false;
                }
            } while (!s.contains(" " + processId + " "));

            return true;
        } catch (Exception e) {
            Log.log.warn(strings[16] + String.join(" ", command));
            Log.log.warn(Log.formatException(e));
            return false;
        }
    }

    public static int getWorkerThreadCount() {
        return Math.max(Runtime.getRuntime().availableProcessors() - 2, 1);
    }

    static {
        // Decodes the obfuscated string table.
        String[] decoded = new String[18];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 13;
        boolean secondSource = false;

        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 41;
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
            chunkLength = '#';
            position = -1;
            key = 98;
        }

        strings = decoded;
    }
}
