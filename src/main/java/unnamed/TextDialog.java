/*
 * Modeless dialog that shows log text read-only, with line wrap, under a bold heading ending in
 * logTitle. Its buttons copy the text to the clipboard, open the most recent log file or its
 * folder, and close the dialog. All fixed texts come from labels, which the static initializer
 * fills. The dialog registers itself as a key handler with AppContext3 whenever setVisible is
 * called and unregisters in dispose, and it accepts keys only while active.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class TextDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 1L;
    
    private JScrollPane scrollPane;
    private JTextArea textArea;
    
    /**
     * Escape disposes the dialog, while the close button only hides it.
     */
    private ActionListener escapeListener = this::dismiss;
    
    private static final String tag;
    
    public TextDialog(Window owner, String title, String logTitle, String logs) {
        super(owner, ModalityType.MODELESS);
        ThemeRegistry.getSettings();
        
        // Excluding the dialog from application-modal blocking keeps the log usable while an
        // application-modal dialog is open.
        setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        
        if (CollectionUtils.isEmpty(title)) {
            title = labels[4];
        }
        setTitle(title);
        
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(escapeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        setIconImage(Toolkit.getDefaultToolkit().getImage(InputDialog2.class.getResource(labels[17])));
        getContentPane().setLayout(new MigLayout(labels[18], labels[27], labels[5]));
        JPanel topPanel = new JPanel();
        getContentPane().add(topPanel, labels[0]);
        topPanel.setLayout(new MigLayout("", labels[3], labels[14]));
        JLabel logLabel = new JLabel(labels[20]);
        logLabel.setFont(new Font(labels[1], Font.BOLD, 12));
        // Overrides the constructor text: the label reads a fixed prefix followed by logTitle.
        logLabel.setText(new StringBuilder(labels[26]).append(logTitle).toString());
        topPanel.add(logLabel, labels[25]);
        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, labels[23]);
        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setEditable(false);
        textArea.setText(logs);
        scrollPane.setViewportView(textArea);
        buildButtons(logs);
        // Moves the caret to the start after setText, so the scroll pane shows the first lines of
        // the log.
        scrollToTop();
        setMinimumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(100, 800));
        setLocationRelativeTo(owner);
        // When no default Settings2 exists, a new two-element array is registered with
        // ThemeRegistry.
        if (Settings2.getDefault() == null) {
            ThemeRegistry.setSettings(new Settings2[2]);
        }
    }
    
    private void buildButtons(String logs) {
        JPanel buttonPanel = new JPanel();
        getContentPane().add(buttonPanel, labels[19]);
        buttonPanel.setLayout(new MigLayout(labels[7], labels[24], labels[16]));
        Settings2[] settings = ThemeRegistry.getSettings();
        JButton copyClipboardButton = new JButton(Messages.get(labels[15], new Object[0]));
        buttonPanel.add(copyClipboardButton, labels[13]);
        copyClipboardButton.setToolTipText(labels[12]);
        copyClipboardButton.addActionListener(e ->
        {
            try {
                StringSelection selection = new StringSelection(logs);
                // The clipboard gets the same logs string shown in the area; any failure is only
                // logged with a fixed message, never rethrown.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
            }
            catch (Exception ex) {
                Log.log.error(labels[6]);
            }
        });
        JButton openLogButton = new JButton(Messages.get(labels[2], new Object[0]));
        buttonPanel.add(openLogButton, labels[22]);
        JButton openFolderButton = new JButton(Messages.get(labels[8], new Object[0]));
        buttonPanel.add(openFolderButton, labels[10]);
        // Both buttons act on lastLog[0], the first file returned for Log.logLocation.
        final File[] lastLog = Log.listRecent(Log.logLocation, 1);
        addLogListeners: {
            // With no log file both buttons are disabled. If settings is also null the listeners
            // are skipped. Otherwise they are attached but cannot fire while the buttons are
            // disabled, so lastLog[0] is read only when a file exists.
            if (lastLog.length == 0) {
                openLogButton.setEnabled(false);
                openFolderButton.setEnabled(false);
                if (settings == null) {
                    break addLogListeners;
                }
            }
            openLogButton.addActionListener(e -> Dialogs.open(lastLog[0]));
            openFolderButton.addActionListener(e -> Dialogs.open(lastLog[0].getParentFile()));
        }
        JButton dismissDialogButton = new JButton(Messages.get(labels[11], new Object[0]));
        buttonPanel.add(dismissDialogButton, labels[21]);
        // Hiding keeps the dialog and its components for reuse, but dispose, and with it
        // removeKeyHandler, does not run.
        dismissDialogButton.addActionListener(this::hideDialog);
    }
    
    public void scrollToTop() {
        textArea.setCaretPosition(0);
    }
    
    @Override
    public void dispose() {
        // The handler is removed before the window is disposed, so AppContext3 no longer holds
        // this dialog as a key handler.
        AppContext3 instance = AppContext3.getInstance();
        if (instance != null) {
            instance.removeKeyHandler(this);
        }
        super.dispose();
    }
    
    @Override
    public void setVisible(boolean visible) {
        // addKeyHandler runs on every call, whether showing or hiding, and before the visibility
        // changes.
        AppContext3 instance = AppContext3.getInstance();
        if (instance != null) {
            instance.addKeyHandler(this);
        }
        super.setVisible(visible);
    }
    
    @Override
    public boolean accepts(KeyEvent event) {
        // Keys are taken only while this dialog is the active window.
        return isActive();
    }
    
    private void dismiss(final ActionEvent i) {
        dispose();
    }
    
    private void hideDialog(ActionEvent event) {
        setVisible(false);
    }
    
    private static final String[] labels;
    
    static {
        // Fills 28 interned strings. Entry 9 also becomes tag, and the whole array becomes labels.
        final String[] STRINGS = new String[28];
        int LINDEX = 0;
        // two packed blocks: the first entry's length is given, every further entry is preceded by its length
        String DECODER = "";
        int N = DECODER.length();
        int J = 13;
        int OFFSET = 32;
        boolean lastBlock = false;
        int I = -1;
        while (true) {
            I++;
            // Takes J characters starting at I. For example, the first entry is characters 0 to
            // 12. I += J then lands on 13, whose character becomes the next J, and the I++ at the
            // loop top skips it, so the next entry starts at 14.
            final char[] DATA = DECODER.substring(I, I + J).toCharArray();
            for (int ai = 0; ai < DATA.length; ai++) {
                int k;
                switch (ai % 7) {
                    case 0:
                        k = 15;
                        break;
                    case 1:
                        k = 109;
                        break;
                    case 2:
                        k = 120;
                        break;
                    case 3:
                        k = 16;
                        break;
                    case 4:
                        k = 62;
                        break;
                    case 5:
                        k = 68;
                        break;
                    default:
                        k = 46;
                        break;
                }
                // Each character is XORed with OFFSET combined with a value cycling over seven
                // cases by position; OFFSET is 32 for the first block and 86 for the second.
                DATA[ai] ^= (char) (OFFSET ^ k);
            }
            STRINGS[LINDEX++] = new String(DATA).intern();
            if ((I += J) < N) {
                J = DECODER.charAt(I);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block restarts at index -1 with a first length of 12 and sets lastBlock,
            // so the loop ends when that block runs out.
            DECODER = "";
            N = DECODER.length();
            J = 12;
            OFFSET = 86;
            lastBlock = true;
            I = -1;
        }
        tag = STRINGS[9];
        labels = STRINGS;
    }
}
