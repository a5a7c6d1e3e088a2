/*
 * Shows a text filter field with an advanced toggle, a reset button and a hidden panel of option
 * checkboxes, and turns committed text into filter events for registered listeners. A static
 * initializer builds a shared string table that supplies option keys, layout constraints, message
 * ids and icon names. Option strings are parsed into property maps, and each map later stores its
 * own checkbox. On commit, fireFilterChanged links one text condition per checked option into an
 * OR chain and sends it to every listener, while reset sends a clear event and restores the idle
 * look. Escape is bound only while the field holds edited text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

/**
 * Panel displaying a generic filter function.
 *
 */
public class SearchFilterPanel extends JPanel {

    /**
     * Plain size-11 font for the idle field, with its family from table entry 38; reset puts it
     * back after a commit has switched the field to bold.
     */
    private static final Font inputFont;

    //options property keys
    private static final String optionKey;
    /**
     * Filled from string table entries at the end of the static initializer.
     */
    private static final String valueKey;
    private static final String tooltipKey;
    private static final String labelKey;
    private static final String defaultKey;
    private static final String hintKey;

    /**
     * Shared static array whose nullness decides whether the first bound check runs in
     * addFilterListener, parseOptions and addOptionBoxes; the static block sets it to a
     * three-element array, and setLockState stores the caller's array reference itself.
     */
    private static int[] lockState;
    /**
     * Table of 41 entries filled once by the static block; the keys, constraints and resource
     * names below are indexes into it.
     */
    private static final String[] strings;

    /**
     * Table registered through setTable, kept so that finish can unregister it.
     */
    private FilterListener table;

    static {
        String[] decoded = new String[41];
        int count = 0;
        setLockState(new int[3]);
        //decode the string table from two encoded sources, each a run of length-prefixed chunks
        String source = "";
        int length = source.length();
        int chunkLength = 8;
        int pos = -1;
        int key = 62;
        boolean secondSource = false;
        // Because pos starts at -1, the first pass reads from index 0. After each chunk, pos lands
        // on a length character, and the pos++ at the top of the loop steps past it.
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through seven constants by position within the chunk, restarting
                // at k = 0 for every chunk.
                switch (k % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                // Worked example: at k = 1 with key 62, the mask is 59, so each character is XORed
                // with 62 ^ 59 = 5.
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            // While text remains, the character at the new pos gives the length of the next chunk.
            if ((pos += chunkLength) < length) {
                chunkLength = source.charAt(pos);
                continue;
            }
            // When the first source is used up, decoding switches once to a second source with key
            // 47 and a first chunk of 6; running out of that source ends the loop.
            if (secondSource) {
                break;
            }
            secondSource = true;
            source = "";
            length = source.length();
            chunkLength = 6;
            pos = -1;
            key = 47;
        }
        strings = decoded;
        labelKey = strings[27];
        defaultKey = strings[31];
        valueKey = strings[35];
        hintKey = strings[22];
        optionKey = strings[1];
        tooltipKey = strings[29];
        // Style 0 is Font.PLAIN.
        inputFont = new Font(strings[38], 0, 11);
    }

    public static void setLockState(final int[] state) {
        lockState = state;
    }

    public static int[] getLockState() {
        return lockState;
    }

    //implementation

    AppContext2 controller;
    /**
     * Holds either defaultText as a placeholder or the user's text; comparing against defaultText
     * is how the panel decides whether a filter is present.
     */
    JTextField textField;
    //control variables
    String defaultText = Messages.get(strings[16], new Object[0]);
    Color customColor = null;
    private Color idleColor = Color.GRAY;
    private Color activeColor = Color.BLUE;
    /**
     * True from the first commit until reset; it makes the style change, Escape binding and
     * reset-button enabling happen once per edit session.
     */
    private boolean edited = false;
    /**
     * One map per parsed option; addOptionBoxes later adds its checkbox to the map.
     */
    private ArrayList<PropertyMap> options = null;
    //panel components
    private JButton resetButton;
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Null or empty means every option starts checked.
     */
    private String[] selectedValues = null;

    //events
    ActionListener enterAction = (ActionEvent actionEvent) -> {
        //reset default text (if necessary) and update after ESCAPE pressed
        if (!textField.getText().equals(defaultText)) {
            // Runs only when the field holds user text. The reset clears the filter, and the text
            // is then set back to the placeholder. The controller refresh below runs in either
            // case.
            reset();
            textField.setText(defaultText);
        }
        if (controller != null)
            controller.refresh();
    };

    /**
     * Scans the registered listeners by identity and appends l only when it is not already among
     * them, so registering the same listener twice leaves a single entry.
     */
    public void addFilterListener(final FilterListener l) {
        int[] state = getLockState();
        FilterListener[] tmp = listeners.getListeners(FilterListener.class);
        int i = 0;
        //without lock state the first bounds check is skipped
        boolean checkBounds = state != null;
        while (true) {
            if (checkBounds && i >= tmp.length) {
                this.listeners.add(FilterListener.class, l);
                return;
            }
            if (tmp[i] == l) {
                return;
            }
            i++;
            checkBounds = true;
        }
    }

    public void removeFilterListener(FilterListener l) {
        listeners.remove(FilterListener.class, l);
    }

    public FilterListener[] getFilterListeners() {
        return listeners.getListeners(FilterListener.class);
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes Escape trigger enterAction anywhere in the window, not just in
     * the text field.
     */
    private void registerEscapeKey() {
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        registerKeyboardAction(enterAction, stroke, WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * reset calls this even when nothing was registered.
     */
    private void unregisterEscapeKey() {
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        unregisterKeyboardAction(stroke);
    }

    /**
     * A null selection leaves every option box checked.
     */
    public SearchFilterPanel(final AppContext2 controller, final String[] optionList) {
        this(controller, optionList, null);
    }

    public SearchFilterPanel(final AppContext2 controller, final String[] theOptions, String[] selValues) {
        super();
        int[] lockState = getLockState();
        this.controller = controller;
        // options and selectedValues must be set before layoutComponents, because addOptionBoxes
        // reads both.
        options = parseOptions(theOptions);
        selectedValues = selValues;
        layoutComponents();
        // Seeds Settings2 state only when the shared lock state is null.
        if (lockState == null) Settings2.setState(new int[4]);
    }

    /**
     * Each option string is split into parts, and each part is split into a key/value pair. Parts
     * that do not yield exactly two pieces are dropped without notice, and each option's map is
     * added to the result after all its parts are read.
     */
    private static ArrayList<PropertyMap> parseOptions(final String[] options) {
        ArrayList<PropertyMap> result = new ArrayList<>();
        int[] state = getLockState();
        int i = 0;
        //without lock state the first bounds checks are skipped
        boolean checkOptions = state != null;
        while (true) {
            if (checkOptions && i >= options.length) {
                return result;
            }
            String[] optionParts = options[i].trim().split("");
            PropertyMap option = new PropertyMap();
            int indx = 0;
            boolean checkParts = state != null;
            while (true) {
                if (checkParts && indx >= optionParts.length) {
                    result.add(option);
                    break;
                }
                String[] optionValuePairs = optionParts[indx].trim().split("");
                if (optionValuePairs.length == 2) {
                    String keyPart = optionValuePairs[0].trim();
                    String valuePart = optionValuePairs[1].trim();
                    int kind;
                    // The key is compared against table entries 5, 2, 23 and 26; any other key
                    // becomes kind 4, which only logs a warning.
                    if (keyPart.equals(strings[5])) kind = 0;
                    else if (keyPart.equals(strings[2])) kind = 1;
                    else if (keyPart.equals(strings[23])) kind = 2;
                    else if (keyPart.equals(strings[26])) kind = 3;
                    else kind = 4;
                    //without lock state each case falls through to the next
                    switch (kind) {
                        case 0:
                            // The message id is prefix entry 12 plus the value; the check below
                            // may fall back to the raw value as the label.
                            String labelId = strings[12] + valuePart;
                            String optionLabel = Messages.get(labelId, new Object[0]);
                            if (optionLabel.startsWith("")) optionLabel = valuePart;
                            option.put(strings[1], (Object) optionLabel);
                            if (state != null) break;
                        case 1:
                            option.put(strings[35], (Object) valuePart);
                            if (state != null) break;
                        case 2:
                            option.put(strings[29], TextCondition.containsMode(valuePart));
                            if (state != null) break;
                        case 3:
                            option.put(strings[27], TextCondition.exactMode(valuePart));
                            if (state != null) break;
                        default:
                            // The unknown key is passed as the log argument.
                            Log.log.warn(strings[7], keyPart);
                    }
                }
                indx++;
                checkParts = true;
            }
            i++;
            checkOptions = true;
        }
    }

    //ui layout
    private void layoutComponents() {
        // The outer panel holds the filter row here, and addOptionBoxes later adds the options
        // panel below it in the same layout.
        setLayout(new MigLayout(strings[11], strings[39], strings[37]));
        //filter line
        JPanel filterPanel = new JPanel();
        add(filterPanel, strings[3]);
        filterPanel.setLayout(new MigLayout(strings[14], strings[25], strings[34]));
        // Components go into the filter row in this order: text field, advanced toggle, reset
        // button.
        addTextField(filterPanel);
        addOptionBoxes(filterPanel);
        //other action buttons
        addResetButton(filterPanel);
    }

    private void addTextField(final JPanel filterPanel) {
        //text input
        textField = new JTextField();
        textField.setFont(inputFont);
        textField.setText(defaultText);
        textField.setForeground(idleColor);
        filterPanel.add(textField, strings[30]);
        textField.setColumns(10);
        // Both handlers receive this panel so they can call back into it.
        textField.addFocusListener(createFocusHandler());
        textField.addKeyListener(new TextKeyListener(this));
    }

    private FocusAdapter createFocusHandler() {
        return new FocusHandler(this);
    }

    private void addResetButton(final JPanel filterPanel) {
        //reset button
        resetButton = new JButton();
        resetButton.setFocusPainted(false);
        resetButton.setIcon(IconLoader.load(strings[22], strings[17], 12));
        // Stays disabled until the first commit of an edit session.
        resetButton.setEnabled(false);
        // Calls reset, then repeats the placeholder and idle colour steps.
        resetButton.addActionListener((ActionEvent actionEvent) -> {
            reset();
            textField.setText(defaultText);
            textField.setForeground(idleColor); //revert back to inactive color
        });
        filterPanel.add(resetButton, strings[6]);
    }

    /**
     * Builds one checkbox per option inside an options panel that starts hidden, plus a toggle in
     * the filter row that shows or hides it.
     */
    private void addOptionBoxes(final JPanel filterPanel) {
        //checkboxes panel
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(null);
        int[] state = getLockState();
        optionsPanel.setVisible(false);
        optionsPanel.setLayout(new MigLayout("", strings[21], strings[18]));
        add(optionsPanel, strings[40]);
        //add options
        JCheckBox boxes[] = new JCheckBox[options.size()];
        int index = 0;
        Iterator<PropertyMap> iterator = options.iterator();
        //without lock state the first check for a next option is skipped
        boolean checkNext = state != null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                break;
            }
            PropertyMap option = iterator.next();
            String label = (String) option.get(strings[8]);
            String optionValue = (String) option.get(strings[10]);
            boxes[index] = new JCheckBox(label);
            // Storing the box in the option map is how fireFilterChanged later learns whether the
            // option is checked.
            option.put(strings[0], boxes[index]);
            // Changing a box re-commits the current text, so the filter updates at once; nothing
            // happens while the field shows the placeholder.
            boxes[index].addActionListener((ActionEvent e) -> {
                onTextCommitted();
            });
            boxes[index].setSelected(isOptionSelected(optionValue));
            // The constraint includes the box's index between two table entries, so each box gets
            // its own constraint string.
            optionsPanel.add(boxes[index], strings[24] + index + strings[4]);
            index++;
            checkNext = true;
        }
        //advanced toggle
        JToggleButton advancedButton = new JToggleButton();
        advancedButton.setFocusPainted(false);
        advancedButton.setIcon(IconLoader.load(strings[33], strings[28], 12));
        advancedButton.setRolloverIcon(IconLoader.load(strings[22], strings[32], 12));
        advancedButton.setSelectedIcon(IconLoader.load(strings[22], strings[36], 12));
        advancedButton.addActionListener((ActionEvent actionEvent) -> {
            // The panel's visibility follows the toggle's selected state.
            optionsPanel.setVisible(advancedButton.isSelected());
        });
        filterPanel.add(advancedButton, strings[9]);
    }

    //an option is selected if no selection was given or the selection lists its value
    private boolean isOptionSelected(final String text) {
        // Example: with selectedValues {"a"}, the value "a" gives true and "b" gives false.
        if (CollectionUtils.isEmpty(selectedValues)) {
            return true;
        } else if (Arrays.asList(selectedValues).indexOf(text) == -1) {
            return false;
        }
        return true;
    }

    //apply the current text as filter
    final void onTextCommitted() {
        //apply condition
        if (!textField.getText().equals(defaultText)) {
            fireFilterChanged(textField.getText().trim());
            if (!edited) {
                textField.setForeground(activeColor);
                // Bold size-11 font with its family from table entry 38.
                textField.setFont(new Font(strings[13], Font.BOLD, 11));
                edited = true;
                //update ui
                registerEscapeKey();
                resetButton.setEnabled(true);
            }
            //update
            if (controller != null)
                controller.notifyChanged((Object) null);
        }
    }

    //on reset: clear filter
    public void reset() {
        // Listeners are told first; the UI is restored afterwards.
        fireFilterCleared();
        edited = false;
        //update ui
        textField.setText(defaultText);
        unregisterEscapeKey();
        int[] state = getLockState();
        resetButton.setEnabled(false);
        textField.setForeground(idleColor);
        textField.setFont(inputFont);
        // Resets the cursor on both the controller's window, when there is one, and this panel.
        Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        if (controller != null) {
            if (controller.getWindow() != null)
                controller.getWindow().setCursor(cursor);
        }
        setCursor(cursor);
        // Seeds the shared lock state only when the Settings2 state is null.
        if (Settings2.getState() == null) setLockState(new int[5]);
    }

    /**
     * Event dispatchers.
     *
     * @param value Filter text value.
     */
    private void fireFilterChanged(final String value) {
        int[] lockState = getLockState();
        //notify listeners of new selection
        ConditionGroup group = null;
        //if there is a filter text, create condition group from the selected options
        ConditionGroup next = null;
        // Blank text leaves group null, and listeners still receive an event carrying that null
        // group.
        if (!CollectionUtils.isEmpty(value)) {
            //create group with union of selected options
            for (PropertyMap option : options) {
                String field = (String) option.get(strings[35]);
                MatchMode matchMode = (MatchMode) option.get(strings[19]);
                MatchOption matchOption = (MatchOption) option.get(strings[20]);
                JCheckBox optionBox = (JCheckBox) option.get(strings[31]);
                // Only options whose stored checkbox is checked contribute. Example: with A and C
                // checked, A heads the chain and C is added to it with L_OR.
                if ((optionBox != null) && optionBox.isSelected()) {
                    TextCondition condition = new TextCondition(field, matchMode, value, matchOption);
                    ConditionGroup curr = new ConditionGroup(condition);
                    if (group == null) {
                        group = curr;
                        next = group;
                        // With the lock state set, the first match only starts the chain.
                        if (lockState != null) continue;
                    }
                    next.add(curr, Connective.L_OR);
                    next = curr;
                }
            }
        }
        //notify change
        FilterEvent filterEvent = null;
        // A single event is built lazily and shared by all listeners; none is built when there are
        // no listeners.
        for (final FilterListener l : getFilterListeners()) {
            if (filterEvent == null) {
                PropertyMap content = new PropertyMap();
                content.put(strings[15], group);
                filterEvent = new FilterEvent(content);
            }
            l.filterChanged(filterEvent);
        }
    }

    private void fireFilterCleared() {
        FilterEvent filterEvent = null;
        for (final FilterListener l : getFilterListeners()) {
            // All listeners receive the same event, which carries null content.
            if (filterEvent == null) filterEvent = new FilterEvent(null);
            l.filterCleared(filterEvent);
        }
    }

    public void enableEditing() {
        textField.setEditable(true);
    }

    public void disableEditing() {
        textField.setEditable(false);
    }

    /** Tells the listener of this panel's filters. */
    public void register(FilterListener listener) {
        addFilterListener(listener);
    }

    /** Filters the table with this panel's filters. */
    public void setTable(TreeTable table) {
        this.table = table;
        addFilterListener(table);
    }

    /** Ends the panel's work: its table is no longer filtered. */
    public void finish() {
        // A second call does nothing, because the field has already been cleared.
        if (table != null) {
            removeFilterListener(table);
            table = null;
        }
    }

    /** Filters the content's tree with this panel's filters. */
    public void setTarget(ContentComponent target) {
        // Registers the target's tree, not the target itself.
        addFilterListener(target.getTree());
    }
}
