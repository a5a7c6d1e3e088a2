package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;

class SaveMapAction extends AbstractAction
{
    private static final String[] messages;
    private final MainFrame parent;
    final MainFrame frame;
    
    SaveMapAction(final MainFrame frame, final String string, final MainFrame parent) {
        super(string);
        this.frame = frame;
        this.parent = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        final PathChooser fc = new PathChooser();
        fc.setDialogTitle(Messages.get(SaveMapAction.messages[1], new Object[0]));
        fc.setFileSelectionMode(0);
        final int[] flags = EditorController.getFlags();
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(MainFrame.backupFilter);
        fc.addChoosableFileFilter(MainFrame.reportFilter);
        fc.setFileFilter(MainFrame.backupFilter);
        if (fc.showDialog(this.parent, Messages.get(SaveMapAction.messages[4], new Object[0])) != 0) {
            return;
        }
        String s = fc.getSelectedFile().getAbsolutePath() + "";
        if (fc.getFileFilter().getDescription().equals(SaveMapAction.messages[6])) {
            s += SaveMapAction.messages[5];
        }
        else {
            s += SaveMapAction.messages[0];
        }
        try (final FileOutputStream o = new FileOutputStream(s)) {
            final DataOutputStream o2 = new DataOutputStream(o);
            Formatter.writeHeader(o2, this.frame.dataModel.getHeader());
            final Iterator<Map.Entry<String, MapRecord>> iterator = this.frame.dataModel.getEntries().entrySet().iterator();
            // without the flag array the first entry is written before any hasNext() check
            boolean checkNext = flags != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        o2.flush();
                        o2.close();
                        final NotificationButton instance = NotificationButton.getInstance();
                        instance.showPopup(instance.addNew(new Object[] { SaveMapAction.messages[2] }));
                        break;
                    }
                    checkNext = false;
                }
                else {
                    final Map.Entry<String, MapRecord> next = iterator.next();
                    final String key = next.getKey();
                    next.getValue().write(o2);
                    checkNext = true;
                }
            }
        }
        catch (Exception ex) {
            Log.log.error(new StringBuilder(SaveMapAction.messages[3]).append(Log.describe(ex)).toString());
        }
        this.frame.setVisible(true);
    }
    
    // decodes the packed message table
    static {
        final String[] array = new String[7];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0003';
        int pos = -1;
        int key = 59;
        boolean second = false;
        while (true) {
            ++pos;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 120;
                        break;
                    }
                    case 1: {
                        mask = 43;
                        break;
                    }
                    case 2: {
                        mask = 73;
                        break;
                    }
                    case 3: {
                        mask = 71;
                        break;
                    }
                    case 4: {
                        mask = 65;
                        break;
                    }
                    case 5: {
                        mask = 16;
                        break;
                    }
                    default: {
                        mask = 18;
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
            key = 87;
        }
        messages = array;
    }
}
