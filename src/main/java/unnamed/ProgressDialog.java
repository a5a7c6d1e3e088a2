package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Use for long running processes where it's necessary to inform users to be patient.
 */

public class ProgressDialog extends JDialog implements KeyHandler{
    private JPanel contentPanel;
    private JLabel messageLabel;
    private JPanel progressPanel;
    private ProgressDialog3 progressBar;
    private JPanel messagePanel;
    private JTextArea textArea;
    private JPanel footerPanel;
    private JLabel statusLabel;
    private JLabel iconLabel;
    private Component owner;
    static Point lastLocation;

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public ProgressDialog3 getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressDialog3 progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgress(float percent) {
        progressBar.setValue(percent * 100.0f);
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    public ProgressDialog(Window parent, Dialog.ModalityType modality, String message, boolean displayProgressBar, boolean displayFooter,
                          String iconClassPath) {

        super(parent, modality);
        owner = parent;
        initialize(message, displayProgressBar, displayFooter, iconClassPath);
    }

    /**
     * Executes the given source, then shows the dialog on the event thread unless the source is already done.
     *
     * @param eventSource
     */
    public void showWhenReady(@NonNull EventSource eventSource) {
        if (eventSource != null)
            eventSource.execute();
        SwingUtilities.invokeLater(() -> {
            synchronized (ProgressDialog.this) {
                if(!eventSource.isDone())
                setVisible(true);
            }
        });
    }

    public ProgressDialog(JFrame parent, Dialog.ModalityType modality, String message, boolean displayProgressBar, boolean displayFooter,
                          String iconClassPath) {

        super(parent, modality);
        owner = parent;
        initialize(message, displayProgressBar, displayFooter, iconClassPath);
    }

    private static String token;
    public final void initialize(String message, boolean displayProgressBar, boolean displayFooter, String iconClassPath) {
        final String token = ProgressDialog.getToken();
        this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        lastLocation = null;
        this.setUndecorated(true);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setSize(453, 160);
      String tok1 = token;
        int dlgWidth = this.getWidth();

      this.contentPanel = new JPanel();
        contentPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout(strings[2], strings[8] + dlgWidth + strings[14], strings[4]));

        messagePanel = new JPanel();
        messagePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        contentPanel.add(messagePanel, strings[3]);
        messagePanel.setLayout(new MigLayout("", strings[0], strings[11]));

        if(iconClassPath != null && !iconClassPath.equals("")) {
            ImageIcon icon = IconLoader.loadIcon("",iconClassPath, 16);
            iconLabel = new JLabel("");
            iconLabel.setIcon(icon);
            messagePanel.add(iconLabel,strings[10]);
        }
        messageLabel = new JLabel(message);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messagePanel.add(messageLabel, strings[5]);
        messagePanel.setVisible(true);


        progressPanel =  new JPanel();
        contentPanel.add(progressPanel,strings[13]);
        progressPanel.setLayout(new MigLayout(strings[1], strings[15], strings[6]));
        progressBar = new ProgressDialog3();

        progressPanel.add(progressBar, strings[9]);
        progressPanel.setVisible(displayProgressBar);

        footerPanel =  new JPanel();
        ((FlowLayout)footerPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        contentPanel.add(footerPanel,strings[12]);

        statusLabel = new JLabel("");
        statusLabel.setFont(new Font(strings[7], Font.PLAIN, 9));
        Border b = statusLabel.getBorder();
        Border e = new EmptyBorder(1, 1, 1, 3);
        statusLabel.setBorder(new CompoundBorder(b, e));
        footerPanel.add(statusLabel);

        this.setLocationRelativeTo(owner);
        if (tok1 == null){
            Settings2.update(new int[3]);
        }
    }

    public void setStatusText(String status){
        if (statusLabel == null)
            return;
        statusLabel.setText(status);
        statusLabel.setToolTipText(status);
    }

    @Override
    public boolean consumeKeyEvent(java.awt.event.KeyEvent e) {
        return true;
    }


    public static void setToken(String token) {
        ProgressDialog.token = token;
    }

    public static String getToken() {
        return token;
    }

    private static final String[] strings;
    // decodes the packed string table, the second block with another key
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        setToken("");
        int pos = -1;
        int key = 68;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            pos = -1;
            key = 121;
            secondBlock = true;
        }
        strings = decoded;
    }
}
