/*
 * Static Swing helpers that act on a ComponentRef through an EditorController: open an editor or a
 * details window, remove an item, export it to a user-chosen file, and confirm and perform a
 * deletion. The editor and delete paths query the controller for errors before acting and stop
 * with a message dialog if any are found. All messages, titles and the export suffix come from the
 * shared static strings table, which is filled once when the class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DialogHelper {

    /**
     * Asks the frame's controller for errors with both flags true; any error shows an information
     * dialog and returns, so the editor is opened only when the list is empty.
     */
    public static void showEditor(MainFrame notused, ComponentRef buildItem) {
        EditorController d = notused.getDataModel();
        List<?> errors = d.getErrors(buildItem, true,true);
        if (errors.size() > 0) {
            String errorString = strings[11];
            JOptionPane errorPane = new JOptionPane();
            errorPane.showMessageDialog(notused,errorString,strings[2],JOptionPane.INFORMATION_MESSAGE);
            return;
        }


        EditorFrame f = new EditorFrame(d, buildItem);
        f.setVisible(true);
        f.pack();
    }

    public static void showDetails(EditorController d, ComponentRef buildItem) {
        TripFrame f = new TripFrame(d, buildItem);
        f.setVisible(true);
        f.pack();
    }

    public static void removeItem(EditorController d, ComponentRef buildItem) {
        // The reference is resolved through the controller first, so the removal acts on the
        // resolved reference, not the one passed in.
        buildItem = d.resolve(buildItem);
        d.remove(buildItem, true);
    }

    /**
     * The chooser accepts only files that match MainFrame.archiveFilter. It preselects ar's name
     * resolved against the working directory; a relative name "x" becomes that directory plus "x".
     */
    public static void exportFile(MainFrame notused, ComponentRef ar) {
        PathChooser fc = new PathChooser();
        fc.setDialogTitle(Messages.get(strings[13], new Object[0]));

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed (false);
        fc.addChoosableFileFilter(MainFrame.archiveFilter);
        fc.setFileFilter(MainFrame.archiveFilter);

        String defaultName = new File(ar.getName()).getAbsoluteFile ().toString ();
        fc.setSelectedFile (new File(defaultName));

        int returnVal = fc.showDialog (notused, Messages.get(strings[0], new Object[0]));
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File file = fc.getSelectedFile();
        String fileName = file.getAbsolutePath();
        // The suffix from the table is appended to the chosen path whatever that path already ends
        // with.
        fileName = fileName + strings[5];

        // Try-with-resources closes the stream even when export throws. Any exception is logged,
        // not rethrown, so the caller cannot tell that the export failed.
        try (FileOutputStream stream =  new FileOutputStream ( fileName)) {
            ar.export(new ExportWriter(stream), strings[10], strings[16],null,false,null);
            System.out.println(strings[3]);
        } catch (Exception e) {
            Log.log.error(strings[1] + Log.formatException(e));
        }

        fc.setVisible (true);
    }

    /**
     * Deletion passes three gates: a blocking error check, a yes/no confirmation, then a second
     * error check whose findings only ask for an extra confirmation. Any answer other than YES,
     * including closing the dialog, cancels.
     */
    public static void confirmDelete(MainFrame notused, ComponentRef br) {
        String errorString;
        EditorController d = notused.getDataModel();

        List<?> errors = d.getErrors(br, true,false);
        if (errors.size() > 0) {
            errorString = strings[15];
            JOptionPane errorPane = new JOptionPane();
            errorPane.showMessageDialog(notused,errorString,strings[9],JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        String msg = strings[14];
        String title = strings[7];
        int reply = JOptionPane.showConfirmDialog( notused, msg, title, JOptionPane.YES_NO_OPTION );
        if (reply != JOptionPane.YES_OPTION) return;  // cancel delete

        // This query uses false as its first flag. Errors it returns do not block the delete, but
        // they trigger a second prompt that names the item.
        errors = d.getErrors(br, false,false);

        if (errors.size() > 0) {
            msg =   strings[8]+
                    br.getName() + strings[4] +
                    strings[12];

            reply = JOptionPane.showConfirmDialog( notused, msg, strings[6], JOptionPane.YES_NO_OPTION );
            if (reply != JOptionPane.YES_OPTION) return;  // cancel delete
        }

        d.delete(br);
    }
    /**
     * Seventeen entries, indexed by fixed positions throughout the class and assigned once in the
     * static initializer below.
     */
    private static final String[] strings;
    // decodes the string table from two encoded blocks, each with its own xor mask
    static {
        // Each pass XORs the chars of one chunk with mask ^ key, where key cycles with the
        // position mod 7. For example, position 8 gives 8 % 7 = 1, so key 6, and with mask 115 the
        // XOR value is 115 ^ 6 = 117.
        String[] result = new String[17];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u001b';
        int index = -1;
        int mask = 115;
        boolean secondBlock = false;
        while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 30;
                        break;
                    case 4:
                        key = 43;
                        break;
                    case 5:
                        key = 3;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            result[count++] = new String(chars).intern();
            // The char right after a chunk holds the next chunk's length. index is left on that
            // char, so the next index++ steps past it.
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // When the first block runs out, the loop restarts on the second block with index -1
            // and mask 65. Once the second block is exhausted, the loop exits.
            secondBlock = true;
            encoded = "";
            length = ""
                    .length();
            chunkLength = 'Q';
            index = -1;
            mask = 65;
        }

        strings = result;
    }
}
