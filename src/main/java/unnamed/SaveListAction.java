package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.AbstractAction;

class SaveListAction extends AbstractAction
{
    private static final String[] messages;
    private final MainFrame parent;
    final MainFrame frame;
    
    SaveListAction(final MainFrame frame, final String string, final MainFrame parent) {
        super(string);
        this.frame = frame;
        this.parent = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        final PathChooser fc = new PathChooser();
        final int[] flags = EditorController.getFlags();
        fc.setDialogTitle(Messages.get(SaveListAction.messages[0], new Object[0]));
        fc.setFileSelectionMode(0);
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(MainFrame.backupFilter);
        fc.addChoosableFileFilter(MainFrame.reportFilter);
        fc.setFileFilter(MainFrame.backupFilter);
        if (fc.showDialog(this.parent, Messages.get(SaveListAction.messages[1], new Object[0])) != 0) {
            return;
        }
        String s = fc.getSelectedFile().getAbsolutePath() + "";
        if (fc.getFileFilter().getDescription().equals(SaveListAction.messages[3])) {
            s += SaveListAction.messages[5];
        }
        else {
            s += SaveListAction.messages[2];
        }
        try (final FileOutputStream o = new FileOutputStream(s)) {
            final DataOutputStream o2 = new DataOutputStream(o);
            Formatter.writeHeader(o2);
            final Iterator<RecordEntry> iterator = this.frame.dataModel.getRecordList().getRecords().iterator();
            // without the flag array the first record is written before any hasNext() check
            boolean checkNext = flags != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        o2.flush();
                        o2.close();
                        final NotificationButton instance = NotificationButton.getInstance();
                        instance.showPopup(instance.addNew(new Object[] { SaveListAction.messages[6] }));
                        break;
                    }
                    checkNext = false;
                }
                else {
                    if (!iterator.next().write(o2)) {
                        break;
                    }
                    checkNext = true;
                }
            }
        }
        catch (Exception ex) {
            Log.log.error(new StringBuilder(SaveListAction.messages[4]).append(Log.describe(ex)).toString());
        }
        this.frame.setVisible(true);
    }
    
    // decodes the packed message table
    static {
        final String[] array = new String[7];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\"';
        int pos = -1;
        int key = 21;
        boolean second = false;
        while (true) {
            ++pos;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 33;
                        break;
                    }
                    case 1: {
                        mask = 40;
                        break;
                    }
                    case 2: {
                        mask = 122;
                        break;
                    }
                    case 3: {
                        mask = 118;
                        break;
                    }
                    case 4: {
                        mask = 25;
                        break;
                    }
                    case 5: {
                        mask = 123;
                        break;
                    }
                    default: {
                        mask = 85;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            array[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            second = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0003';
            pos = -1;
            key = 4;
        }
        messages = array;
    }
}
