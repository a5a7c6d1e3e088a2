/*
 * Saves the project: a file chooser limited to one filter asks for a path, a fixed suffix from the
 * message table is appended, and the data model is exported through an ExportWriter on a new file
 * stream. A popup is shown before and after the export, and any exception is logged instead of
 * being thrown. The message table is filled by the static initializer when the class loads, before
 * any action runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;

class SaveProjectAction extends AbstractAction
{
    /**
     * Read only at fixed indices 0 to 8, which fit the nine slots the static block fills.
     */
    private static final String[] messages;
    /**
     * Owns the chooser dialog; frame supplies the data model and is shown again afterwards.
     */
    private final MainFrame parent;
    final MainFrame frame;
    
    SaveProjectAction(final MainFrame frame, final String string, final MainFrame parent) {
        super(string);
        this.frame = frame;
        this.parent = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        final PathChooser fc = new PathChooser();
        fc.setDialogTitle(Messages.get(SaveProjectAction.messages[8], new Object[0]));
        fc.setFileSelectionMode(0);
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(MainFrame.dataFilter);
        EditorController.getFlags();
        fc.setFileFilter(MainFrame.dataFilter);
        // Any result other than 0 returns at once, so the frame is not made visible on this path.
        if (fc.showDialog(this.parent, Messages.get(SaveProjectAction.messages[1], new Object[0])) != 0) {
            return;
        }
        // The suffix is always appended, whatever the chosen name already ends with.
        final String s = fc.getSelectedFile().getAbsolutePath() + SaveProjectAction.messages[2];
        // Try-with-resources closes the stream even when export throws; the writer is not closed
        // separately.
        try (final FileOutputStream outputStream = new FileOutputStream(s)) {
            final ExportWriter writer = new ExportWriter(outputStream);
            final NotificationButton instance = NotificationButton.getInstance();
            // Shown before the export starts, so it appears even if the export then fails.
            instance.showPopup(instance.addNew(new Object[] { SaveProjectAction.messages[0] }));
            this.frame.dataModel.export(writer, SaveProjectAction.messages[5], SaveProjectAction.messages[4], null, false, null, null);
            Log.log.info(SaveProjectAction.messages[7]);
            final NotificationButton instance2 = NotificationButton.getInstance();
            // Reached only when export returns normally.
            instance2.showPopup(instance2.addNew(new Object[] { SaveProjectAction.messages[3] }));
        }
        catch (Exception ex) {
            Log.log.error(new StringBuilder(SaveProjectAction.messages[6]).append(Log.describe(ex)).toString());
        }
        // Runs after both success and a logged failure.
        this.frame.setVisible(true);
    }
    
    // decodes the packed message table
    static {
        final String[] array = new String[9];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = 'F';
        int pos = -1;
        int key = 59;
        boolean second = false;
        while (true) {
            ++pos;
            // pos starts at -1, so the first chunk begins at 0 and is 'F', that is 70, chars long.
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 127;
                        break;
                    }
                    case 1: {
                        mask = 24;
                        break;
                    }
                    case 2: {
                        mask = 31;
                        break;
                    }
                    case 3: {
                        mask = 67;
                        break;
                    }
                    case 4: {
                        mask = 61;
                        break;
                    }
                    case 5: {
                        mask = 20;
                        break;
                    }
                    default: {
                        mask = 6;
                        break;
                    }
                }
                // Each char is XORed with key combined with a mask that cycles every seven
                // positions.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            array[count++] = new String(chars).intern();
            // The char at pos gives the next chunk length; the ++pos at loop start then steps past
            // it.
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            // A second pass repeats the scheme with a new key and a first chunk length of 16.
            second = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0010';
            pos = -1;
            key = 113;
        }
        messages = array;
    }
}
