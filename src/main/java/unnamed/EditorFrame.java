/*
 * Builds a Swing window for creating or editing one Category of an Account: a name field, a form
 * of waypoint inputs, a measurement table and save, cancel and help buttons. The constructor wires
 * all of it. Its route argument decides whether a new ComponentRef is made and later added to the
 * account, or the given category is edited in place. Adding a waypoint converts typed coordinates
 * with Geo.toGame and degrees to radians, then stores a Measurement on this.route and appends a
 * display row; loading existing measurements reverses both conversions. All visible text and
 * layout constraints come from the strings table, which the static initializer fills before any
 * instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * Acts as its own KeyHandler and MouseListener, although the table's clicks go to a separate
 * AmountEditMouseListener.
 */
public class EditorFrame extends JFrame implements KeyHandler, MouseListener
{
    private JPanel contentPanel;
    private JTextField titleField;
    JTable table;
    /**
     * Account that owns the category; the constructor refreshes it with update() and the save
     * button adds or saves the category through it.
     */
    private Account document;
    /**
     * Model behind the measurement table; rows hold the index, x, y and z in user coordinates, the
     * angle in degrees, the type, the formatted duration and the note.
     */
    DefaultTableModel tableModel;
    /**
     * Category being edited; never null once the constructor has run, because a new ComponentRef
     * replaces a null argument.
     */
    Category route;
    /**
     * Maps each column header text to its position in the table model.
     */
    HashMap<String, Integer> columnIndex;
    /**
     * Text table filled by the static initializer; every label, title, message and MigLayout
     * constraint in this class is read from it by index.
     */
    private static final String[] strings;
    
    public static void main(final String[] args) {
        // Schedules AppLauncher2 on the Swing event thread rather than building UI on the main
        // thread.
        EventQueue.invokeLater(new AppLauncher2());
    }
    
    public Account getDocument() {
        return this.document;
    }
    
    public void setDocument(final Account document) {
        this.document = document;
    }
    
    public ArrayList<Category> getRoutes() {
        // Returns the account's list directly, so callers see and change the same list the account
        // holds.
        return this.document.getCategories();
    }
    
    public EditorFrame(final Account document, final Category route) {
        final Settings2[] flags = TripFrame.getColumnDefs();
        this.document = null;
        this.route = null;
        this.columnIndex = new HashMap<String, Integer>();
        this.document = document;
        this.route = route;
        this.setAlwaysOnTop(true);
        if (this.route == null) {
            // A new category is numbered one past the current category count, e.g. two existing
            // categories give number 3, with that number appended to a fixed name prefix; a null
            // list counts as zero.
            final String newName = String.valueOf(EditorFrame.strings[70]) + (((this.getRoutes() != null) ? this.getRoutes().size() : 0) + 1);
            this.route = new ComponentRef(document, ((this.getRoutes() != null) ? this.getRoutes().size() : 0) + 1, newName);
        }
        // Tests the constructor argument, not the field, so the title still tells "new" from
        // "edit" after the field was filled above.
        this.setTitle(String.valueOf((route == null) ? EditorFrame.strings[47] : EditorFrame.strings[43]) + EditorFrame.strings[4]);
        this.setBounds(100, 100, 450, 300);
        this.setPreferredSize(new Dimension(500, 700));
        (this.contentPanel = new JPanel()).setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setContentPane(this.contentPanel);
        this.contentPanel.setLayout(new MigLayout("", EditorFrame.strings[80], EditorFrame.strings[41]));
        // Gives the focus listener this frame and the account, so it can react when the window
        // gains or loses focus.
        this.addWindowFocusListener(new AccountWindowFocusListener(this, document));
        if (this.document != null) {
            this.document.update();
        }
        final JPanel routePanel = new JPanel();
        routePanel.setLayout(new MigLayout("", EditorFrame.strings[65], EditorFrame.strings[60]));
        routePanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), EditorFrame.strings[5], 2, 2, null, null));
        final JPanel wpPanel = new JPanel();
        wpPanel.setLayout(new MigLayout("", EditorFrame.strings[65], EditorFrame.strings[52]));
        wpPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), EditorFrame.strings[37], 2, 2, null, null));
        this.contentPanel.add(routePanel, EditorFrame.strings[67]);
        this.contentPanel.add(wpPanel, EditorFrame.strings[24]);
        final JLabel lblNameLabel = new JLabel(EditorFrame.strings[33]);
        routePanel.add(lblNameLabel, EditorFrame.strings[81]);
        final JTextField textField = new JTextField();
        textField.setText(this.route.getName());
        textField.setColumns(10);
        routePanel.add(textField, EditorFrame.strings[3]);
        final JLabel lblXLabel = new JLabel(EditorFrame.strings[19]);
        wpPanel.add(lblXLabel, EditorFrame.strings[81]);
        final JTextField wpxField = new JTextField();
        wpxField.setText("");
        wpxField.setColumns(10);
        wpPanel.add(wpxField, EditorFrame.strings[22]);
        final JTextField wpyField = new JTextField();
        wpyField.setText("");
        wpyField.setColumns(10);
        wpPanel.add(wpyField, EditorFrame.strings[77]);
        final JTextField wpzField = new JTextField();
        wpzField.setText("");
        wpzField.setColumns(10);
        wpPanel.add(wpzField, EditorFrame.strings[50]);
        final JLabel lblAngleLabel = new JLabel(EditorFrame.strings[40]);
        wpPanel.add(lblAngleLabel, EditorFrame.strings[45]);
        final JTextField angleField = new JTextField();
        angleField.setText("");
        angleField.setColumns(10);
        wpPanel.add(angleField, EditorFrame.strings[75]);
        // Three empty choices; after each add the selection is reset to the empty entry.
        final String[] typeStrings = { "", "", "" };
        final JComboBox<Object> typeField = new JComboBox<Object>((Object[])typeStrings);
        wpPanel.add(typeField, EditorFrame.strings[13]);
        final JLabel lblAmountLabel = new JLabel(EditorFrame.strings[48]);
        wpPanel.add(lblAmountLabel, EditorFrame.strings[10]);
        final JTextField amountField = new JTextField();
        amountField.setText("");
        amountField.setColumns(10);
        wpPanel.add(amountField, EditorFrame.strings[31]);
        // Lists every Unit constant, defaulting to SECONDS; the chosen unit tells Unit.toMillis
        // how to read the amount field.
        final JComboBox modeField = new JComboBox((Object[])Unit.values());
        modeField.setSelectedItem(Unit.SECONDS);
        wpPanel.add(modeField, EditorFrame.strings[66]);
        final JLabel lblNoteLabel = new JLabel(EditorFrame.strings[90]);
        wpPanel.add(lblNoteLabel, EditorFrame.strings[86]);
        final JTextField noteField = new JTextField();
        noteField.setText("");
        noteField.setColumns(10);
        wpPanel.add(noteField, EditorFrame.strings[32]);
        final JButton btnAddWp = new JButton(EditorFrame.strings[73]);
        btnAddWp.addActionListener(event -> {
            try {
                // Indices are one-based and follow the table's row count, e.g. three rows give the
                // new waypoint index 4.
                final int rowCounter = this.tableModel.getRowCount() + 1;
                // All number fields are parsed before addMeasurement, so bad input in any of them
                // adds nothing to the category or the table.
                final double x = Double.parseDouble(wpxField.getText());
                final double y = Double.parseDouble(wpyField.getText());
                final double z = Double.parseDouble(wpzField.getText());
                final Geometry2.Point3 gamePoint = Geo.toGame(x, y, z);
                final double angle = Double.parseDouble(angleField.getText());
                // Converts degrees to radians for storage, e.g. 90 becomes about 1.5708; the table
                // row keeps the typed degrees.
                final float radAngle = (float)(angle * 3.141592653589793 / 180.0);
                final String type = (String)typeField.getSelectedItem();
                final double amount = Double.parseDouble(amountField.getText());
                final Unit spinMode = (Unit)modeField.getSelectedItem();
                final long milliseconds = (long)Unit.toMillis(amount, spinMode);
                final String note = noteField.getText();
                // The measurement stores game coordinates as floats, while the table row below
                // shows the x, y and z the user typed.
                this.route.addMeasurement(new Measurement(rowCounter, this.route, (float)gamePoint.x, (float)gamePoint.y, (float)gamePoint.z, radAngle, type, milliseconds, note));
                final Object[] row = { rowCounter, x, y, z, angle, type, BoolFormatter.format(milliseconds), note };
                this.tableModel.addRow(row);
                // Clears every input and restores the unit to SECONDS, ready for the next
                // waypoint.
                wpxField.setText("");
                wpyField.setText("");
                wpzField.setText("");
                angleField.setText("");
                typeField.setSelectedItem("");
                amountField.setText("");
                modeField.setSelectedItem(Unit.SECONDS);
                noteField.setText("");
                return;
            }
            catch (final NumberFormatException e) {
                // Shows the parse error under the window's own title and leaves the inputs as
                // typed so the user can correct them.
                JOptionPane.showMessageDialog(this, e.getMessage(), this.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        });
        wpPanel.add(btnAddWp, EditorFrame.strings[71]);
        final JSeparator jSeparator = new JSeparator();
        wpPanel.add(jSeparator, EditorFrame.strings[15]);
        wpPanel.add(new JSeparator(), EditorFrame.strings[78]);
        final JPanel panel = new JPanel();
        final JScrollPane scrollPane = new JScrollPane();
        panel.setLayout(new MigLayout("", EditorFrame.strings[65], EditorFrame.strings[52]));
        panel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), EditorFrame.strings[44], 2, 2, null, null));
        panel.add(scrollPane, EditorFrame.strings[34]);
        this.contentPanel.add(panel, EditorFrame.strings[49]);
        final String[] columnNames = { EditorFrame.strings[42], EditorFrame.strings[21], EditorFrame.strings[20], EditorFrame.strings[69], EditorFrame.strings[8], EditorFrame.strings[61], EditorFrame.strings[54], EditorFrame.strings[46] };
        if (flags != null) {
            Settings2.prepare(new int[3]);
        }
        // Header text is the key, so two columns with identical text would keep only the later
        // position.
        for (int i = 0; i < columnNames.length; ++i) {
            this.columnIndex.put(columnNames[i].toString(), i);
        }
        this.tableModel = new RouteTableModel(this, null, (Object[])columnNames);
        // Fills the table from measurements already on the category, in the order getMeasurements
        // returns them.
        if (this.route.getMeasurements().size() > 0) {
            for (final Measurement measurement : this.route.getMeasurements()) {
                // Converts stored game coordinates back with Geo.fromGame and radians back to
                // degrees, so loaded rows match rows added through the form.
                final Geometry2.Point3 wpGamePoint = Geo.fromGame(measurement.getPosition().x, measurement.getPosition().y, measurement.getPosition().z);
                final String wpType = measurement.getType();
                final double wpAngle = measurement.getAngle();
                final Object[] data = { measurement.getIndex(), wpGamePoint.x, wpGamePoint.y, wpGamePoint.z, wpAngle * 180.0 / 3.141592653589793, wpType, BoolFormatter.format(measurement.getDuration()), measurement.getNote() };
                this.tableModel.addRow(data);
            }
        }
        // The table gets both this frame and the model; the field is assigned in the same
        // expression that sets the scroll pane's view.
        scrollPane.setViewportView(this.table = (JTable)new RouteTable(this, this.tableModel));
        this.table.addMouseListener(new AmountEditMouseListener(this));
        final JPanel bottomButtonsPanel = new JPanel();
        this.contentPanel.add(bottomButtonsPanel, EditorFrame.strings[6]);
        // As with the title, the constructor argument picks the button text for a new versus an
        // existing category.
        final JButton saveButton = new JButton(String.valueOf((route == null) ? EditorFrame.strings[30] : EditorFrame.strings[38]));
        saveButton.addActionListener(event -> {
            final Settings2[] s = TripFrame.getColumnDefs();
            if (this.route.getMeasurements().size() == 0) {
                // With no measurements the user is asked to confirm; option type 0 is
                // YES_NO_OPTION and a result of 1 is NO_OPTION, which aborts the save.
                final int result = JOptionPane.showConfirmDialog(this, String.valueOf(EditorFrame.strings[9]) + ((route == null) ? EditorFrame.strings[1] : EditorFrame.strings[25]) + EditorFrame.strings[16], String.valueOf((route == null) ? EditorFrame.strings[29] : EditorFrame.strings[83]) + EditorFrame.strings[87], 0);
                if (result == 1) {
                    return;
                }
            }
            // Name and commit are applied before any save, so both branches below persist the
            // updated category.
            this.route.setName(textField.getText());
            this.route.commit();
            // A new category is added to the account only when the list exists, and saved only
            // when TripFrame.getColumnDefs() returned non-null; an existing one is always saved.
            if (route == null) {
                if (this.getRoutes() != null) {
                    document.addCategory(this.route);
                    if (s != null) {
                        this.document.saveCategory(this.route);
                    }
                }
            }
            else {
                this.document.saveCategory(this.route);
            }
            // Save and cancel both hide the window rather than dispose it.
            this.setVisible(false);
            return;
        });
        bottomButtonsPanel.setLayout(new MigLayout("", EditorFrame.strings[27], EditorFrame.strings[11]));
        bottomButtonsPanel.add(saveButton, EditorFrame.strings[84]);
        final JButton btnCancel = new JButton(EditorFrame.strings[59]);
        btnCancel.addActionListener(event -> this.setVisible(false));
        bottomButtonsPanel.add(btnCancel, EditorFrame.strings[35]);
        // The help text is built once here by buildText, so later changes to the strings it reads
        // are not reflected.
        final JButton helpButton = ButtonFactory.createButton(null, EditorFrame.strings[82], EditorFrame.strings[82], EditorFrame.strings[82], EditorFrame.strings[82], EditorFrame.strings[26], null, new CommandListener(this, String.valueOf("")), new Messages(null, this.buildText()), 32);
        helpButton.setSelected(false);
        bottomButtonsPanel.add(helpButton, EditorFrame.strings[14]);
    }
    
    /**
     * Concatenates fixed entries of the text table in a fixed order; one entry is used three
     * times, and the hotkey entry is wrapped by two others and added only when non-null.
     */
    public String buildText() {
        final String HOTKEYS = EditorFrame.strings[17];
        String buildString = EditorFrame.strings[39];
        buildString = String.valueOf(buildString) + EditorFrame.strings[51];
        if (HOTKEYS != null) {
            buildString = String.valueOf(buildString) + EditorFrame.strings[58] + HOTKEYS + EditorFrame.strings[63];
        }
        buildString = String.valueOf(buildString) + EditorFrame.strings[36];
        buildString = String.valueOf(buildString) + EditorFrame.strings[2];
        buildString = String.valueOf(buildString) + EditorFrame.strings[62];
        buildString = String.valueOf(buildString) + EditorFrame.strings[68];
        buildString = String.valueOf(buildString) + EditorFrame.strings[28];
        buildString = String.valueOf(buildString) + EditorFrame.strings[64];
        buildString = String.valueOf(buildString) + EditorFrame.strings[85];
        buildString = String.valueOf(buildString) + EditorFrame.strings[23];
        buildString = String.valueOf(buildString) + EditorFrame.strings[79];
        buildString = String.valueOf(buildString) + EditorFrame.strings[89];
        buildString = String.valueOf(buildString) + EditorFrame.strings[76];
        buildString = String.valueOf(buildString) + EditorFrame.strings[7];
        buildString = String.valueOf(buildString) + EditorFrame.strings[23];
        buildString = String.valueOf(buildString) + EditorFrame.strings[55];
        buildString = String.valueOf(buildString) + EditorFrame.strings[53];
        buildString = String.valueOf(buildString) + EditorFrame.strings[88];
        buildString = String.valueOf(buildString) + EditorFrame.strings[18];
        buildString = String.valueOf(buildString) + EditorFrame.strings[0];
        buildString = String.valueOf(buildString) + EditorFrame.strings[56];
        buildString = String.valueOf(buildString) + EditorFrame.strings[72];
        buildString = String.valueOf(buildString) + EditorFrame.strings[57];
        buildString = String.valueOf(buildString) + EditorFrame.strings[23];
        buildString = String.valueOf(buildString) + EditorFrame.strings[12];
        buildString = String.valueOf(buildString) + EditorFrame.strings[74];
        return buildString;
    }
    
    @Override
    public boolean acceptKey(final KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case 17: {
                break;
            }
        }
        return true;
    }
    
    @Override
    public void mouseClicked(final MouseEvent event) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent event) {
    }
    
    @Override
    public void mouseExited(final MouseEvent event) {
    }
    
    @Override
    public void mousePressed(final MouseEvent event) {
    }
    
    @Override
    public void mouseReleased(final MouseEvent event) {
    }
    
    static {
        // decodes the text table from two blocks of length-prefixed entries, each block with its own key
        final String[] decoded = new String[91];
        // Position in decoded where the next entry is stored.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first entry of the first block; later lengths are read from the data
        // itself.
        int partLength = ']';
        // Key of the first block; it is combined with a position-dependent mask for each
        // character.
        int key = 32;
        boolean lastBlock = false;
        // Starts at -1 because each pass first increments it to step over the length character.
        int offset = -1;
        while (true) {
            offset++;
            // Takes the current entry's characters, which follow its length character.
            final char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // Mask cycles with period seven over the position within the entry, e.g. positions
                // 1 and 8 share a mask.
                switch (index % 7) {
                    case 0: {
                        mask = 111;
                        break;
                    }
                    case 1: {
                        mask = 15;
                        break;
                    }
                    case 2: {
                        mask = 39;
                        break;
                    }
                    case 3: {
                        mask = 107;
                        break;
                    }
                    case 4: {
                        mask = 5;
                        break;
                    }
                    case 5: {
                        mask = 100;
                        break;
                    }
                    default: {
                        mask = 104;
                        break;
                    }
                }
                // Each character is XORed with key ^ mask; applying the same XOR again would
                // restore it.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            // Inside the block the character after an entry gives the next entry's length.
            if ((offset += partLength) < dataLength) {
                partLength = data.charAt(offset);
            }
            else if (!lastBlock) {
                data = "";
                dataLength = "".length();
                partLength = '5';
                offset = -1;
                key = 117;
                lastBlock = true;
            }
            else {
                // Stops after the second block is used up.
                break;
            }
        }
        // The table is assigned only after both blocks are processed, before any constructor can
        // read it.
        strings = decoded;
    }
}
