package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

public class ChoiceDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {
    private static final String extraLabel;
    private static final String okLabel;
    JOptionPane optionPane;
    private boolean confirmed = false;
    private Object[] options;

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    private ButtonGroup radioGroup = new ButtonGroup();

    public int getSelectedIndex() {
        String token = ProgressDialog.getToken();
        int i = 0;
        for (Enumeration<AbstractButton> radioButtons = radioGroup.getElements(); radioButtons.hasMoreElements(); i++) {
            if (radioButtons.nextElement().isSelected()) {
                return i;
            }
        }
        return -1;
    }

    private JRadioButtonMenuItem[] radioItems =  null;

    public ChoiceDialog(Window parent, Component component, String title, String message, String[] items, int defaultSelectionIndex) {
        super(parent, ModalityType.APPLICATION_MODAL);
        String token = ProgressDialog.getToken();
        options = new Object[]{strings[6], strings[10]};
        this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);
        setTitle(title);
        Dimension parentSize = component!=null?component.getSize():new Dimension(0,0);
        if(parentSize!=null)
            setLocationRelativeTo(component);
        setBounds(parentSize.width / 2, parentSize.height / 2, 300, 300);
        JPanel radioPanel = new JPanel(new GridLayout(0, 1));
        radioPanel.setBorder(BorderFactory.createTitledBorder(message));
        for (int i = 0; i < items.length; i++) {
            AbstractButton radioButton = new JRadioButton(items[i]);
            radioPanel.add(radioButton);
            radioGroup.add(radioButton);
            if(i == defaultSelectionIndex)
                radioButton.setSelected(true);
        }
        BufferedImage a = new BufferedImage(1,1, BufferedImage.TYPE_INT_ARGB);
        optionPane = new JOptionPane(new JScrollPane(radioPanel), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
                new ImageIcon(a), options, options[0]);
        setContentPane(optionPane);


        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        addWindowListener(new ChoiceDialogWindowListener(this));
        addComponentListener(new ChoiceDialogComponentListener(this));

        optionPane.addPropertyChangeListener(this);
        if (parent != null) {
            setLocationRelativeTo(parent);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
           
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
          
        String prop = e.getPropertyName();
        if (isVisible()
                && (e.getSource() == optionPane)
                && (strings[0].equals(prop) || strings[9].equals(prop))) {
            Object value = optionPane.getValue();
            if ((value instanceof String) && strings[2].equals((String) value)) {
                confirmed = true;
            }

            // clean up before closure
            if (AppContext2.getInstance() != null) {
                AppContext2.getInstance().removeKeyHandler(this);
            }
            this.setVisible(false);
        }
    }

    @Override
    public boolean consumeKeyEvent(java.awt.event.KeyEvent e) {
            return isVisible();
    }

    @Override
    public void setVisible(final boolean visible) {
       
        if (visible) {
            if (AppContext2.getInstance() != null) {
                AppContext2.getInstance().addKeyHandler(this);
            }
        } else if (AppContext2.getInstance() != null) {
            AppContext2.getInstance().removeKeyHandler(this);
        }

        super.setVisible(visible);
    }

    public static void main(String[] args) {
        String title = strings[12];
        String message = strings[5];
        String[] items = new String[]{strings[1], strings[3], strings[7], strings[11]};

        ChoiceDialog cd = new ChoiceDialog(null, null, title, message, items,0);
        cd.setVisible(true);
        if (!cd.isConfirmed())
            return;
        int selectedIndex = cd.getSelectedIndex();
        System.out.println(strings[4] + selectedIndex);
    }

    private static final String[] strings;
    // decodes the packed string table, the second block with another key
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        int key = 15;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 58;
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
            chunkLength = '\u0007';
            pos = -1;
            key = 110;
            secondBlock = true;
        }
        strings = decoded;
        okLabel = strings[8];
        extraLabel = strings[6];
    }
}
