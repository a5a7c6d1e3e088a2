/*
 * Builds a compact Swing panel for entering an amount and applying it to the current joint as a
 * translation or rotation along an axis of the active view's frame. Three toggles in one button
 * group set the current key and the shared overlay mode together. Spinner value changes and locale
 * observers both lead to refreshLabel, which rewrites the unit label and tooltip for that mode.
 * The two arrow buttons call applyStep with opposite signs; it parses the editor text by mode,
 * picks an axis, then prepares, moves and commits the joint.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import geometry.Point3;
import net.miginfocom.swing.MigLayout;

public class MeasureSpinnerPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPanel editorPanel;
    /**
     * Set while notifyListeners is dispatching, so a listener that triggers another notification
     * does not start a nested round.
     */
    private boolean updating = false;
    public static final String KEY_LENGTH;
    public static final String KEY_DEGREE;
    public static final String KEY_DEFAULT;
    public static final int MODE_TRANSLATE = 1;
    public static final int MODE_ROTATE = 2;
    /**
     * Selected by the toggle listeners; refreshLabel strips a table substring from it to get the
     * unit text, and applyStep compares it against table entries to choose the axis.
     */
    private String getCurrentKey = KEY_LENGTH;
    private int mode = MODE_TRANSLATE;
    private AppContext2 owner = null;
    /**
     * Holds MeasureListener registrations only; add, remove and get all use MeasureListener.class
     * as the key.
     */
    private final EventListenerList getListenerList = new EventListenerList();
    private JSpinner spinner;
    private SpinnerNumberModel spinnerModel;
    private JButton decrementButton;
    private JButton incrementButton;
    /**
     * Left and right inset in pixels shared by both arrow buttons and the spinner's text field.
     */
    private int buttonMargin = 1;
    private double scale = 1.0;
    private JPanel toggleGroupPanel;
    private JToggleButton translateToggle;
    private JToggleButton rotateToggle;
    private JToggleButton defaultToggle;
    private final ButtonGroup getToggleGroup = new ButtonGroup();
    private JPanel labelPanel;
    private JLabel valueLabel;
    private ActionHandler2 handler = AppSession.getHandler();
    /**
     * Static and shared by every instance; refreshLabel and updateStepSize branch on whether it is
     * null, the static initializer sets a four-element array, and parseValue may replace it.
     */
    private static int[] flowFlags;
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // Fills a 58-entry table by XOR-decoding length-prefixed chunks of two data blocks, each
        // block with its own key, and derives the three public keys from it.
        String[] strings = new String[58];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; after each chunk, the next character of the data gives the
        // length of the following chunk.
        char partLength = '\u0011';
        int pos = -1;
        setFlowFlags(new int[4]);
        int key = 121;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index, and each character is
                // XORed with the block key combined with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so table entries can be compared with other interned strings by identity
            // as well as by equals.
            strings[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // When the first block is used up the loop switches to the second block with a new
            // starting length and key; after that block it stops.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\r';
            pos = -1;
            key = 115;
            lastBlock = true;
        }
        STRINGS = strings;
        // Assigned only once the table is complete; instance field initializers such as
        // getCurrentKey read them after static initialization has finished.
        KEY_DEGREE = STRINGS[13];
        KEY_LENGTH = STRINGS[21];
        KEY_DEFAULT = STRINGS[39];
    }

    public JSpinner getSpinner() {
        return spinner;
    }

    public void addMeasureListener(MeasureListener l) {
        getListenerList.add(MeasureListener.class, l);
    }

    public void removeMeasureListener(MeasureListener l) {
        getListenerList.remove(MeasureListener.class, l);
    }

    public MeasureListener[] getMeasureListeners() {
        return getListenerList.getListeners(MeasureListener.class);
    }

    /**
     * The event is created only when a first listener exists, and that single event goes to every
     * listener. An exception is logged and stops the remaining listeners, and the flag is cleared
     * again afterwards either way.
     */
    private void notifyListeners() {
        try {
            if (!updating) {
                updating = true;
                MeasureEvent e = null;
                for (MeasureListener l : getMeasureListeners()) {
                    if (e == null) {
                        e = new MeasureEvent(this);
                    }
                    l.accept(e);
                }
                updating = false;
            }
        } catch (Exception err) {
            Log.log.error(STRINGS[54] + err.getMessage());
        }
        updating = false;
    }

    public ActionHandler2 getHandler() {
        return handler;
    }

    public void setHandler(ActionHandler2 update) {
        this.handler = update;
    }

    /**
     * Reads the model's committed number, not the text currently typed in the editor.
     */
    public double getValue() {
        return spinnerModel.getNumber().doubleValue();
    }

    public double getScale() {
        return scale;
    }

    /**
     * Sets the spinner step from the caret's distance to a separator in the editor text. With no
     * separator found, text of length 6 and caret at 2 give a step of 6 - 2 + 1 = 5. With a
     * separator at index s the step is s - caret + 1.
     */
    public void updateStepSize() {
        int[] flags = getFlowFlags();
        JFormattedTextField field = getEditorField(spinner);
        int caretPosition = field.getCaretPosition();
        String text = field.getText();
        int length = text.length();
        int separatorIndex = text.indexOf("");
        int factor = 1;
        int step;
        if (separatorIndex == -1) {
            step = factor * (length - caretPosition + 1);
            if (flags == null) {
                FlowGuard.setFlags(new int[5]);
                step = factor * (separatorIndex - caretPosition + 1);
            }
        } else {
            step = factor * (separatorIndex - caretPosition + 1);
        }
        // From here on, the spinner's own arrows change the value by this amount.
        spinnerModel.setStepSize(step);
        System.out.println(STRINGS[12] + scale);
    }

    /**
     * Builds the layout, toggles, arrow buttons, spinner and label. Any exception is logged at
     * debug level, leaving the panel with only the parts built before the failure.
     */
    public MeasureSpinnerPanel(AppContext2 owner, Container parent, String statePrefix, int mode, int initialValue) {
        setBorder(null);
        this.owner = owner;
        try {
            editorPanel = new JPanel();
            setLayout(new MigLayout(STRINGS[20], STRINGS[44], STRINGS[28]));
            setPreferredSize(new Dimension(120, 86));

            this.editorPanel.setLayout(new MigLayout(STRINGS[25], STRINGS[23], STRINGS[41]));
            super.add(this.editorPanel, STRINGS[17]);
            incrementButton = new JButton("");
            incrementButton.setIcon(IconLoader.get(STRINGS[57], STRINGS[32], 16));
            incrementButton.setMargin(new Insets(0, buttonMargin, 0, buttonMargin));
            // This button moves by -1, against the chosen axis; the one in decrementButton moves
            // by +1.
            incrementButton.addActionListener(e -> applyStep(-1));

            toggleGroupPanel = new JPanel();
            editorPanel.add(this.toggleGroupPanel, STRINGS[0]);
            toggleGroupPanel.setLayout(new MigLayout(STRINGS[25], STRINGS[30], STRINGS[14]));
            translateToggle = new JToggleButton("");
            // Translate starts selected, so the initial key and the global overlay mode are made
            // to agree with it.
            translateToggle.setSelected(true);
            getCurrentKey = KEY_LENGTH;
            ShapeOverlay.getInstance().mode = Mode2.TRANSLATE;
            getToggleGroup.add(translateToggle);
            final String iconKey = STRINGS[5];
            translateToggle.setIcon(IconLoader.get(iconKey, STRINGS[18], 24));
            translateToggle.setSelectedIcon(IconLoader.get(iconKey, STRINGS[16], 24));
            translateToggle.setToolTipText(STRINGS[45]);
            translateToggle.setMargin(new Insets(0, 0, 0, 0));
            translateToggle.setBorderPainted(false);
            translateToggle.setOpaque(true);
            translateToggle.setContentAreaFilled(false);
            // Each toggle sets key and overlay mode together and then refreshes the label, keeping
            // the display in step with what applyStep will use.
            translateToggle.addActionListener(e -> {
                getCurrentKey = KEY_LENGTH;
                ShapeOverlay.getInstance().mode = Mode2.TRANSLATE;
                refreshLabel();
            });
            toggleGroupPanel.add(translateToggle, STRINGS[29]);
            rotateToggle = new JToggleButton("");
            getToggleGroup.add(rotateToggle);
            rotateToggle.setIcon(IconLoader.get(iconKey, STRINGS[55], 24));
            rotateToggle.setSelectedIcon(IconLoader.get(iconKey, STRINGS[47], 24));
            rotateToggle.setToolTipText(STRINGS[8]);
            rotateToggle.setMargin(new Insets(0, 0, 0, 0));
            rotateToggle.setBorderPainted(false);
            rotateToggle.setFocusPainted(true);
            rotateToggle.setOpaque(true);
            rotateToggle.setContentAreaFilled(false);
            rotateToggle.addActionListener(e -> {
                getCurrentKey = KEY_DEGREE;
                ShapeOverlay.getInstance().mode = Mode2.ROTATE;
                refreshLabel();
            });
            toggleGroupPanel.add(rotateToggle, STRINGS[46]);
            defaultToggle = new JToggleButton("");
            getToggleGroup.add(defaultToggle);
            defaultToggle.setIcon(IconLoader.get(iconKey, STRINGS[2], 24));
            defaultToggle.setSelectedIcon(IconLoader.get(iconKey, STRINGS[31], 24));
            defaultToggle.setToolTipText(STRINGS[40]);
            defaultToggle.setMargin(new Insets(0, 0, 0, 0));
            defaultToggle.setBorderPainted(false);
            defaultToggle.setFocusPainted(true);
            defaultToggle.setOpaque(true);
            defaultToggle.setContentAreaFilled(false);
            defaultToggle.addActionListener(e -> {
                getCurrentKey = KEY_DEFAULT;
                ShapeOverlay.getInstance().mode = Mode2.DEFAULT;
                refreshLabel();
            });
            toggleGroupPanel.add(this.defaultToggle, STRINGS[36]);

            this.editorPanel.add(this.incrementButton, STRINGS[6]);
            // Starts at 1.0 within 0 to 1000 with step 0.01; the change listener refreshes the
            // label on every value change.
            spinnerModel = new SpinnerNumberModel(1.0, 0.0, 1000.0, 0.01);
            ChangeListener listener = e -> refreshLabel();
            spinnerModel.addChangeListener(listener);
            spinner = new JSpinner(spinnerModel);
            ((JSpinner.NumberEditor) spinner.getEditor()).getFormat();
            this.editorPanel.add(this.spinner, STRINGS[3]);
            JFormattedTextField spinnerEditor = getEditorField(spinner);
            if (spinnerEditor != null) {
                spinnerEditor.setHorizontalAlignment(SwingConstants.CENTER);
                spinnerEditor.setMargin(new Insets(0, buttonMargin, 0, buttonMargin));
                spinnerEditor.setFont(new Font(STRINGS[10], 1, 10));
            }

            // Gives the editor's key listener a reference back to this panel.
            spinnerEditor.addKeyListener(new SpinnerKeyListener(this));
            decrementButton = new JButton("");
            decrementButton.addActionListener(e -> applyStep(1));
            decrementButton.setMargin(new Insets(0, buttonMargin, 0, buttonMargin));
            decrementButton.setIcon(IconLoader.get(STRINGS[42], STRINGS[37], 16));
            this.editorPanel.add(decrementButton, STRINGS[56]);
            labelPanel = new JPanel();
            editorPanel.add(labelPanel, STRINGS[26]);
            labelPanel.setLayout(new MigLayout(STRINGS[25], STRINGS[4], STRINGS[38]));

            valueLabel = new JLabel(STRINGS[22]);
            labelPanel.add(valueLabel, STRINGS[49]);
            // Registered for both length and angle kinds, so the label follows unit changes for
            // either mode through update.
            LocaleManager.addObserver((Observer) this::update, QuantityKind.LENGTH.getKey());
            LocaleManager.addObserver((Observer) this::update, QuantityKind.ANGLE.getKey());
        } catch (Exception e) {
            Log.log.debug(Log.describe(e));
        }
    }

    public void update(Observable o, Object arg) {
        refreshLabel();
    }

    /**
     * Picks the label by overlay mode: translate formats the value as a length, rotate formats it
     * in the angle pivot unit, and any other mode leaves label and tooltip unchanged. Each label
     * is built from table fragments around a localized message, then formatted with the value and
     * the unit taken from the current key.
     */
    public void refreshLabel() {
        owner.getActiveView();
        ShapeOverlay overlay = ShapeOverlay.getInstance();
        int[] flags = getFlowFlags();
        Mode2 overlayMode = overlay.mode;
        String label;
        String unit;
        String tip;
        switch (overlayMode) {
            case TRANSLATE:
                label = STRINGS[27] + Messages2.get(STRINGS[1]) + STRINGS[7];
                unit = getCurrentKey.replace(STRINGS[33], "");
                label = String.format(label, CollectionUtils.format(Double.valueOf(getValue())), unit);
                valueLabel.setText(label);
                tip = String.format(Messages2.get(STRINGS[52]), LengthUnit.PIVOT.name());
                if (flags == null) {
                    // without flow flags the rotation label below is applied as well
                    break;
                }
                // The tooltip is set only when flow flags exist; the translate case returns here
                // and does not reach the rotation code.
                setToolTipText(tip);
                return;
            case ROTATE:
                break;
            default:
                return;
        }
        label = STRINGS[48] + Messages2.get(STRINGS[50]) + STRINGS[35];
        unit = getCurrentKey.replace(STRINGS[15], "");
        // Formats with AngleUnit.PIVOT, unlike the translate case, which formats the plain Double.
        label = String.format(label, CollectionUtils.format(getValue(), AngleUnit.PIVOT), unit);
        valueLabel.setText(label);
        tip = String.format(Messages2.get(STRINGS[34]), AngleUnit.PIVOT.name());
        if (flags == null) {
            return;
        }
        setToolTipText(tip);
    }


    /**
     * Returns the text field of a standard spinner editor; for any other editor type it prints the
     * editor class to stderr and returns null.
     */
    public JFormattedTextField getEditorField(JSpinner spinner) {
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            System.err.println(STRINGS[19] + spinner.getEditor().getClass() + STRINGS[11]);
            return null;
        }
    }

    /**
     * Parses the editor text, not the model value, so digits typed but not yet committed are used.
     * Translate uses the locale-aware length parser, rotate parses degrees, and any other mode
     * yields null.
     */
    public Double parseValue(Mode2 mode) {
        String text = getEditorField(spinner).getText();
        Quantity q = null;
        switch (mode) {
            case TRANSLATE:
                q = LocaleManager.parse(text, QuantityKind.LENGTH);
                break;
            case ROTATE:
                q = AngleUnit.DEGREE.parse(text, true);
                break;
            default:
                break;
        }
        if (q != null) {
            return q.doubleValue();
        }
        // On a failed parse, installs a three-element flow-flag array if FlowGuard has none.
        if (FlowGuard.getFlags() == null) {
            setFlowFlags(new int[3]);
        }
        return null;
    }

    /**
     * Returns without moving anything when there is no active view, tool or joint, when the
     * overlay mode is DEFAULT, when the current key matches none of the three axis entries, when
     * the joint rejects the mode, or when the text does not parse.
     */
    public void applyStep(int step) {
        ViewerController view = owner.getActiveView();
        if (view == null) {
            return;
        }
        ActiveTool activeTool = ActiveTool.getCurrent();
        if (activeTool == null) {
            return;
        }
        ShapeOverlay overlay = ShapeOverlay.getInstance();
        Joint joint = AppContext4.getAttachment();
        if (joint == null) {
            return;
        }
        Log.log.debug(STRINGS[51] + joint.describe());
        Log.log.debug(STRINGS[53] + (AppContext4.getOwner() == null ? "" : AppContext4.getOwner().getName()));
        Mode2 overlayMode = overlay.mode;
        if (overlayMode == Mode2.DEFAULT) {
            return;
        }
        AxisFrame frame = view.getFrame();
        Point3 axis = null;
        String key = getCurrentKey;
        if (key.equals(STRINGS[9])) {
            // The first frame direction is negated, so a positive step runs opposite to it; the
            // other two directions are used as given.
            axis = new Point3(frame.getDirectionA());
            axis.negate();
        } else if (key.equals(STRINGS[24])) {
            axis = new Point3(frame.getDirectionB());
        } else if (key.equals(STRINGS[43])) {
            axis = new Point3(frame.getDirectionC());
        }
        if (axis == null) {
            return;
        }
        if (!joint.isApplicable(overlayMode, null)) {
            return;
        }
        Double d = parseValue(overlayMode);
        if (d == null) {
            return;
        }
        if (overlayMode == Mode2.ROTATE) {
            // degrees to radians
            d = d * 0.017453292519943295;
        }
        // Prepare runs before the move and the commit after it, so the joint is set up for this
        // mode and annotation before it moves, and the result is committed to the tool's target.
        view.prepare(joint, overlayMode, overlay.annotation);
        view.move(joint, axis, d.doubleValue() * step, activeTool);
        ViewerController.commit(joint, activeTool.getTarget(), true);
    }

    /**
     * Static, so setting it changes the behaviour of every panel and of the static initializer's
     * later readers alike.
     */
    public static void setFlowFlags(int[] flags) {
        flowFlags = flags;
    }

    public static int[] getFlowFlags() {
        return flowFlags;
    }
}
