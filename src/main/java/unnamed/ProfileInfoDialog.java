/*
 * Builds a modal, fixed-size dialog that shows details of the key selected in AppContext, resolved
 * file paths, the description and info text from AppSession, the program version and two clickable
 * link labels. The constructor registers the dialog with a DialogRegistry and the overridden
 * dispose unregisters it, so Escape, the window close button and a direct dispose all end in the
 * same cleanup. Every component is placed with absolute bounds on null layouts. Fonts, message
 * keys and templates come from a static string table that is filled once when the class loads.
 */
package unnamed;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ProfileInfoDialog extends JDialog implements KeyHandler
{
  private static final long serialVersionUID = -1544412928926339905L;

  /**
   * Supplies the path resolved for the selected key, the description text and the info entry text
   * shown in the lower panel.
   */
  private AppSession settings;

  /**
   * Kept so the finished dialog can be centred over this window at the end of the constructor.
   */
  Window owner = null;

  /**
   * Calls the overridden dispose, so closing with Escape also unregisters the dialog.
   */
  ActionListener escapeListener;

  /**
   * Filled once by the static initializer below; every text, font name and format used in this
   * class is read from it by a fixed index, and it has 22 slots.
   */
  private static final String[] strings;
  // decodes the string table
  static {
    // Source text is split into segments; the character after each segment gives the length of the
    // next one, and each segment is turned into one table entry.
    String[] ss = new String[22];
    int i = 0;

    String str1 = "";
    int m = str1.length();
    int n = '\006';
    int j = -1;

    outer:
    for (;;) {
      int k = 102;
      j++;
      String need = str1.substring(j, j + n);
      // The stage starts at -1 to handle the first source text, and is set to 0 for the second
      // source, which ends the loop.
      int stage = -1;
      for (;;)
      {
        char[] arrayOfChar = need.toCharArray();
        int x = 0;
        do {
          int mask;
          // The mask repeats every seven characters, chosen by position mod 7, and is combined
          // with the per-source constant k.
          switch (x % 7) {
          case 0:
            mask = 120;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 103;
            break;
          default:
            mask = 81;
            break;
          }
          // XOR is its own inverse, so running the same key over the result again gives back the
          // input text.
          arrayOfChar[x] = (char)(arrayOfChar[x] ^ (k ^ mask));
          x++;
        } while (x < arrayOfChar.length);

        String intern = new String(arrayOfChar).intern();
        switch (stage)
        {
        case 0:
          ss[(i++)] = intern;
          // j now points at the length character of the next segment; the next loop pass steps
          // past it with j++.
          if ((j += n) < m) {
            n = str1.charAt(j);
            break;
          }
          // The table is published only after the second source is used up, so no index is
          // readable before both sources have been processed.
          strings = ss;
          break outer;
        default:
          ss[(i++)] = intern;
          if ((j += n) < m) {
            n = str1.charAt(j);
            continue outer;
          }
          // Switches to the second source; j is reset to -1 so that the j++ below starts reading
          // at index 0.
          str1 = "";
          m = str1.length();
          n = 26;
          j = -1;
          break;
        }
        // The second source uses a different constant in the key than the first.
        k = 66;
        j++;
        need = str1.substring(j, j + n);
        stage = 0;
      }
    }
  }

  public ProfileInfoDialog(DialogRegistry parent, Window owner, AppSession settings) {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
    // Read once, before any component is built, and used only when a key is selected.
    int flag = StateFlags.current();

    this.escapeListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        dispose();
      }
    };

    this.dialogRegistry = parent;
    // 2 is DISPOSE_ON_CLOSE, so the window close button also goes through the overridden dispose
    // and unregisters the dialog.
    setDefaultCloseOperation(2);

    this.dialogRegistry.register(this);

    // Key code 27 with no modifiers is Escape; condition 2 is WHEN_IN_FOCUSED_WINDOW, so it fires
    // whichever child has focus.
    KeyStroke keyEscape = KeyStroke.getKeyStroke(27, 0);
    this.rootPane.registerKeyboardAction(this.escapeListener, keyEscape, 2);

    DialogSizeListener sl = new DialogSizeListener(this);
    addComponentListener(sl);

    this.owner = owner;
    setResizable(false);
    setTitle(Messages.get(strings[2]));

    this.settings = settings;
    Container contentPane = getContentPane();
    contentPane.setLayout(null);

    JPanel lowerPanel = new JPanel();
    // Style 1 is a lowered etched border.
    lowerPanel.setBorder(new EtchedBorder(1, null, null));

    lowerPanel.setBackground(UIManager.getColor(strings[8]));
    lowerPanel.setBounds(10, 102, 528, 256);
    lowerPanel.setLayout(null);
    contentPane.add(lowerPanel);

    ExportKey exportKey = AppContext.getInstance().getSelectedKey();
    // The name, e-mail, type, id, description and key path rows are added only when a key is
    // selected; the rest of the dialog is built either way.
    if (exportKey != null) {
      addFileLabels(lowerPanel, exportKey);
      if (flag == 0) {
        StateCounter.record(new int[5]);
        Log.log.warn(strings[13]);
      }
    } else {
      Log.log.warn(strings[13]);
    }

    ExportKey currentKey = AppContext.getInstance().getSelectedKey();
    Path path = this.settings.resolvePath(currentKey, false);
    // Placed at y 205, the value column of the row whose caption addFileLabels adds.
    JLabel lblFileName = new JLabel(path.toString());
    lblFileName.setToolTipText(path.toString());
    ComponentUtil.attachOpenAction(this, lblFileName, path);
    lblFileName.setFont(new Font(strings[6], 0, 10));
    lblFileName.setBounds(62, 205, 342, 14);
    lowerPanel.add(lblFileName);

    JLabel lblFileVersion = new JLabel(Messages.get(strings[9]));
    lblFileVersion.setBounds(10, 116, 56, 14);
    lowerPanel.add(lblFileVersion);
    lblFileVersion.setFont(new Font(strings[0], 0, 10));

    // Created with null text, so this value column stays empty.
    JLabel lblFileVersion2 = new JLabel((String)null);
    lblFileVersion2.setBounds(62, 116, 342, 14);
    lowerPanel.add(lblFileVersion2);
    lblFileVersion2.setFont(new Font(strings[0], 0, 10));

    JLabel lblChecksum = new JLabel(Messages.get(strings[17]));
    lblChecksum.setFont(new Font(strings[0], 0, 10));
    lblChecksum.setBounds(10, 133, 56, 14);
    lowerPanel.add(lblChecksum);

    JLabel lblLicensedTo = new JLabel(Messages.get(strings[4]));
    lblLicensedTo.setFont(new Font(strings[0], 0, 10));
    lblLicensedTo.setBounds(10, 150, 95, 14);
    lowerPanel.add(lblLicensedTo);

    String gpgFinger = strings[18];

    // The same table string is both shown and handed to the click listener.
    JLabel label_2_year = new JLabel(gpgFinger);
    label_2_year.addMouseListener(new LinkClickListener(this, gpgFinger));
    label_2_year.setForeground(ComponentUtil.getLinkColor());
    // Font style 2 is italic, which together with the link colour marks the label as clickable.
    label_2_year.setFont(new Font(strings[0], 2, 10));
    label_2_year.setBounds(98, 150, 112, 14);
    lowerPanel.add(label_2_year);

    JLabel lblLicenseType = new JLabel(Messages.get(strings[19]));
    lblLicenseType.setFont(new Font(strings[0], 0, 10));
    lblLicenseType.setBounds(10, 223, 95, 14);
    lowerPanel.add(lblLicenseType);

    String licenseUrl = strings[16];
    JLabel lblLicenseUrl = new JLabel(licenseUrl);
    lblLicenseUrl.addMouseListener(new SecondLinkClickListener(this, gpgFinger));
    lblLicenseUrl.setForeground(ComponentUtil.getLinkColor());
    lblLicenseUrl.setFont(new Font(strings[0], 2, 10));
    lblLicenseUrl.setBounds(98, 223, 112, 14);
    lowerPanel.add(lblLicenseUrl);

    JLabel lblChecksum2 = new JLabel(this.settings.getInfo().getEntry().getText());
    lblChecksum2.setFont(new Font(strings[0], 0, 10));
    lblChecksum2.setBounds(62, 133, 342, 14);
    lowerPanel.add(lblChecksum2);

    JPanel topPanel = new JPanel();
    topPanel.setBorder(null);
    topPanel.setBounds(10, 11, 528, 92);
    getContentPane().add(topPanel);
    topPanel.setLayout(null);

    JLabel lblVersion = new JLabel();
    // The text is the message, then the version, a space and the build; alignment 4 puts it
    // against the right edge.
    lblVersion.setText(Messages.get(strings[5]) + VersionInfo.getVersion() + " " + VersionInfo.getBuild());
    lblVersion.setHorizontalAlignment(4);
    lblVersion.setFont(new Font(strings[21], 0, 10));
    lblVersion.setBounds(32, 68, 486, 24);
    topPanel.add(lblVersion);

    JLabel logoLabel = new JLabel("");
    logoLabel.setHorizontalAlignment(0);
    logoLabel.setIcon(ResourceLocator.getStyledIcon(false));

    // Covers the top 72 pixels of the 92-pixel panel; the version label below starts at y 68, so
    // the two overlap by 4 pixels.
    logoLabel.setBounds(0, 0, 528, 72);
    topPanel.add(logoLabel);
    setSize(552, 395);
    setLocationRelativeTo(this.owner);
  }

  /**
   * Adds four centred bold rows spaced 20 pixels apart at y 8, 28, 48 and 68, then the captions at
   * y 178, 191 and 205 with values for the first two; the constructor fills the value for the
   * third.
   */
  private void addFileLabels(JPanel pad, ExportKey key) {
    JLabel lblName = new JLabel(key.getName());
    lblName.setHorizontalAlignment(0);
    lblName.setFont(new Font(strings[3], 1, 14));
    lblName.setBounds(10, 8, 528, 18);
    pad.add(lblName);

    JLabel lblEmail = new JLabel(key.getEmail());
    lblEmail.setHorizontalAlignment(0);
    lblEmail.setFont(new Font(strings[3], 1, 14));
    lblEmail.setBounds(10, 28, 528, 18);
    pad.add(lblEmail);

    JLabel lblType = new JLabel(key.getType());
    lblType.setHorizontalAlignment(0);
    lblType.setFont(new Font(strings[3], 1, 14));
    lblType.setBounds(10, 48, 528, 18);
    pad.add(lblType);

    // The id row joins a translated caption, a separator from the table and the key id.
    JLabel lblId = new JLabel(Messages.get(strings[14]) +
      strings[15] + key.getId());
    lblId.setHorizontalAlignment(0);
    lblId.setFont(new Font(strings[3], 1, 14));
    lblId.setBounds(10, 68, 528, 18);
    pad.add(lblId);

    JLabel label_section = new JLabel(Messages.get(strings[1]));
    label_section.setFont(new Font(strings[0], 0, 10));
    label_section.setBounds(10, 178, 56, 14);
    pad.add(label_section);

    JLabel label_version = new JLabel(Messages.get(strings[11]));
    label_version.setFont(new Font(strings[0], 0, 10));
    label_version.setBounds(10, 191, 56, 14);
    pad.add(label_version);

    JLabel label_file = new JLabel(Messages.get(strings[20]));
    label_file.setFont(new Font(strings[0], 0, 10));
    label_file.setBounds(10, 205, 56, 14);
    pad.add(label_file);

    JLabel value_section = new JLabel(this.settings.getDescription());
    value_section.setFont(new Font(strings[0], 0, 10));
    value_section.setBounds(62, 178, 276, 14);
    pad.add(value_section);

    Path file = key.getPath();
    JLabel value_path = new JLabel(file.toString());
    value_path.setToolTipText(file.toString());
    ComponentUtil.attachOpenAction(this, value_path, file);
    value_path.setFont(new Font(strings[0], 0, 10));
    value_path.setBounds(62, 191, 342, 14);
    pad.add(value_path);
  }

  /**
   * Fills a table template with the URL and the two URL-encoded values, then opens the result only
   * when the desktop supports BROWSE; otherwise it does nothing and returns normally. A malformed
   * result raises URISyntaxException.
   */
  public static void openInBrowser(String url, String gpgFingerprint, String licenseCode)
    throws IOException, URISyntaxException
  {
    String u2 = String.format(strings[7], new Object[] { url, urlEncode(gpgFingerprint), urlEncode(licenseCode) });

    Desktop desktop = null;

    if (Desktop.isDesktopSupported()) {
      desktop = Desktop.getDesktop();
    }
    if ((desktop != null) && 
      (desktop.isSupported(Desktop.Action.BROWSE)))
      Desktop.getDesktop().browse(new URI(u2));
  }

  /**
   * The charset name comes from the string table; an unsupported charset is rethrown unchecked, so
   * callers never see a checked exception.
   */
  private static final String urlEncode(String str)
  {
    try {
      return URLEncoder.encode(str, strings[12]).replace("", strings[10]);
    } catch (UnsupportedEncodingException ex) {
      throw new RuntimeException(ex); }
  }

  @Override
  public void dispose() {
    // Unregisters before the window is released, so the registry never holds a dialog that has
    // already been disposed.
    this.dialogRegistry.unregister(this);
    super.dispose();
  }

  /**
   * Field initializers run right after the super constructor call, before the constructor body, so
   * this null never overwrites the registry assigned in the constructor.
   */
  private DialogRegistry dialogRegistry = null;

  @Override
  public boolean handleKeyEvent(KeyEvent ev) {
    return true;
  }
}
