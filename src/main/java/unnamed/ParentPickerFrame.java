/*
 * Builds a window where the user picks a parent for one Account2 from the other entries under its
 * root, and lists chosen or related entries in a table. The constructor copies the owner's related
 * entries into both the items list and the table model. It then calls buildParentPanel, which
 * fills itemsByName and the combo from root's entries, so root must be set first. The Add and OK
 * handlers look up the combo's selected name in itemsByName. Every label, title and layout
 * constraint comes from the strings table filled by the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as its own key handler and mouse listener, and passes itself to the focus, row-delete and
 * action helpers.
 */
public class ParentPickerFrame extends JFrame implements KeyHandler, MouseListener {
    private JPanel contentPanel;
    /**
     * Rows are appended alongside items in the same order, here and in the Add handler, so row i
     * of this file's rows matches items.get(i).
     */
    DefaultTableModel tableModel;
    JTable table;
    Account session = null;
    private Account2 current = null;

    SaveCallback root = null;
    /**
     * Holds the owner's related entries plus every parent added with Add; Add does not check for
     * duplicates, so one entry can appear more than once.
     */
    ArrayList<Account2> items = new ArrayList<>();
    public ArrayList<Account2> getItems() { return items; }
    /** The entries chosen as parents: those the picker lists. */
    public ArrayList<Account2> getSelectedParents() { return items; }
    /**
     * Maps name to entry for every root entry except the owner; when two entries share a name the
     * later one replaces the earlier, so both combo choices resolve to that later entry.
     */
    private HashMap<String, Account2> itemsByName = new HashMap<>();
    private JTextField nameField;
    private JComboBox parentCombo;



    /**
     * Create the frame.
     */
    public ParentPickerFrame(String title, Account t, Account2 ownerEntity) {
        // Read once here; only a zero value makes the loop below reset the codes.
        int flag = ControlFlags.primary();
        this.session = t;
        this.current = ownerEntity;
        // Must come before buildParentPanel below, which reads root.getEntries(); the owner passed
        // in must not be null.
        root = this.current.getRoot();
        setTitle(title);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        final Dimension preferredSize = new Dimension(700, 700);
        this.setPreferredSize(preferredSize);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[8], strings[40]));
        JPanel upperPanel = new JPanel();
        contentPanel.add(upperPanel, strings[44]);
        upperPanel.setLayout(new MigLayout("",strings[20], strings[12]));

        this.addWindowFocusListener(new WindowFocusHandler3(this));

        buildParentPanel(upperPanel);

        JPanel gridPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();

        gridPanel.setLayout(new MigLayout("",strings[20], strings[64]));
        gridPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[55], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        gridPanel.add(scrollPane, strings[24]);
        contentPanel.add(gridPanel, strings[34]);

        // Eight column titles; each row array built below supplies eight values in this same
        // order.
        Object[] columnNames = {strings[62], strings[59], strings[52], strings[38], strings[45], strings[61], strings[60], strings[67]};
        tableModel = new RowModel(this,null,columnNames);

        // Each related element is cast to Item and then to Account2, so an element of any other
        // type throws ClassCastException here.
        if (this.current.getRelated().size() > 0) {
            Iterator iterator = this.current.getRelated().iterator();
            // the runtime flag decides whether the codes are reset first
            if (flag == 0) {
                Settings2.setCodes(new int[5]);
            }
            while (iterator.hasNext()) {
                Item item = (Item)iterator.next();
                Account2 relate = (Account2)item;
                this.items.add(relate);
                // Values follow the column order: number, name, type label, status text, value,
                // note, then one field and one property looked up by fixed keys.
                Object[] data = new Object[] {relate.getNumber(), relate.getName(), relate.getType().getLabel(), relate.getStatus().getText(), relate.getValue(), relate.getNote(), relate.getField(strings[6]), relate.getProperty(strings[29])};
                this.tableModel.addRow(data);
            }
        }

        table = new ItemTable(this,tableModel);
        scrollPane.setViewportView(table);


        table.addMouseListener(new RowDeleteMouseListener(this));

        JPanel buttonPane = new JPanel();
        contentPanel.add(buttonPane, strings[48]);
        JButton okButton = new JButton(strings[49]);
        // Links both ways: the owner's parent is set and the owner is appended to the parent's
        // children; if the lookup finds no entry, the frame is only hidden.
        okButton.addActionListener(action -> {
            String selectedName = (String)parentCombo.getSelectedItem();
            Account2 parentItem = itemsByName.get(selectedName);
            if (parentItem != null) {
                current.setParent(parentItem);
                parentItem.getChildren().add(current);
            }
            setVisible(false);
        });
        buttonPane.setLayout(new MigLayout("",strings[56], strings[46]));
        buttonPane.add(okButton, strings[50]);

        JButton cancelButton = new JButton(strings[11]);
        // Hides the frame without touching the owner's parent; rows already added with Add stay in
        // items.
        cancelButton.addActionListener(action -> setVisible(false));
        buttonPane.add(cancelButton, strings[33]);

        // The help text is built once, when the frame is created.
        Messages messages = new Messages(null, buildSummary());
        JButton helpButton = ButtonFactory.createButton(null,strings[51], strings[51], strings[51], strings[51], strings[63],null,new ActionHandler(this,""),messages,32);
        helpButton.setSelected(false);
        buttonPane.add(helpButton,strings[10]);
    }

    /**
     * Joins fixed table entries in a set order; strings[22] sits between groups and occurs five
     * times. The part wrapped by strings[53] and strings[1] around strings[28] is added only when
     * that entry is not null.
     */
    public String buildSummary() {
        String summary = strings[28];
        String summaryString = strings[65] + strings[68];
        if (summary != null) {
            summaryString += strings[53] + summary + strings[1];
        }
        summaryString += strings[19];
        summaryString += strings[54];
        summaryString += strings[57];
        summaryString += strings[21];
        summaryString += strings[30];
        summaryString += strings[13];
        summaryString += strings[7];
        summaryString += strings[22];
        summaryString += strings[41];
        summaryString += strings[26];
        summaryString += strings[4];
        summaryString += strings[22];
        summaryString += strings[39];
        summaryString += strings[16];
        summaryString += strings[5];
        summaryString += strings[22];
        summaryString += strings[35];
        summaryString += strings[23];
        summaryString += strings[22];
        summaryString += strings[9];
        summaryString += strings[31];
        summaryString += strings[22];
        summaryString += strings[66];
        summaryString += strings[43];
        return summaryString;
    }

    private void buildParentPanel(JPanel upperPanel) {
        int flag = ControlFlags.secondary();
        String[] values = null;
        // Sized one below the entry count, which assumes the owner is itself one of root's
        // entries; ii counts filled slots.
        values = new String[root.getEntries().size()-1];
        int ii = 0;

        Iterator iterator = root.getEntries().iterator();
        while (iterator.hasNext()) {
            Item item = (Item)iterator.next();
            Account2 relate = (Account2)item;
            // Compares by identity, so only the owner object itself is left out, not other entries
            // with equal content or name.
            if (relate != this.current) {
                values[ii] = relate.getName();
                itemsByName.put(relate.getName(), relate);
                ii++;
            }
        }

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new MigLayout("",strings[20], strings[64]));
        namePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[25], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        upperPanel.add(namePanel, strings[24]);
        JLabel nameLabel = new JLabel(strings[37]);
        namePanel.add(nameLabel, strings[2]);
        nameField = new JTextField();
        nameField.setText(current.getName());
        namePanel.add(nameField,strings[0]);
        nameField.setColumns(10);
        JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new MigLayout("",strings[20], strings[64]));
        parentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[14], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        upperPanel.add(parentPanel, strings[58]);

        JLabel parentLabel = new JLabel(strings[17]);
        parentPanel.add(parentLabel, strings[15]);

        // the combo is only filled when the runtime flag is clear
        parentCombo = null != values && values.length > 0 && flag == 0 ? new JComboBox(values) : new JComboBox();
        // Selecting in the combo triggers nothing here; the Add and OK handlers read the selection
        // when pressed.
        parentCombo.addActionListener(e -> {

        });
        parentPanel.add(parentCombo,strings[42]);

        JButton newParentButton = new JButton(strings[27]);
        newParentButton.addActionListener(action -> {
        });
        parentPanel.add(newParentButton,strings[3]);


        JButton addButton = new JButton(strings[47]);
        addButton.addActionListener(action -> {
            // Reads the current combo choice; a name with no entry in itemsByName ends the handler
            // without changes.
            String selectedName = (String)parentCombo.getSelectedItem();
            Account2 parentItem = itemsByName.get(selectedName);
            if (parentItem == null) {
                return;
            }
            // Appends to items and to the table together so the two stay in the same order.
            items.add(parentItem);
            Object[] data = new Object[] {parentItem.getNumber(), parentItem.getName(), parentItem.getType().getLabel(), parentItem.getStatus().getText(), parentItem.getValue(), parentItem.getNote(), parentItem.getField(strings[29]), parentItem.getProperty(strings[29])};
            tableModel.addRow(data);
        });
        parentPanel.add(addButton,strings[36]);


        parentPanel.add(new JSeparator(),strings[32]);
        parentPanel.add(new JSeparator(),strings[18]);

    }


    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }


    @Override
    public boolean consumeKey(KeyEvent event) {
        return false;
    }

    /**
     * Filled once by the static initializer below and then read by fixed index for every label and
     * layout constraint.
     */
    private static final String[] strings;

    // Decodes two packed sets of length-prefixed, XOR-masked entries into the string table
    static {
        // Holds 69 results; n counts how many have been decoded.
        String[] decoded = new String[69];
        int n = 0;
        String set = "";
        int maxLength = set.length();
        // s is the length of the first entry, x sits one before it, and key is this set's mask.
        int s = 14;
        int x = -1;
        int key = 27;
        boolean lastSet = false;

        while (true) {
            // Steps past the length character; on the first pass it moves x from -1 to 0.
            x++;
            char[] value = set.substring(x, x + s).toCharArray();
            int idx = 0;
            do {
                int end;
                // The mask part repeats every seven characters by position within the entry, so
                // characters 0 and 7 of an entry use the same value.
                switch (idx % 7) {
                    case 0:
                        end = 2;
                        break;

                    case 1:
                        end = 12;
                        break;

                    case 2:
                        end = 74;
                        break;

                    case 3:
                        end = 118;
                        break;

                    case 4:
                        end = 127;
                        break;

                    case 5:
                        end = 40;
                        break;

                    default:
                        end = 28;
                }
                // Each character is XORed with the set key XORed with the position value, which
                // lets entries of one set share a key but vary within a string.
                value[idx] = (char)(value[idx] ^ (key ^ end));
                idx++;
            } while (idx < value.length);

            // Interned so every use of an entry shares one String instance.
            decoded[n++] = new String(value).intern();
            x += s;
            // After skipping the entry, the character at x holds the next entry's length; once x
            // passes the end of the first set, the loop switches to the second set with its own
            // first length and key.
            if (x < maxLength) {
                s = set.charAt(x);
            } else if (!lastSet) {
                set = "";
                maxLength = set.length();
                s = 13;
                x = -1;
                key = 54;
                lastSet = true;
            } else {
                // Ends after the second set is used up, so exactly two sets are read.
                break;
            }
        }
        strings = decoded;
    }

}
