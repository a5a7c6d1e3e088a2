package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Represents the Divider Toolbar
 */
public class DividerToolBar extends ToolBarBase {

    private static final long serialVersionUID = 1L;

    /** The main toggle button */
    JToggleButton mainToggle = null;

    /** The button at index 0 of the split pane divider */
    @Deprecated
    JButton leftDividerButton = null;

    /** The button at index 1 of the split pane divider */
    @Deprecated
    JButton rightDividerButton = null;

    private JButton actionButton = null;
    private JToggleButton dockToggle = null;
    private JToggleButton modeToggle = null;
    private JToggleButton touchModeButton = null;
    private JButton unusedButton = null;

    private static final String[] strings;

    // decodes the packed text table into strings
    static {
        String[] decoded = new String[34];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        decode: while (true) {
            int key = 122;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int flag;
                if (charCount <= 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                while (true) {
                    if (flag != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyValue = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String text = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            key = 102;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        flag = 0;
                        continue;
                    }
                    int mask = keyCopy;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] slots = target;
                        int slot = index;
                        int keyPart = mask;
                        char original = target[index];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 23;
                                break;
                            case 1:
                                salt = 20;
                                break;
                            case 2:
                                salt = 103;
                                break;
                            case 3:
                                salt = 78;
                                break;
                            case 4:
                                salt = 64;
                                break;
                            case 5:
                                salt = 88;
                                break;
                            default:
                                salt = 85;
                                break;
                        }
                        slots[slot] = (char) (original ^ (keyPart ^ salt));
                        position++;
                        if (keyCopy != 0) {
                            flag = 1;
                            break;
                        }
                        mask = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    /**
     * Create a new divider whilst delegating to the parent
     * 
     * @param ws the workspace
     * @param dockPosition the dock position
     */
    DividerToolBar(Workspace ws, int dockPosition) {
        super(ws, dockPosition);
        init();
    }

    @Override
    public final boolean init() {
        getWorkspace().execute(Command.SET_ITEM_CREATE_MODE_CLASS, null);
        try {
            buildMainToggle();
            buildActionButton();
            buildDockToggle();
            buildModeToggle();
            buildTouchModeButton();
        } catch (Exception exp) {
            Log.log.debug(Log.stackTrace(exp));
            Log.log.error(exp.getLocalizedMessage());
            return false;
        }
        return true;
    }

    private void buildMainToggle() {
        List icons = ButtonFactory.icons(strings[32], strings[16], strings[8], strings[28]);
        TooltipText tipMSCreator = TooltipText.NONE;
        TooltipText tipTouchScreen = new TooltipText(strings[11]);
        if (FeatureFlags.TOUCH_SCREEN.isEnabled()) {
            tipMSCreator = new TooltipText(strings[31]);
            tipTouchScreen = tipMSCreator;
        }
        mainToggle = ButtonFactory.createToggle(tipMSCreator, icons, getIconSize(), "",
                null, tipTouchScreen, getButtonInsets());
        if (FeatureFlags.TOUCH_SCREEN.isEnabled())
            mainToggle.setFont(touchFont);
        ItemListener IL_mainToggle = new MainItemListener(this, getSplitPane(), strings[4], mainToggle, tipMSCreator, tipTouchScreen);
        mainToggle.addItemListener(IL_mainToggle);
        this.add(mainToggle);
    }

    private void buildActionButton() {
        TooltipText tip = TooltipText.NONE;
        TooltipText helpText = new TooltipText(strings[24]);
        if (FeatureFlags.TOUCH_SCREEN.isEnabled()) {
            tip = new TooltipText(strings[18]);
            helpText = tip;
        }
        this.actionButton = ButtonFactory.createButton(tip, ButtonFactory.icons(strings[12], strings[19], strings[9]), getIconSize(), "", null, helpText, getButtonInsets());
        if (FeatureFlags.TOUCH_SCREEN.isEnabled())
            actionButton.setFont(touchFont);
        actionActionToggle actionActionToggle = new actionActionToggle(this, viewManager.getOwner(), strings[3], actionButton);
        actionButton.addActionListener(actionActionToggle);
        this.add(actionButton);
    }

    private void buildDockToggle() {
        if (FeatureFlags.TOUCH_SCREEN.isEnabled() || !FeatureFlags.view3D.isEnabled())
            // toolbar toggle button is 3d-view only
            return;
        if (dockToggle == null)
            buildDockButton();
        if (dockToggle != null)
            this.add(dockToggle);
        viewManager.setActiveView(viewManager.getActiveView());
    }

    private void buildModeToggle() {
        if (FeatureFlags.TOUCH_SCREEN.isEnabled())
            return;
        List modeIcons = ButtonFactory.icons(strings[15], strings[20], strings[30]);
        modeToggle = ButtonFactory.createToggle(TooltipText.NONE, modeIcons, getIconSize(), "", null, new TooltipText(strings[22]), getButtonInsets());
        if (shouldShowModeToggle()) {
            modeToggle.addActionListener((final ActionEvent e) -> viewManager.toggleBrowserMode());
            this.add(modeToggle);
        }
    }
    
    /**
     * Is the Touch Mode button allowed?
     */
    private boolean isTouchModeButtonAllowed() {
        if (Edition.current().equals(Distribution.DISTRIB) && !viewManager.getSession().isUnlocked())
            return FeatureFlags.anyEnabled(FeatureFlags.TOUCH_SCREEN, FeatureFlags.SMART_ONLY);
        return FeatureFlags.anyEnabled(FeatureFlags.TOUCH_SCREEN, FeatureFlags.MSCREATOR, FeatureFlags.SMART_ONLY);
    }

    private void buildTouchModeButton() {
        if (isTouchModeButtonAllowed()) {
            TooltipText touchModeTooltip = new TooltipText(strings[5]);
            List icons = ButtonFactory.icons(strings[26], strings[6], strings[17]);
            ActionListener touchModeListener = (e) -> viewManager.getSession().toggleTouchMode();
            touchModeButton = ButtonFactory.createToggle(null, icons, getIconSize(), "", null, touchModeTooltip, getButtonInsets());
            if (GraphicsSettings.snapToGrid) {
                touchModeButton.addActionListener(touchModeListener);
                add(touchModeButton);
            }
        }
    }

    public void updateTouchModeButton() {
        if (touchModeButton != null)
            touchModeButton.setSelected(getWorkspace().isTouchModeActive());
    }

    @Override
    public void removeAll() {
        super.removeAll();
        mainToggle = null;
        leftDividerButton = null;
        rightDividerButton = null;
        actionButton = null;
        dockToggle = null;
        modeToggle = null;
        touchModeButton = null;
    }

    /**
     * Should the Mode Toggle be visible on the DividerToolBar?
     * 
     * @return true if it should be visible, false if not
     */
    private boolean shouldShowModeToggle() {
        if (GraphicsSettings.showCompass && !FeatureFlags.TOUCH_SCREEN.isEnabled())
            return true;
        return false; // don't show the toggle button
    }

    /**
     * returns the modeToggle button
     * 
     * @return the modeToggle button
     */
    @Deprecated
    public JToggleButton getModeToggle() {
        return modeToggle;
    }

    /**
     * Set up the buttons on the split pane divider
     */
    public void setupDividerButtons() {
        int chk = ToolBarBase.flowState();
        // basicSplitPaneUI divider has 2 JButton to collapse left or right
        BasicSplitPaneUI spui = (BasicSplitPaneUI) getSplitPane().getUI();

        leftDividerButton = (JButton) spui.getDivider().getComponent(0);
        leftDividerButton.setVisible(true);
        leftDividerButton.setToolTipText(Messages.getString(strings[14]));
        // create a listener
        DividerListener IL_leftDivider = new DividerListener(this, viewManager.getOwner(), strings[33], leftDividerButton);
        leftDividerButton.addActionListener(IL_leftDivider);
        leftDividerButton.addMouseListener(new DividerMouseListener(this));

        rightDividerButton = (JButton) spui.getDivider().getComponent(1);
        rightDividerButton.setVisible(false);
        rightDividerButton.setToolTipText(Messages.getString(strings[13]));
        // create a listener
        ActionListener AL_rightDivider = new DividerActionListener(this, viewManager.getOwner(), strings[3], rightDividerButton);
        rightDividerButton.addActionListener(AL_rightDivider);
        rightDividerButton.addMouseListener(new DividerMouseAdapter(this));

        if (Settings2.getActive() == null) {
            chk++;
            ToolBarBase.setFlowState(chk);
        }
    }

    /**
     * Build the Dock button for the first view
     */
    public void buildDockButton() {
        dockToggle = null;
        if (CollectionUtils.isEmpty(viewManager.getViews()))
            return;
        final ScanViewPanel tid = viewManager.getView(0);
        List icons = ButtonFactory.icons(strings[10], strings[7], strings[1]);
        TooltipText tipDock = new TooltipText(getWorkspace().getRenderLevel() == Level2.VERY_LOW ? strings[29] : strings[27]);
        dockToggle = ButtonFactory.createToggle(TooltipText.NONE, icons, getIconSize(), "", null, tipDock, getButtonInsets());
        if (dockToggle == null)
            return;
        dockToggle.setSelected(tid.getDockParent() != null);
        dockToggle.addActionListener((final ActionEvent e) -> {
            final int chk = ToolBarBase.flowState();
            if (dockToggle.isSelected()) {
                tid.dock();
                dockToggle.setToolTipText(Messages.getString(strings[21]));
                if (chk != 0)
                    return;
            }
            dockToggle.setToolTipText(Messages.getString(strings[0]));
            tid.undock();
        });
    }

    /**
     * set the dock toggle
     * 
     * @param selected true if dock toggle will be "selected"
     */
    public void setDockSelected(final boolean selected) {
        if (dockToggle != null)
            dockToggle.setSelected(selected);
    }

    /**
     * Immediately toggle the Mode button, setting the tooltip correctly.
     * 
     */
    public void toggleModeButton() {
        int chk = ToolBarBase.flowMode();
        if (modeToggle != null) {
            modeToggle.setSelected(!modeToggle.isSelected());
            if (modeToggle.isSelected()) {
                modeToggle.setToolTipText(Messages.getString(strings[25]));
                switch (chk) {
                case 0:
                    return;
                }
            }
            modeToggle.setToolTipText(Messages.getString(strings[23]));
        }
    }

    /**
     * Immediately toggle the Main button, setting the tooltip correctly.
     * 
     */
    public void toggleMainButton() {
        final int chk = ToolBarBase.flowMode();
        switch (chk) {
        default:
            mainToggle.setSelected(!mainToggle.isSelected());
            final boolean selected = mainToggle.isSelected();
            if (selected) {
                this.mainToggle.setToolTipText(Messages.getString(strings[2]));
                switch (chk) {
                case 0:
                    break;
                default:
                    this.mainToggle.setToolTipText(Messages.getString(strings[11]));
                }
            } else
                this.mainToggle.setToolTipText(Messages.getString(strings[11]));
            notifyMainToggled(selected);
            return;
        }
    }

    private void notifyMainToggled(final boolean selected) {
        viewManager.setMainMode(selected);
    }

    /**
     * depending on the render level, update the dock toggle
     * 
     * @return true
     */
    @Override
    public boolean refresh() {

        // allow or refuse the dock toggle?
        boolean enableDockToggle = getWorkspace().getRenderLevel() != Level2.VERY_LOW;

        if (dockToggle != null) {
            updateToggle(dockToggle, getWorkspace().getLayoutMode(), enableDockToggle);
        }

        return true;
    }

}
