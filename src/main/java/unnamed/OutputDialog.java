package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class OutputDialog extends JDialog {
  private JPanel contentPanel;
  public JTextPane textPane;
  public Style defaultStyle;
  public Style monoStyle;
  public Style errorStyle;
  private static final String[] STRINGS;

  static {
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u0007';
    int seed = 23;
    boolean lastPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int key;
        switch (k % 7) {
          case 0:
            key = 19;
            break;
          case 1:
            key = 78;
            break;
          case 2:
            key = 52;
            break;
          case 3:
            key = 124;
            break;
          case 4:
            key = 125;
            break;
          case 5:
            key = 64;
            break;
          default:
            key = 83;
            break;
        }
        chars[k] = (char) (chars[k] ^ (seed ^ key));
        k++;
      } while (k < chars.length);
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the table goes on in a second packed string with another seed
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      pos = -1;
      seed = 87;
    }
    STRINGS = table;
  }

  /**
   * Create the dialog.
   */
  public OutputDialog(Window owner) {
    super(owner,ModalityType.MODELESS);
    setType(Type.POPUP);
    setTitle(STRINGS[4]);
    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
    setBounds(100, 100, 450, 300);
    contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(contentPanel);
    contentPanel.setLayout(new MigLayout(STRINGS[13], STRINGS[6], STRINGS[10]));
    
    JPanel panel = new JPanel();
    contentPanel.add(panel, STRINGS[5]);
    panel.setLayout(new MigLayout(STRINGS[14], STRINGS[12], STRINGS[12]));
    
     textPane = new JTextPane(); 
     String[] loaded = Bootstrap.loadStrings();
    panel.add(textPane, STRINGS[11]);
    
    JPanel buttonPane = new JPanel();
    contentPanel.add(buttonPane, STRINGS[1]);
    buttonPane.setLayout(new MigLayout("", STRINGS[7], STRINGS[2]));
    
    JButton okButton = new JButton(STRINGS[17]);
    okButton.addActionListener(e -> OutputDialog.this.setVisible(false));
    buttonPane.add(okButton, STRINGS[9]);


    // create styles
     defaultStyle = textPane.getStyle(STRINGS[0]);

     monoStyle = textPane.addStyle(STRINGS[8], defaultStyle);
    StyleConstants.setFontFamily(monoStyle, STRINGS[3]);


     errorStyle = textPane.addStyle(STRINGS[16], monoStyle);
    StyleConstants.setForeground(errorStyle, Color.RED);

    if ( loaded == null ) {
      Settings.apply(new int[5]);
    }
  }

  public void appendText(String text) {
    System.out.println(text);
    try {
      Document doc = textPane.getDocument();
      textPane.setCaretPosition(doc.getLength());
      textPane.replaceSelection(text);
      Rectangle rect = textPane.modelToView(doc.getLength());
      if (rect != null) {
        textPane.scrollRectToVisible(rect);
      }
    } catch (BadLocationException e) {
      System.out.println(STRINGS[15]+e);
    }
  }

  public void clearText() {
    textPane.setText("");
  }
}
