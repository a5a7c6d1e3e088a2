package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class AboutWindow extends JFrame implements StatusSink, KeyHandler {

    private static final long serialVersionUID = 1L;
    private ProgressDialog3 progressBar;
    private JLabel statusLabel;

    @Override
    public void setStatus(final String status) {
        statusLabel.setText(status + " ");
    }

    @Override
    public void setProgress(final double progress) {
        final int max = progressBar.getProgressBar().getMaximum();
        final int min = progressBar.getProgressBar().getMinimum();
        progressBar.getProgressBar().setValue((int) (min + ((max - min) * progress)));
    }

    @Override
    public void hideWindow() {
        setVisible(false);
    }

    public AboutWindow(final AppSession controller, final String title, final Document3 dmi) {
        super();

        try {
            setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getResourceUrl()));
            this.controller = controller;

            final Container contentPane = getContentPane();

            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            setTitle(title);

            setUndecorated(true);

            dragPoint = null;
            addMouseListener(new DragStartListener(this));
            addMouseMotionListener(new DragMoveListener(this));

            getContentPane().setLayout(new MigLayout("", strings[24], strings[12]));

            final JPanel panel = new JPanel();
            panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            panel.setBackground(UIManager.getColor(strings[1]));
            contentPane.add(panel, strings[45]);
            panel.setLayout(new MigLayout("", strings[21], strings[31]));

            final JPanel panelFileProperties = new JPanel();
            panel.add(panelFileProperties, strings[28]);
            panelFileProperties.setLayout(new MigLayout("", strings[46], strings[18]));
            if(dmi == null) {
                Log.log.error(strings[47]);
                System.exit(1);
            }

            final JLabel labelBoldInfo = new JLabel(dmi.getHeader());
            panelFileProperties.add(labelBoldInfo, strings[39]);
            labelBoldInfo.setHorizontalAlignment(SwingConstants.CENTER);
            labelBoldInfo.setFont(new Font(strings[11], Font.BOLD, 14));

            final JLabel lblTitlePublisher = new JLabel(dmi.getTitle()
                    + strings[0] + dmi.getPublisher());
            panelFileProperties.add(lblTitlePublisher, strings[3]);
            lblTitlePublisher.setHorizontalAlignment(SwingConstants.CENTER);
            lblTitlePublisher.setFont(new Font(strings[42], Font.BOLD, 14));

            final JLabel lblVersionPublisher = new JLabel(Messages2.getString(strings[9])
                    + strings[4] + dmi.getPublisher());
            panelFileProperties.add(lblVersionPublisher, strings[16]);
            lblVersionPublisher.setHorizontalAlignment(SwingConstants.CENTER);
            lblVersionPublisher.setFont(new Font(strings[42], Font.BOLD, 14));

            // add -> progress bar file name, directory path
            final JPanel panelFileProperties2 = new JPanel();
            panel.add(panelFileProperties2, strings[43]);
            panelFileProperties2.setLayout(new MigLayout("", strings[35], strings[7]));

            final JLabel lblTitleProgressBar = new JLabel(Messages2.getString(strings[44]));
            panelFileProperties2.add(lblTitleProgressBar, strings[40]);
            lblTitleProgressBar.setFont(new Font(strings[25], Font.PLAIN, 10));

            final JLabel lblTitleProgressBarFileName = new JLabel(this.controller.getSessionName());
            panelFileProperties2.add(lblTitleProgressBarFileName, strings[41]);
            lblTitleProgressBarFileName.setFont(new Font(strings[14], Font.PLAIN, 10));

            final JLabel lblTitleProgressBarFilePath = new JLabel(Messages2.getString(strings[49]));
            panelFileProperties2.add(lblTitleProgressBarFilePath, strings[2]);
            lblTitleProgressBarFilePath.setFont(new Font(strings[14], Font.PLAIN, 10));

            final JLabel filePathd = new JLabel(String.valueOf(dmi.getFilePath()));
            panelFileProperties2.add(filePathd, strings[22]);
            filePathd.setToolTipText(filePathd.getText());
            filePathd.setFont(new Font(strings[14], Font.PLAIN, 10));
            filePathd.setMaximumSize(new Dimension(430, 20));
            Listeners.linkPath(this, filePathd, dmi.getFileLocation());

            final JLabel lblTitleProgressBarDirectoryPath = new JLabel(Messages2.getString(strings[37]));
            panelFileProperties2.add(lblTitleProgressBarDirectoryPath, strings[29]);
            lblTitleProgressBarDirectoryPath.setFont(new Font(strings[14], Font.PLAIN, 10));

            final Path parent = this.controller.resolveDirectory(dmi, false);

            final JLabel directoryOfFile = new JLabel(parent.toString());
            panelFileProperties2.add(directoryOfFile, strings[13]);
            directoryOfFile.setToolTipText(directoryOfFile.getText());
            directoryOfFile.setFont(new Font(strings[14], Font.PLAIN, 10));
            directoryOfFile.setMaximumSize(new Dimension(430, 20));
            Listeners.linkPath(this, directoryOfFile, parent);

            final JPanel panel2 = new JPanel();
            panel2.setBorder(null);
            getContentPane().add(panel2, strings[26]);

            panel2.setLayout(new MigLayout("", strings[48], strings[34]));

            final JLabel micronIconLabel = new JLabel("");
            micronIconLabel.setIcon(ResourceLocator.getStyledIcon(false));
            panel2.add(micronIconLabel, strings[17]);

            final Locale displayedLocale = Messages2.getLocale();
            final String displayedLanguage = displayedLocale.getDisplayLanguage(displayedLocale);
            final JLabel lblLanguage = new JLabel();
            lblLanguage.setText(displayedLanguage);
            lblLanguage.setHorizontalAlignment(SwingConstants.LEFT);
            lblLanguage.setFont(new Font(strings[42], Font.ITALIC, 9));
            panel2.add(lblLanguage, strings[36]);

            final JLabel lblNewLabel = new JLabel();
            String copyrightAndVersion = Messages.format(strings[27], new Object[0])
                    + this.controller.getSettings().getOwner().getName()
                    + strings[38] + VersionInfo.getVersionText() + strings[38] + VersionInfo.getBuildDate();

            if(FeatureFlags.SafeMode.isEnabled()) {
                //Add the safe mode text to the copyright and version text
                copyrightAndVersion += strings[33] + Messages.format(strings[23], new Object[0]) + "";
            }
            lblNewLabel.setText(copyrightAndVersion);
            lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            lblNewLabel.setFont(new Font(strings[42], Font.ITALIC, 9));
            panel2.add(lblNewLabel, strings[10]);

            final JPanel panel3 = new JPanel();
            getContentPane().add(panel3, strings[30]);
            final MigLayout statusBanner = new MigLayout(strings[19], strings[6], strings[8]);
            panel3.setLayout(statusBanner);

            statusLabel = new JLabel(strings[20]);
            statusLabel.setFont(new Font(strings[14], Font.ITALIC, 10));
            panel3.add(statusLabel, strings[32]);

            progressBar = new ProgressDialog3();
            progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progressBar.getProgressBar().setBounds(10, 260, 348, 18);

            panel3.add(progressBar.getProgressBar(), strings[5]);

            setSize(508, 375);

            pack();
            setLocationRelativeTo(null);

            if (FeatureFlags.TOUCH_SCREEN.isEnabled()) {
                setAlwaysOnTop(true);
                toFront();
            }

        }catch(IllegalArgumentException | SecurityException e) {
            Log.log.error(e.getMessage());
            Log.log.info(strings[15]);
            System.exit(0);
        }
    }

    static ResourceLocator resources;
    static boolean ready = false;
    private AppSession controller;
    static Point dragPoint;

    @Override
    public boolean handleKey(final KeyEvent event) {

        return true;
    }

    private static final String[] strings;

    // Decodes the string table
    static {
        final String[] decoded = new String[50];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0005';
        int position = -1;
        decoding: while (true) {
            int key = 71;
            position++;
            String part = encoded.substring(position, position + partLength);
            int mode = -1;
            while (true) {
                final char[] chars = part.toCharArray();
                int index = 0;
                do {
                    final int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 48;
                            break;
                        case 1:
                            mask = 50;
                            break;
                        case 2:
                            mask = 23;
                            break;
                        case 3:
                            mask = 91;
                            break;
                        case 4:
                            mask = 21;
                            break;
                        case 5:
                            mask = 7;
                            break;
                        default:
                            mask = 105;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                final String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        resources = new ResourceLocator();
                        break decoding;
                    default:
                        decoded[count++] = value;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            continue decoding;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        partLength = '\u0017';
                        position = -1;
                        break;
                }
                key = 37;
                position++;
                part = encoded.substring(position, position + partLength);
                mode = 0;
            }
        }
    }


}
