package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioButtonPanel extends ToolBarBase {

    private static final long serialVersionUID = 1L;

    protected boolean readOnly = false;

    public boolean isReadOnly() {
        return readOnly;
    }

    @Nullable2
    private ButtonGroup buttonGroup = null;
    private JRadioButton defaultButton = null;

    @Deprecated
    private List<JRadioButton> buttons = new ArrayList<>();

    @Deprecated
    private List<String> labels = new ArrayList<>();

    @Deprecated
    private List<Integer> codes = new ArrayList<>();

    @Deprecated
    private List<String> tags = new ArrayList<>();

    // the value currently selected
    public String selectedValue = strings[15];

    RadioButtonPanel(Workspace5 app, int width) {
        super(app, width);
        this.readOnly = getWorkspace().isReadOnlyMode();
        initialize();
        setLayout(new ToolBarLayout(0));
    }

    @Override
    public final boolean initialize() {
        if (readOnly) {
            buttonGroup = new ButtonGroup();
        }

        getWorkspace().execute(Command.SET_ITEM_CREATE_MODE_CLASS, null);

        // read-only objects use the fixed buttons
        try {
            if (isReadOnly()) {
                Log.log.info(strings[20]);
                createAllButtons();
            } else {
                // read/write objects use the option list
                loadButtons();
            }
        } catch (Exception e) {
            Log.log.error(strings[10]);
            Log.log.error(e.getLocalizedMessage());
        }
        return true;
    }

    @Deprecated
    private void loadButtons() {

        // read the option list
        List<String> options = (List<String>) app.getSettings().getValue(strings[32]);

        // create the buttons
        for (String opt : options) {

            // split the line into its fields
            String[] tokens = opt.split("");

            // if invalid line, skip
            if (tokens == null || tokens.length < 4)
                continue;

            String label = tokens[0].trim();

            String access = tokens[1].trim(); // action command of the button
            String menuDisplay = tokens[2].trim(); // base name of the button images
            Messages tooltip = new Messages(null, tokens[3].trim());

            // optional mode code; a line with an unparsable code is skipped
            int code = -1;
            if (tokens.length >= 5)
                try {
                    code = Integer.parseInt(tokens[4].trim());
                } catch (Exception e) {
                    continue;
                }

            // optional canvas tag
            String tag = "";
            if (tokens.length >= 6)
                tag = tokens[5].trim();

            // create message for button icon
            List<Messages> buttonImageNames = ButtonFactory.messageList(menuDisplay,
                    menuDisplay + strings[17],
                    menuDisplay + strings[14]);

            // create the button
            JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT,
                    buttonImageNames, getButtonStyle(), access, null,
                    tooltip, isVisibleAllowed());

            // initialize with listener
            button.addActionListener(app);

            // select the default entry initially
            button.setSelected(access.equals(strings[15]));

            // keep reference to the button
            buttons.add(button);

            // and the label
            labels.add(label);

            // and the code
            codes.add(code);

            // and the tag
            tags.add(tag);

            // the RF tag button is only offered when its feature is enabled
            if (code != 3425 || FeatureFlags.RFTAG.isEnabled()) {
                add(button);
            }
        }

    }

    @Override
    public void removeAll() {
        buttonGroup = new ButtonGroup();
        super.removeAll();
    }

    private void createAllButtons() {

        // default button, selected initially
        createDefaultButton();
        selectDefault();

        addFirstOption();

        addSecondOption();
        addThirdOption();
        addFourthOption();

        addFifthOption();
        addSixthOption();
        addSeventhOption();
        addEighthOption();

        addNinthOption();

        addTenthOption();
        addEleventhOption();
        addTwelfthOption();
        addThirteenthOption();
        addFourteenthOption();
        addFifteenthOption();
        addSixteenthOption();
        addSeventeenthOption();
        addEighteenthOption();

    }

    public void createDefaultButton() {
        defaultButton = addButton(strings[12], strings[15], 0);
    }

    public void addFirstOption() {

        if (!readOnly) {
            addButton(strings[26], strings[3], 3202);
        }
    }

    public void addSecondOption() {
        if (!readOnly) {
            addButton(strings[43], strings[6], 3204);
        }
    }

    public void addThirdOption() {
        if (!readOnly) {
            addButton(strings[44], strings[61], 3203);
        }
    }

    public void addFourthOption() {
        addButton(strings[39], strings[50], 3201);
    }

    public void addFifthOption() {
        addButton(strings[1], strings[55], 3105, strings[51]);
    }

    public void addSixthOption() {
        if (!readOnly) {
            addButton(strings[16], strings[25], 3105);
        }
    }

    public void addSeventhOption() {
        if (!readOnly) {
            addButton(strings[52], strings[24], 3105, strings[18]);
        }
    }

    public void addEighthOption() {
        if (!readOnly) {
            addButton(strings[28], strings[11], 3105, strings[7]);
        }
    }

    public void addNinthOption() {
        if (!readOnly) {
            addButton(strings[31], strings[27], 3306);
        }
    }

    public void addTenthOption() {
        if (!readOnly) {
            if (FeatureFlags.VolumeObjectCreation.isEnabled())
                addButton(strings[47], strings[8], 3430, strings[30]);
        }
    }

    public void addEleventhOption() {
        if (!readOnly) {
            addButton(strings[58], strings[46], 3430, strings[13]);
        }
    }

    public void addTwelfthOption() {
        if (!readOnly) {
            addButton(strings[40], strings[38], 3430, strings[33]);
        }
    }

    public void addThirteenthOption() {
        if (!readOnly) {
            if (FeatureFlags.VolumeObjectCreation.isEnabled()) {
                addButton(strings[36], strings[37], 3408);
            }
        }
    }

    public void addFourteenthOption() {
        if (!readOnly) {
            addButton(strings[2], strings[57], 3424, strings[53]);
        }
    }

    public void addFifteenthOption() {
        if (!readOnly) {
            if (FeatureFlags.RFTAG.isEnabled()) {
                addButton(strings[59], strings[9], 3425, strings[54]);
            }
        }
    }

    public void addSixteenthOption() {
        addButton(strings[0], strings[48], 1005);
    }

    public void addSeventeenthOption() {
        if (!readOnly) {
            if (getWorkspace().isExtendedMode()) {
                addButton(strings[60], strings[21], 3408, strings[45]);
            }
        }
    }

    public void addEighteenthOption() {
        if (getWorkspace().isExtendedMode()) {
            addButton(strings[42], strings[19], 1002);
        }
    }

    public void selectDefault() { defaultButton.setSelected(true); }

    // create a button with image based on provided name and action command
    @NonNull
    public JRadioButton addButton(@NonNull String name,
                                  @NonNull String actionCommand,
                                  int keyCode) {
        return addButton(name, actionCommand, keyCode, null);
    }

    @NonNull
    public JRadioButton addButton(@NonNull String name,
                                  @NonNull String actionCommand,
                                  int keyCode, @Nullable2 String optCanvasTag) {

        // define the tooltip
        Messages tooltip = new Messages(strings[34] + actionCommand);

        // create messages for button images
        List<Messages> buttonImageNames = ButtonFactory.messageList(name,
                name + strings[22],
                name + strings[29]);

        // create the button
        JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT,
                buttonImageNames,
                getButtonStyle(), actionCommand, null, tooltip, isVisibleAllowed());

        // add the listener
        button.addActionListener(e -> {
            Column c = getWorkspace().getSelectedColumn();
            int criterion = (c != null ? c.getCriterion() : -1);
            canSelect(criterion, keyCode, optCanvasTag);
        });

        // put the button in the button group
        buttonGroup.add(button);

        // add the button
        add(button);
        return button;
    }

    @Override
    public boolean updateVisibility() {

        if (readOnly) {
            refreshToolBar();
            return true;
        }

        for (JRadioButton button : buttons) {
            String actionCommand = button.getActionCommand();

            // some buttons are only shown when their feature is enabled
            boolean visible = true;
            if (actionCommand.startsWith(strings[35])) {
                visible = FeatureFlags.CloudSegmentation.isEnabled();
            }

            // volume creation buttons depend on the volume feature
            if (actionCommand.startsWith(strings[41])) {
                visible = FeatureFlags.VolumeObjectCreation.isEnabled();
            }
            if (actionCommand.startsWith(strings[4])) {
                visible = FeatureFlags.VolumeObjectCreation.isEnabled();
            }
            if (actionCommand.startsWith(strings[5])) {
                visible = FeatureFlags.VolumeObjectCreation.isEnabled();
            }

            if (actionCommand.startsWith(strings[49])) {
                visible = getWorkspace().isExtendedMode();
            }

            if (actionCommand.startsWith(strings[56])) {
                visible = getWorkspace().isExtendedMode();
            }

            button.setVisible(visible);
            button.setEnabled(visible);
        }
        return true;
    }

    /**
     * Selects the button for the given value and updates the radio buttons
     * accordingly.
     */
    @Deprecated
    public void setSelectedValue(String val) {

        // identify criterion of the currently selected object
        Column cur = getWorkspace().getSelectedColumn();
        int curCriterion = (cur != null ? cur.getCriterion() : -1);

        // find button for given value
        for (int idx = 0; idx < buttons.size(); idx++) {
            JRadioButton button = buttons.get(idx);
            if (val.equals(button.getActionCommand())) {

                // verify selected button is consistent with criterion of
                // currently selected object
                boolean isConsistent = applyButtonState(curCriterion, idx,
                        button);

                // if not consistent, fall back to another value
                if (!isConsistent)
                    val = strings[23];
            }
        }

        // update the buttons visibility
        updateButtons(val);

        // update the selected value (if not the default one)
        if (val != null && !val.equals(strings[15]))
            selectedValue = val;
    }

    @Deprecated
    public boolean applyButtonState(int criterion, int i, JRadioButton button) {

        // select the button
        button.setSelected(true);

        // get the code
        int requestedCode = codes.get(i);

        // get the tag
        String requestedTag = tags.get(i);

        // try to select using the code
        boolean isConsistent = canSelect(criterion, requestedCode, requestedTag);

        return isConsistent;
    }

    public boolean canSelect(int criterion, int code, String canvasTag) {

        // a positive code equal to the current criterion is not selectable
        if (code > 0 && code == criterion)
            return false;

        // let the workspace decide whether the mode can be applied
        boolean isConsistent = getWorkspace().applyCreateMode(code, canvasTag);

        return isConsistent;
    }

    // update which buttons is enabled and which is selected
    public void updateButtons(String val) {

        // read-only mode only re-selects the default button
        if (readOnly) {
            if (strings[15].equals(val))
                selectDefault();
            return;
        }

        // a scaling overlay in translate or rotate mode restricts the
        // selectable options
        ShapeOverlay so = ShapeOverlay.getInstance();
        boolean inScale = AppContext4.getActiveScale() != null;
        boolean inTranslate = false;
        boolean inRotate = false;
        if (so != null) {
            switch (getTransformTypeMap()[so.mode.ordinal()]) {
                case 1:
                    inTranslate = inScale;
                    break;
                case 2:
                    inRotate = inScale;
                    break;
                case 3:
                    break;
            }
        }

        if (val == null)
            return;
        boolean isAll = val.equals(strings[15]);

        // all buttons are enabled only for the default value when nothing
        // restricts the selection
        boolean inAll = !getWorkspace().isEditLocked()
                && !inTranslate && !inRotate && isAll;

        // set each button's state
        for (JRadioButton button : buttons) {
            button.setSelected(button.getActionCommand().equals(val));
            if (button.getActionCommand().equals(strings[15])) {
                button.setEnabled(true);
                continue;
            }
            button.setEnabled(inAll || button.getActionCommand().equals(val));
        }
    }

    @Deprecated
    public void resetSelection() {

        for (JRadioButton button : buttons) {

            if (button.getActionCommand().equals(strings[15])) {
                button.setSelected(true);
                continue;
            }

            button.setSelected(false);
            button.setEnabled(true);
        }
    }

    static int[] getTransformTypeMap() {
        int[] transformTypeMap = RadioButtonPanel.transformTypeMap;
        if (transformTypeMap != null)
            return transformTypeMap;
        var tempField = new int[Mode2.values().length];
        try {
            tempField[Mode2.DEFAULT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            tempField[Mode2.ROTATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            tempField[Mode2.TRANSLATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        RadioButtonPanel.transformTypeMap = tempField;
        return tempField;
    }

    private static volatile int[] transformTypeMap;

    private static final String[] strings;

    static {
        String[] stringTable = new String[62];
        int offset = 0;
        String encoded = "";
        int length = "".length();
        char delimiter = '\t';
        int index = -1;
        int secondMask = 42;
        int tag = -1;
        while (true) {
            index++;
            char[] fragment = encoded.substring(index, index + delimiter).toCharArray();
            int mask = 0;
            do {
                int keyFragment;
                switch (mask % 7) {
                    case 0:
                        keyFragment = 12;
                        break;
                    case 1:
                        keyFragment = 9;
                        break;
                    case 2:
                        keyFragment = 109;
                        break;
                    case 3:
                        keyFragment = 55;
                        break;
                    case 4:
                        keyFragment = 93;
                        break;
                    case 5:
                        keyFragment = 25;
                        break;
                    default:
                        keyFragment = 83;
                        break;
                }
                fragment[mask] = (char) (fragment[mask] ^ (secondMask ^ keyFragment));
                mask++;
            } while (mask < fragment.length);
            String section = new String(fragment).intern();
            stringTable[offset++] = section;
            index += delimiter;
            if (index < length) {
                delimiter = encoded.charAt(index);
                continue;
            }
            if (tag == 0) {
                break;
            }
            // the second part of the table uses another key
            encoded = "";
            length = "".length();
            delimiter = '\u0004';
            index = -1;
            secondMask = 125;
            tag = 0;
        }
        strings = stringTable;
    }

}
