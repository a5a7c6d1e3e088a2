/*
 * Builds and runs a modal, tabbed settings dialog over a Workspace and its AppSession. The
 * constructor creates a button bar and five tabs, then loads the session values into the fields,
 * and only after that marks itself initialized so that updateApplyState starts working. Edits from
 * listeners, key listeners and project events set dirty and the change flags, and updateApplyState
 * validates the directory fields and enables the OK button only when something changed and nothing
 * failed. OK runs finishClose(true), which runs the registered validators, writes the fields back
 * in saveSettings and re-registers the shared cache with the external store; Cancel and Escape go
 * through onCancel, which asks before discarding. The string table, the theme list and the
 * selected-tab index are static, so every instance shares them.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Implements ProjectListener so that onDataChanged can mark the dialog dirty while it is
 * subscribed to the host event bus, from setVisible(true) until it is hidden or disposed;
 * KeyHandler is satisfied by handleKey.
 */
public class SettingsDialog extends JDialog implements ProjectListener, KeyHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Shared with the root pane's Escape binding in the constructor, so Escape passes through the
     * same dirty check as the Cancel button.
     */
    ActionListener escapeAction = event -> onCancel();

    /**
     * Supplies the settings, event bus, view mode and root component; the constructor rejects null
     * with requireNonNull.
     */
    @NonNull
    private final Workspace host;

    /**
     * Taken from host.getSettings() once in the constructor; every refresh reads from it and
     * saveSettings writes to it.
     */
    @NonNull
    private final AppSession settings;

    /**
     * Stays false until the constructor has built all tabs and loaded the fields, so
     * updateApplyState and the language combo listener do nothing during construction;
     * refreshFields calls updateApplyState at that stage and it returns at once.
     */
    private boolean initialized = false;

    @Deprecated
    boolean updatingUi = false;

    /**
     * Each flag records that the user picked or typed a new value for that directory;
     * updateApplyState lets a failed validation of the cache, shared cache or data field block the
     * OK button only when its flag is set.
     */
    boolean cacheDirChanged    = false;
    boolean sharedDirChanged   = false;
    boolean dataDirChanged     = false;

    /**
     * Holds the OK button returned by createButtonBar; it is disabled whenever dirty is false or a
     * validation has failed.
     */
    private JButton applyButton;
    /**
     * True once anything was edited; cleared on reload and after finishClose, and checked by
     * onCancel to decide whether to ask before closing.
     */
    boolean dirty = false;


    /**
     * Static, so selectThemeMatch works on the list of the most recently built dialog; it stays
     * null until createInterfaceTab runs.
     */
    protected
    static
    JList<?>
    themeList = null;


    /**
     * Index of the theme last applied. The selection listener compares against it to ignore
     * reselection of the same entry, and restores it when the selection becomes empty.
     */
    protected
    int
    lastThemeIndex = 0;


    /**
     * Attached to themeList only after the initial selection is set, so that first
     * setSelectedIndex(0) does not start a theme change.
     */
    protected
    ListSelectionListener
    themeSelectionListener = null;

    @NonNull
    private final JTabbedPane tabs;

    private JTextField baseDirField;
    private JTextField profileField;
    private JTextField installPathField;
    private JTextField storageDirField;
    private JCheckBox useDefaultCheck;
    private JButton openButton;
    private JButton chooseDirButton;
    private JTextField dataDirField;
    private JLabel profileLabel;
    private JPanel cachePanel;
    private LanguageComboBox languageCombo;

    /**
     * initialDir is fetched from AppSession once, while still empty, and copied into currentDir on
     * each reload. The language combo stores the chosen language code in currentDir, and
     * finishClose passes it to AppSession.setCurrentDir only when it differs from initialDir.
     */
    private String initialDir = "";
    public String currentDir  = "";


    private JCheckBox shareCheck;
    private JLabel sharingDirLabel;
    private JTextField sharingDirField;
    private JCheckBox firstOptionCheck;
    private JCheckBox secondOptionCheck;
    /**
     * Static, so a newly opened dialog reopens on the tab last selected in any earlier instance;
     * the constructor applies it through selectTab.
     */
    private static int selectedTab = 0;
    private JCheckBox hintCheck;
    private JLabel versionLabel;
    private JTextField cacheField;
    private JLabel cacheIconLabel;
    private JLabel cacheDirLabel;
    private JTextField sharedCacheField;
    private JLabel sharedIconLabel;
    private JLabel sharedDirLabel;
    @NonNull
    private final JPanel contentPanel;
    private JPanel interfacePanel;
    private PathChooserPanel2 pathChooser;

    /**
     * Starts as the theme current when the dialog is built and is replaced by
     * onLookAndFeelChanged; finishClose stores it in the settings when it is non-null.
     */
    private String  lookAndFeel = ThemeManager.currentTheme;


    /**
     * Filled in finishClose from the current AppContext3 store and used there to move the shared
     * cache registration.
     */
    @Nullable2
    private ExternalStore externalStore;

    /**
     * Lookup table of 180 entries, read by index throughout the dialog for message keys, layout
     * constraints, icon names and other text.
     */
    private static final String[] strings;

    static {
        // Builds the table by walking two encoded parts in turn, each with its own key. Each part
        // is split into chunks whose length is given by a character stored between them, and each
        // chunk becomes one interned entry, in order.
        String[] decoded = new String[180];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '+';
        int offset = -1;
        int key = 112;
        boolean lastPart = false;
        while (true) {
            offset++;
            // offset was left on the length character, or at minus one for the first chunk, so the
            // increment above moves it to the chunk's first character.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // every character is masked with the part key and a seven-step pattern
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // More data remains, so the character right after this chunk is read as the next
            // chunk's length.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The second part has been consumed, so the table is complete.
            if (lastPart) {
                break;
            }
            // Switches to the second part with its own starting length and key; lastPart makes the
            // next time the data runs out end the loop.
            data = "";
            dataLength = "".length();
            chunkLength = '3';
            offset = -1;
            key = 50;
            lastPart = true;
        }
        strings = decoded;
    }


    /**
     * Change the apply button state depending on global error state.
     *
     */
    public void updateApplyState() {

        // Read once; a zero mode code changes how a missing profile and a failed storage check are
        // treated below.
        int modeCode = ViewSettingsDialog.getModeCode();
        boolean error = false;
        boolean profileOk = false;

        // Does nothing until the constructor has finished. The wait cursor is shown on the dialog
        // and on the host root while validation runs, and the default cursor is restored at the
        // end.
        if (initialized) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            host.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Log.info(strings[32]);

            // If a refresh is already in progress, the validation block is skipped; error then
            // stays false, so the button follows dirty alone.
            if (!updatingUi) {

                updatingUi = true;

                if (profileField.getText().trim() != "") {

                    // The profile counts as valid only when a Document2 service is registered; its
                    // name and version then fill profileLabel.
                    Document2 document = AppContext5.services().getService(Document2.class);

                    JLabel info = new JLabel();
                    JLabel entry = new JLabel();

                    if (document != null) {

                        info.setIcon(IconLoader.load(strings[158], strings[83], 14));
                        info.setToolTipText(Messages2.text(strings[5]));

                        profileLabel.setText(document.getName() + strings[95] + document.getVersion());
                        profileLabel.setToolTipText(null);
                        profileField.setToolTipText(null);

                        entry.setVisible(true);
                        entry.setToolTipText(ColoredToolTip.buildBody(document));

                        profileOk = true;
                    } // if

                    // With a zero mode code this marks the profile fields red even when a document
                    // was found, while profileOk keeps the value set above.
                    if (document == null || modeCode == 0) {

                        info.setIcon(IconLoader.load(strings[158], strings[92], 14));
                        info.setToolTipText(Messages2.text(strings[19]));

                        profileLabel.setForeground(Color.RED);
                        profileLabel.setToolTipText(Messages2.text(strings[178]));
                        profileField.setForeground(Color.RED);
                        profileField.setToolTipText(Messages2.text(strings[178]));

                        entry.setVisible(false);
                    } // if
                } // if

                // Storage and data validation run only when the base directory field is not blank
                // and a profile was found.
                boolean baseExists = !baseDirField.getText().trim().equals("");

                JLabel baseLabel     = new JLabel();
                JLabel dataLabel     = new JLabel();

                if (baseExists && profileOk) {

                    Boolean useDef;
                    // The storage controls follow the useDefaultCheck box; a null result from
                    // PathChooserPanel2.validate counts as a failure here.
                    boolean storageEnabled = useDefaultCheck.isSelected();

                    if (storageEnabled) {

                        openButton.setEnabled(true);
                        storageDirField.setEnabled(true);
                        chooseDirButton.setEnabled(true);
                        baseLabel.setVisible(true);
                        useDef =    PathChooserPanel2.validate(storageDirField,
                                             baseLabel,
                                             "",
                                             "",
                                             false,
                                             false);
                        // A failed storage path always blocks the OK button. With a zero mode code
                        // the storage controls are also disabled below; with any other mode they
                        // stay enabled. For example, a checked box with an unusable path gives
                        // error true and, in mode zero, greyed-out storage fields.
                        if(useDef == null) {
                            error = true;
                            storageEnabled = modeCode != 0;
                        }
                    } // if

                    if (!storageEnabled) {

                        baseLabel.setVisible(false);
                        openButton.setEnabled(false);
                        storageDirField.setEnabled(false);
                        chooseDirButton.setEnabled(false);
                    } // if




                    dataLabel.setVisible(true);
                    useDef = PathChooserPanel2.validate(dataDirField,
                                      dataLabel,
                                      "",
                                      "",
                                      false,
                                      false);
                    // A failed data path blocks the OK button only after the user has chosen a new
                    // data directory.
                    if(dataDirChanged && useDef == null) {error = true;}
                } // if



                // The cache and shared cache checks run on every pass, whatever the profile state.
                // Each failure counts only once its changed flag is set, so the values loaded from
                // the session cannot disable OK by themselves.
                Boolean useDef =   PathChooserPanel2.validate(cacheField,
                                 cacheIconLabel,
                               "",
                               "",
                               false,
                               false);
                if(cacheDirChanged && useDef == null) {
                error = true;
                }


                useDef =         PathChooserPanel2.validate(sharedCacheField,
                                 sharedIconLabel,
                                 "",
                                 "",
                                 true,
                                 false);
                if(sharedDirChanged && useDef == null) {
                        error = true;
                }



                updatingUi = false;
            } // if

            // For example, dirty true with cacheDirChanged true and a cache path that fails
            // validation leaves OK disabled; correcting the path and calling this again enables
            // it.
            applyButton.setEnabled(false);

            if (dirty && !error) {

                applyButton.setEnabled(true);
            }


            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            host.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        } // if
    } // updateApplyState()


    /**
     * Stores the selected index in the static selectedTab and reloads every tab icon at size 24.
     * The selected tab's icon comes from one subfolder and the others' from another; a non-zero
     * mode flag takes the selected-tab folder for all tabs.
     */
    public void updateTabIcons() {

        selectedTab = tabs.getSelectedIndex();

        String subFolder = "";

        int modeFlag = ViewSettingsDialog.getModeFlag();
        boolean skipCheck = modeFlag != 0;

        for (int i = 0; skipCheck || i < tabs.getTabCount(); ++i) {

            skipCheck = false;

            subFolder = (i == selectedTab || modeFlag != 0)
                    ? strings[174]
                    : strings[29];

            SettingsTab settingsTab = SettingsTab.fromIndex(i);

            // Indexes without a SettingsTab entry keep their current icon.
            if (settingsTab == null) continue;

            ImageIcon icon = IconLoader.load(
                    strings[158] + subFolder,
                    settingsTab.getIconName(),
                    24);

            tabs.setIconAt(i, icon);

        } // for

        tabs.repaint();
    }


    /**
     * Out-of-range indexes, negative or at least the tab count, are ignored. The dialog is
     * returned either way so calls can be chained, and a valid index is also kept in the static
     * selectedTab.
     */
    @NonNull
    public SettingsDialog
    selectTab(int index) {

        if(index <=  -1) { return this; }
        if(index >= tabs.getTabCount()) { return this; }

        selectedTab = index;
        tabs.setSelectedIndex(selectedTab);

        return this;
    }

    public SettingsDialog(Window parent, @NonNull Workspace host) {

        // APPLICATION_MODAL blocks input to the other application windows while the dialog is
        // shown.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        // Window closing and locale changes are delegated to listener objects that receive this
        // dialog.
        addWindowListener(new WindowCloseListener(this));
        LocaleManager.addListener(new LocaleChangeListener(this));
        getContentPane().setLayout(new MigLayout("", strings[162], strings[175]));

        // createMainPanel adds its panel to the content pane itself, so contentPanel is in place
        // before the tab pane is added to it.
        contentPanel = createMainPanel();
        tabs = new JTabbedPane(JTabbedPane.TOP);


        this.host = Objects.requireNonNull(host, strings[85]);

        settings = host.getSettings();
        // The shared cache path at opening time is kept in cacheDirPath; finishClose later removes
        // that path from the external store before registering the new one.
        cacheDirPath = settings.getSharedCachePath();

        try {

            // Set up ESCAPE keyboard shortcut
            KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

            getRootPane().registerKeyboardAction(escapeAction,
                    escape,
                    JComponent.WHEN_IN_FOCUSED_WINDOW);


            // Starting size only; onLookAndFeelChanged later packs the dialog to its preferred
            // size.
            setSize(650, 720);
            setResizable(true);

            Log.log.debug(strings[46]);

            contentPanel.add(tabs);

            tabs.setFocusable(false);
            tabs.addChangeListener(new TabChangeListener(this));

            String fontName = strings[112];

            // The button bar is built before the tabs so that applyButton exists when
            // reloadSettings disables it and when tab listeners call enableApply.
            applyButton = createButtonBar(fontName);

            // updateTabIcons passes each tab index to SettingsTab.fromIndex, so this insertion
            // order decides which entry each index resolves to.
            tabs.addTab(SettingsTab.GENERAL.getTitle(),
                    SettingsTab.GENERAL.getIcon(),
                    createGeneralTab(fontName),
                    null);

            tabs.addTab(SettingsTab.SHARING.getTitle(),
                    SettingsTab.SHARING.getIcon(),
                    createSharingTab(fontName),
                    null);

            tabs.addTab(SettingsTab.BINDINGS.getTitle(),
                    SettingsTab.BINDINGS.getIcon(),
                    createBindingsTab(),
                    null);

            tabs.addTab(SettingsTab.INTERFACE.getTitle(),
                    SettingsTab.INTERFACE.getIcon(),
                    createInterfaceTab(fontName),
                    null);

            tabs.addTab(SettingsTab.SYSTEM.getTitle(),
                    SettingsTab.SYSTEM.getIcon(),
                    createSystemTab(),
                    null);

            // reloadSettings resets the dirty flags and calls refreshFields, and refreshLanguage
            // then selects the current language in the combo box. All of this runs before
            // initialized is set, so none of it enables OK or triggers the language listener.
            reloadSettings();

            refreshFields();

            refreshLanguage();

            // dirty is cleared again here so that anything set while loading does not count as an
            // edit.
            this.initialized = true;
            this.dirty = false;

            // Reopens on the tab remembered from the last dialog.
            selectTab(selectedTab);

            setLocationRelativeTo(parent);
        } catch (Exception e) {

            // A failure while building is logged with its stack trace, and the dialog is left in
            // whatever state it had reached.
            Log.log.error(Messages2.text(strings[117]) + e.getMessage());
            Log.log.error(Log.stackTrace(e));
        } // try

    } // SettingsDialog()

    /**
     * Creates the BorderLayout panel that holds the tab pane and adds it to the content pane
     * before returning it.
     */
    private
    JPanel
    createMainPanel() {

        final
        JPanel
        mainPanel = new JPanel();

        mainPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add(mainPanel, strings[70]);

        return mainPanel;
    }

    /**
     * The bindings panel reports edits through enableApply, and its saveSafely method is added to
     * validators, so validateAll, and with it saveSettings, fails whenever that panel's save does
     * not succeed. The validators list is initialised at its declaration, which runs before the
     * constructor body calls this method.
     */
    private
    SettingsPanel2
    createBindingsTab() {
        final
        SettingsPanel2
        panel =
        new SettingsPanel2(this.getHost(), this::enableApply);

        validators.add(panel::saveSafely);

        return
        panel;
    }


    /**
     * Runs all registered validators.
     *
     * @return true if every validator succeeded
     */
    public
    boolean
    validateAll() {

        final
        int
        modeFlag  = ViewSettingsDialog.getModeFlag();

        // Validators run in registration order, and the loop stops at the first one that does not
        // pass, so later ones are not called.
        Iterator<Callable<Boolean>>
        i = validators.iterator();

        boolean skipCheck = modeFlag != 0;

        while (skipCheck || i.hasNext()) {
            skipCheck = false;

            Callable<Boolean> validator = i.next();

            try {
                // Only Boolean.TRUE passes, so a null result counts as a failure.
                boolean result = Boolean.TRUE.equals(validator.call());
                if (!result) return false;
            } catch(Exception ex) {
                // An exception is logged with its stack trace and treated as a failed validation.
                Log.log.error(Log.stackTrace(ex));
                return false;
            }
        } // while

        return true;
    }


    /**
     * Builds the General tab from four boxes. A bordered cache box holds the install, storage and
     * data directory rows; a top box holds the profile label and a disabled path chooser; a centre
     * box holds the version and base directory; and a last box holds two option check boxes. The
     * fields are kept in instance fields so refreshFields, reloadSettings, updateApplyState and
     * saveSettings can fill and read them.
     */
    private JPanel createGeneralTab(final String fontName) {

        final JLabel    boxLabel;

        final JPanel    tabGeneral   = new JPanel();
                        cachePanel = new JPanel();

        cachePanel.setPreferredSize(new Dimension(503, 90));
        boxLabel = new JLabel(Messages2.text(strings[45]));
        boxLabel.setOpaque(true);
        boxLabel.setFont(boxLabel.getFont().deriveFont(Font.ITALIC | Font.BOLD));

        tabGeneral.setLayout(new MigLayout("", strings[164],
                strings[33]));

        // LabeledBorder places boxLabel inside the etched border around cachePanel.
        LabeledBorder labeledBorder = new LabeledBorder(boxLabel, cachePanel, BorderFactory.createEtchedBorder());
        cachePanel.setBorder(labeledBorder);

        tabGeneral.add(cachePanel, strings[36]);

        cachePanel.setLayout(new MigLayout("", strings[173], strings[80]));

        final JLabel directoryLabel = new JLabel(Messages2.text(strings[48]));
        directoryLabel.setToolTipText(Messages2.text(strings[79]));
        cachePanel.add(directoryLabel, strings[170]);
        directoryLabel.setFont(new Font(fontName, Font.ITALIC, 11));

        // The install path is display only: disabled, not editable, and filled by refreshFields.
        installPathField = new JTextField();
        cachePanel.add(installPathField, strings[22]);
        installPathField.setEnabled(false);
        installPathField.setEditable(false);
        installPathField.setToolTipText(Messages2.text(strings[111]));
        installPathField.setFont(new Font(fontName, Font.PLAIN, 11));
        installPathField.setColumns(10);
        installPathField.setBorder(BorderFactory.createCompoundBorder(installPathField.getBorder(),
                                                                      BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        useDefaultCheck = new JCheckBox(Messages2.text(strings[49]));
        // Starts disabled, but when it is toggled its listener still marks the dialog dirty and
        // re-checks the state, unless a refresh is running.
        useDefaultCheck.setEnabled(false);
        cachePanel.add(useDefaultCheck, strings[28]);
        useDefaultCheck.addActionListener(event -> {
            if (!updatingUi) {dirty = true; updateApplyState();}
        });
        useDefaultCheck.setToolTipText(
                new StringBuilder(strings[24]).
                        append(Messages2.text(strings[153])).
                        append(strings[68])
                        .toString());
        useDefaultCheck.setFont(new Font(fontName, Font.PLAIN, 11));

        /// ---------------------- STORAGE box --------------------------

        storageDirField = new JTextField();
        storageDirField.setToolTipText(Messages2.text(strings[97]));

        // Typed edits to the storage field are handled by StorageKeyListener, which is given this
        // dialog.
        storageDirField.addKeyListener(new StorageKeyListener(this));

        cachePanel.add(storageDirField, strings[84]);
        storageDirField.setEnabled(false);
        storageDirField.setFont(new Font(fontName, Font.PLAIN, 11));
        storageDirField.setColumns(10);
        storageDirField.setBorder(BorderFactory.createCompoundBorder(storageDirField.getBorder(),
                                                                     BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        chooseDirButton = new JButton("");

        chooseDirButton.setIcon(IconLoader.load(strings[158], strings[51], 24));
        cachePanel.add(chooseDirButton, strings[47]);

        // Opens a chooser on the current storage text. An approved selection that does not exist
        // is replaced by its parent directory: choosing /data/new when it does not exist puts
        // /data in the field. The dialog is marked dirty, but updateApplyState is not run here.
        chooseDirButton.addActionListener(actionEvent -> {

            File selectedFile = new File(storageDirField.getText());

            PathChooser jdc = new PathChooser();

            jdc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            jdc.setCurrentDirectory(selectedFile.getAbsoluteFile());
            jdc.setSelectedFile(selectedFile.getAbsoluteFile());
            jdc.setDialogTitle(Messages2.text(strings[17]));
            jdc.setApproveButtonText(Messages2.text(strings[94]));

            int result = jdc.showOpenDialog(SettingsDialog.this);

            // Returns focus to the settings dialog after the modal chooser closes.
            requestFocus();

            switch (result) {

            case JFileChooser.APPROVE_OPTION:

                if (jdc.getSelectedFile() != null) {

                    selectedFile = jdc.getSelectedFile().exists()
                            ? jdc.getSelectedFile()
                            : new File(jdc.getSelectedFile().getParent());

                    dirty = true;
                    storageDirField.setText(selectedFile.getAbsolutePath());
                    storageDirField.setToolTipText(storageDirField.getText());
                } // if
                break;

            default:
                break;
            } // switch

            // Removes the chooser's child components once it is no longer needed.
            jdc.removeAll();
        });

        chooseDirButton.setEnabled(false);

        /// ---------------------------------------------------


        dataDirField = new JTextField();
        // Typed edits to the data field are handled by DataKeyListener.
        dataDirField.addKeyListener(new DataKeyListener(this));

        final JLabel dataDirLabel = new JLabel(Messages2.text(strings[163]));
        cachePanel.add(dataDirLabel, strings[144]);
        dataDirLabel.setToolTipText(null);
        dataDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));

        cachePanel.add(dataDirField, strings[156]);
        dataDirField.setToolTipText(Messages2.text(strings[30]));
        dataDirField.setFont(new Font(fontName, Font.PLAIN, 11));
        dataDirField.setColumns(10);
        dataDirField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(),
                                                                  BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        /// -----------------------------------------------------

        JLabel
        icon = new JLabel("");
        icon.setIcon(IconLoader.load(strings[158], strings[83], 14));
        icon.setHorizontalAlignment(SwingConstants.CENTER);
        icon.setFont(new Font(fontName, Font.PLAIN, 11));
        cachePanel.add(icon, strings[75]);

        /// -----------------------------------------------------

        icon = new JLabel("");
        icon.setIcon(IconLoader.load(strings[158], strings[83], 14));
        icon.setHorizontalAlignment(SwingConstants.CENTER);
        icon.setFont(new Font(fontName, Font.PLAIN, 11));
        cachePanel.add(icon, strings[87]);

        /// -----------------------------------------------------

        icon = new JLabel("");
        icon.setIcon(IconLoader.load(strings[158], strings[83], 14));
        icon.setHorizontalAlignment(SwingConstants.CENTER);
        icon.setFont(new Font(fontName, Font.PLAIN, 11));
        cachePanel.add(icon, strings[109]);

        /// ------------------------------------------------------

        JButton
        button = new JButton();
        button.setIcon(IconLoader.load(strings[158], strings[51], 24));
        button.setMaximumSize(new Dimension(30, 30));

        // Disabled when the session fixes the data directory, matching the data field's enabled
        // state set in refreshFields.
        button.setEnabled(!settings.isDataDirFixed());

        cachePanel.add(button, strings[20]);

        // Starts disabled and is switched together with the storage controls in updateApplyState.
        openButton = new JButton(Messages2.text(strings[25]));
        cachePanel.add(openButton, strings[10]);
        openButton.setEnabled(false);

        // Same chooser flow as the storage button, but it also sets dataDirChanged, so
        // updateApplyState then counts a failed data path against the OK button.
        button.addActionListener(e -> {

            File selectedFile = new File(dataDirField.getText());

            PathChooser jdc = new PathChooser();

            jdc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            jdc.setCurrentDirectory(selectedFile.getAbsoluteFile());
            jdc.setSelectedFile(selectedFile.getAbsoluteFile());
            jdc.setDialogTitle(Messages2.text(strings[114]));
            jdc.setApproveButtonText(Messages2.text(strings[132]));

            int result = jdc.showOpenDialog(SettingsDialog.this);

            requestFocus();

            switch (result) {

            case JFileChooser.APPROVE_OPTION:

                if (jdc.getSelectedFile() != null) {

                    selectedFile = jdc.getSelectedFile().exists()
                            ? jdc.getSelectedFile()
                            : new File(jdc.getSelectedFile().getParent());

                    dirty = true;
                    dataDirChanged = true;
                    dataDirField.setText(selectedFile.getAbsolutePath());
                    dataDirField.setToolTipText(dataDirField.getText());
                } // if
                break;

            default:
                break;
            } // switch

            jdc.removeAll();
        });

        // ---------------- TOP part ----------------------------------------------------------


        final
        JPanel
        topPanel = new JPanel();

        topPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        tabGeneral.add(topPanel, strings[109]);

        topPanel.setLayout(new MigLayout("", strings[135],
                                               strings[138]));

            /// -------------------------- PROFILE box -----------------------------

        final JLabel profileIconLabel = new JLabel("");

        topPanel.add(profileIconLabel, strings[56]);
        profileIconLabel.setIcon(IconLoader.load(strings[158],strings[43], 24));
        profileIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        profileIconLabel.setFont(new Font(fontName, Font.PLAIN, 11));


        profileLabel = new JLabel(strings[93]);

        topPanel.add(profileLabel, strings[118]);
        profileLabel.setFont(new Font(fontName, Font.BOLD, 11));


        icon = new JLabel("");
        topPanel.add(icon, strings[76]);

        icon.setIcon(IconLoader.load(strings[158], strings[83], 14));
        icon.setHorizontalAlignment(SwingConstants.CENTER);
        icon.setFont(new Font(fontName, Font.PLAIN, 11));


        profileField = new JTextField("");

        topPanel.add(profileField, strings[166]);
        profileField.setEnabled(false);
        profileField.setEditable(false);
        profileField.setFont(new Font(fontName, Font.PLAIN, 11));
        profileField.setColumns(10);
        profileField.setBorder(BorderFactory.createCompoundBorder(profileField.getBorder(),
                                                                  BorderFactory.createEmptyBorder(0, 5,0,0)));

        // The path chooser starts at the session's cache root with the export key's default path
        // and is disabled recursively, so it only displays; reloadSettings sets its path from the
        // connect options.
        final            ExportKey       key   = AppContext5.services().exportKey();
        final String str   = strings[59];
        final        String      message = Messages.format(str, new Object[0]);

        pathChooser = new PathChooserPanel2(this,
                                                   settings.getCacheRoot(),
                                                   key.getDefaultPath(),
                                                   message,
                                                   "",
                                                   strings[113],
                                                   true,
                                                   true,
                                                   false);

        topPanel.add(pathChooser, strings[172]);

        ComponentUtil.setRecursiveEnabled(pathChooser, false);


        // ------------------ CENTER part ------------------------------------------------------


        final JPanel centerPanel = new JPanel();

        centerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        tabGeneral.add(centerPanel, strings[70]);

        centerPanel.setLayout(new MigLayout("", strings[26],
                                                  strings[157]));

        versionLabel = new JLabel("");
        centerPanel.add(versionLabel, strings[50]);
        versionLabel.setFont(new Font(fontName, Font.PLAIN, 11));

            /// -------------------------- Path Stuff -----------------------------

        final JLabel baseDirLabel = new JLabel(Messages2.text(strings[60]));
        centerPanel.add(baseDirLabel, strings[159]);
        baseDirLabel.setFont(new Font(fontName, Font.PLAIN, 11));


        baseDirField = new JTextField();
        centerPanel.add(baseDirField, strings[145]);
        baseDirField.setEditable(false);
        baseDirField.setToolTipText(Messages2.text(strings[154]));
        baseDirField.setFont(new Font(fontName, Font.BOLD, 14));
        baseDirField.setColumns(10);

        final JTextField remoteField = new JTextField();
        centerPanel.add(remoteField, strings[152]);
        remoteField.setEditable(false);
        remoteField.setEnabled(false);
        remoteField.setColumns(10);

        // ---------------- Buttons -------------------------------------------------------

        final JPanel buttonsPanel =
                new JPanel();
        buttonsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[140]),
                                                Messages2.text(strings[102]),
                                                TitledBorder.LEADING,
                                                TitledBorder.TOP,
                                                null));
        buttonsPanel.setLayout(new MigLayout(strings[129],
                                                   strings[146],
                                                   strings[131]));


        // Both option check boxes start disabled; reloadSettings clears them and saveSettings
        // copies their state to the event bus object.
        firstOptionCheck = new JCheckBox(Messages2.text(strings[74]));
        firstOptionCheck.setEnabled(false);
        firstOptionCheck.addActionListener(event -> enableApply());
        buttonsPanel.add(firstOptionCheck, strings[6]);

        secondOptionCheck = new JCheckBox(Messages2.text(strings[11]));
        secondOptionCheck.setEnabled(false);
        secondOptionCheck.addActionListener(event -> enableApply());

        secondOptionCheck.setSelected(false);
        buttonsPanel.add(secondOptionCheck, strings[42]);


        tabGeneral.add(buttonsPanel, strings[40]);



        return
        tabGeneral;
    }   // createGeneralTab()





    // ---------------------------------------------------------------------------------------------------------------------
    //
    // SHARING  (Shared Cache)
    //
    // ---------------------------------------------------------------------------------------------------------------------

    private Component createSharingTab(final String fontName) {



        // Builds the Sharing tab. An own-cache box holds the cache directory field, a chooser
        // button and a nested share box; a shared-cache box holds its field, its chooser button
        // and, when an AppContext3 root exists, a read-only update source field.
        final JPanel    tabSharing = new JPanel();

        tabSharing.setLayout(new MigLayout("", strings[16],
                                                 strings[90]));


        final JPanel ownCache = new JPanel();

        ownCache.setPreferredSize(new Dimension(503, 90));
        ownCache.setBounds(3, 339, 581, 119);
        final
        JLabel
        boxLabel = new JLabel(Messages2.text(strings[133]));

        boxLabel.setOpaque(true);
        boxLabel.setFont(boxLabel.getFont().deriveFont(Font.ITALIC | Font.BOLD));

        LabeledBorder labeledBorder = new LabeledBorder(boxLabel,
                                                 ownCache,
                                                 BorderFactory.createEtchedBorder());
        ownCache.setBorder(labeledBorder);

        tabSharing.add(ownCache, strings[70]);

        ownCache.setLayout(new MigLayout(strings[171],
                                               strings[72],
                                               strings[39]));


        cacheDirLabel = new JLabel(Messages2.text(strings[130]));
        cacheDirLabel.setToolTipText(strings[160]);
        cacheDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        ownCache.add(cacheDirLabel, strings[89]);

        cacheIconLabel = new JLabel("");
        cacheIconLabel.setIcon(IconLoader.load(strings[158],strings[83], 14));
        cacheIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cacheIconLabel.setFont(new Font(fontName, Font.PLAIN, 11));

        ownCache.add(cacheIconLabel, strings[53]);

        cacheField = new JTextField();

        // Typed edits to the cache field are handled by CacheKeyListener.
        cacheField.addKeyListener(new CacheKeyListener(this));

        cacheField.setFont(new Font(fontName, Font.PLAIN, 11));
        cacheField.setColumns(10);
        // The border is built from dataDirField's border, so createGeneralTab must run before this
        // method.
        cacheField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(),
                                                                BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        ownCache.add(cacheField, strings[167]);


        final
        JButton
        cacheButton = new JButton("");

        ownCache.add(cacheButton, strings[137]);
        cacheButton.setMaximumSize(new Dimension(30, 30));

        cacheButton.setIcon(IconLoader.load(strings[158], strings[12], 24));

        // Disabled when the session fixes the cache directory, like the cache field in
        // refreshFields.
        cacheButton.setEnabled(!settings.isCacheDirFixed());
        cacheButton.addActionListener(event -> {

            // Suspends the host event bus before the file dialog is shown.
            host.getEventBus().suspend();

            // Get any path to start the chooser
            File selectedFile = new File(cacheField.getText());

            Messages messages = new Messages(strings[27]);

            // FileDialogs.choose gives null when nothing was chosen, and then no flag changes. A
            // chosen path that does not exist is replaced by its parent before it is shown.
            selectedFile = FileDialogs.choose(
                    DialogMode.OPEN_ONE,
                    selectedFile,
                    messages);

            requestFocus();

            if(selectedFile != null)
            {

                if (!selectedFile.exists()) {
                    selectedFile = selectedFile.getParentFile();
                } // if

                cacheField.setText(selectedFile.getAbsolutePath());

                // Both flags are set so the refreshed state treats a failing cache path as
                // blocking OK.
                dirty          = true;
                cacheDirChanged = true;

                updateApplyState();
            } // if

        });



        // -------------------------------------------------------------------------

        final JPanel sharedCache2 = new JPanel();

        ownCache.add(sharedCache2, strings[9]);

        sharedCache2.setLayout(new MigLayout(strings[129],
                                                   strings[121],
                                                   strings[57]));


        shareCheck = new JCheckBox(Messages2.text(strings[54]));
        // Starts disabled; its state is loaded by refreshFields and saved by saveSettings.
        shareCheck.setEnabled(false);
        sharedCache2.add(shareCheck, strings[176]);



        sharingDirLabel = new JLabel(Messages2.text(strings[136]));
        sharedCache2.add(sharingDirLabel, strings[55]);


        sharingDirField = new JTextField();

        sharingDirField.addKeyListener(new SharingKeyListener(this));

        sharedCache2.add(sharingDirField, strings[35]);
        sharingDirField.setColumns(10);


        // ----------------------------------------------------------------------------------------------------------


        final JPanel sharedCache = new JPanel();

        sharedCache.setPreferredSize(new Dimension(503, 90));
        sharedCache.setBounds(3, 339, 581, 119);


        final JLabel boxLabel2 = new JLabel(Messages2.text(strings[104]));

        boxLabel2.setOpaque(true);
        boxLabel2.setFont(boxLabel2.getFont().deriveFont(Font.ITALIC | Font.BOLD));

        LabeledBorder labeledBorder2 = new LabeledBorder(boxLabel2,
                                                  sharedCache,
                                                  BorderFactory.createEtchedBorder());


        sharedCache.setBorder(labeledBorder2);

        tabSharing.add(sharedCache, strings[109]);

        sharedCache.setLayout(new MigLayout(strings[129],
                                                  strings[134],
                                                  strings[71]));


        sharedDirLabel = new JLabel(Messages2.text(strings[151]));
        sharedDirLabel.setToolTipText(strings[119]);
        sharedDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        sharedCache.add(sharedDirLabel, strings[101]);

        sharedIconLabel = new JLabel();
        sharedIconLabel.setIcon(IconLoader.load(strings[158], strings[83], 14));
        sharedIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sharedCache.add(sharedIconLabel, strings[15]);


        sharedCacheField = new JTextField();
        sharedCacheField.addKeyListener(new SharedKeyListener(this));

        sharedCacheField.setFont(new Font(fontName, Font.PLAIN, 11));
        sharedCacheField.setColumns(10);
        sharedCacheField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(),
                                                                      BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        sharedCache.add(sharedCacheField, strings[152]);


        final
        JButton
        sharedCachePathButton = new JButton("");
        sharedCache.add(sharedCachePathButton, strings[67]);

        sharedCachePathButton.setMaximumSize(new Dimension(30, 30));

        sharedCachePathButton.setIcon(IconLoader.load(strings[158], strings[51], 24));

        sharedCachePathButton.setEnabled(!settings.isSharedDirFixed());

        final
        AppContext3
        appContext = AppContext3.current();

        // The update source row is added only when the current AppContext3 has a root; the field
        // shows the store's source path and cannot be edited.
        if (appContext.getRoot() != null) {

            sharedCache.add(new JLabel(Messages2.text(strings[41])), strings[1]);

            updateUrlField = new JTextField();
            updateUrlField.setEditable(false);

            updateUrlField.setText(appContext.getStore().getSource().getPath()
                                          .toString());

            sharedCache.add(updateUrlField, strings[58]);
            updateUrlField.setColumns(10);

        } // if


        // Works like the cache button, except that dirty and sharedDirChanged are set and the
        // state is re-checked even when the dialog returned nothing.
        sharedCachePathButton.addActionListener(event -> {

            host.getEventBus().suspend();

            // Get any path to start the chooser
            File selectedFile = new File(sharedCacheField.getText());

            Messages messages = new Messages(strings[105]);

            selectedFile = FileDialogs.choose(
                    DialogMode.OPEN_ONE,
                    selectedFile,
                    messages);

            requestFocus();

            if(selectedFile != null)
            {

                if (!selectedFile.exists()) {
                    selectedFile = selectedFile.getParentFile();
                } // if

                sharedCacheField.setText(selectedFile.getAbsolutePath());

            } // if

            dirty = true;
            sharedDirChanged = true;

            updateApplyState();
        });


        return tabSharing;
    } // createSharingTab()



    // ---------------------------------------------------------------------------------------------------------------------
    //
    // INTERFACE  (Language / themes / Options)
    //
    // ---------------------------------------------------------------------------------------------------------------------

    private
    Component
    createInterfaceTab(final String fontName) {
        // Builds the Interface tab with the language combo box, the theme list, the hint and
        // tooltip check boxes and three exclusive view-mode radio buttons; the theme listener is
        // created first because it is attached to the list built below.
        final
        JPanel
        tabInterface =
        new JPanel();


        themeSelectionListener = event -> {

            final

            int
            modeFlag      = ViewSettingsDialog.getModeFlag();

            // Ignores intermediate events while the selection is still changing; only the settled
            // selection is handled.
            if(event.getValueIsAdjusting()) { return;}

            if (!updatingUi) {
                dirty = true;
            } // if

            if(themeList.getSelectedIndex() != -1) {

                // Reselecting the theme already applied does nothing more, so the theme is not
                // reloaded.
                if (lastThemeIndex == themeList.getSelectedIndex()) {return;}

                enableApply();
                lastThemeIndex = themeList.getSelectedIndex();
                // The theme switch is queued to run after the current selection event is handled,
                // so the UI is not rebuilt from inside the list's own listener.
                SwingUtilities
                .invokeLater(() -> onLookAndFeelChanged());
                if(modeFlag == 0) {return;}
            } // if


            // Reached when the selection became empty or the mode flag is non-zero; it puts the
            // selection back on the last applied theme.
            themeList.setSelectedIndex(lastThemeIndex);
        };



        tabInterface.setLayout(new MigLayout("", strings[149],
                                                   strings[62]));


        interfacePanel = new JPanel();
        tabInterface.add(interfacePanel, strings[23]);
        interfacePanel.setLayout(new MigLayout("", strings[2], strings[108]));

        JLabel languageLabel = new JLabel(Messages2.text(strings[78]));
        interfacePanel.add(languageLabel, strings[18]);
        languageCombo = new LanguageComboBox();

        interfacePanel.add(languageCombo, strings[64]);
        languageCombo.addActionListener(event -> {

            // Ignores actions fired before construction has finished.
            if(!initialized) { return;}

            // currentDir receives the selected language code, and the new Locale is applied to
            // both Messages2 and LocaleManager at once, before the user confirms with OK.
            currentDir = languageCombo.getSelectedCode();

            Locale currentLocale = new Locale(currentDir);
                   Messages2.setLocale(currentLocale);
            LocaleManager.setLocale(currentLocale);

            // The information dialog is modal, so enableApply and refreshLanguage run only after
            // the user dismisses it.
            JOptionPane.showMessageDialog(this,
                                          Messages2.text(strings[63]),
                                          Messages2.text(strings[99]),
                                          JOptionPane.INFORMATION_MESSAGE);

            enableApply();

            // Re-syncs the combo box with Messages2's locale under updatingUi.
            refreshLanguage();
        });


        final
        int
        modeFlag     =
        ViewSettingsDialog.getModeFlag();

        final JLabel themesLabel = new JLabel(Messages2.text(strings[116]));

        interfacePanel.add(themesLabel, strings[110]);

        themeList = new JList<>(ThemeManager.themeClassNames);
        interfacePanel.add(themeList, strings[147]);

        themeList.setFont(new Font(fontName, Font.PLAIN, 12));
        themeList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

        // The initial selection is made before the listener is attached, so it does not start a
        // theme change.
        themeList.setSelectedIndex(0);
        themeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        themeList.addListSelectionListener(themeSelectionListener);


        hintCheck = new JCheckBox(Messages2.text(strings[0]));
        hintCheck.setEnabled(false);
        interfacePanel.add(hintCheck, strings[142]);
        hintCheck.setSelected(true);


        final JCheckBox showTooltipsCheck = new JCheckBox(Messages2.text(strings[141]));
        interfacePanel.add(showTooltipsCheck, strings[7]);
        // The tooltip setting takes effect at once for the whole application through the shared
        // ToolTipManager, and it also marks the dialog dirty.
        showTooltipsCheck.addActionListener(event -> {

                       enableApply();

                   ToolTipManager.sharedInstance().setEnabled(showTooltipsCheck.isSelected());
        });

        showTooltipsCheck.setSelected(true);


        interfaceLabel = new JLabel(Messages2.text(strings[103]));
        interfacePanel.add(interfaceLabel, strings[125]);


        // The group makes the three view-mode buttons mutually exclusive.
        ButtonGroup interfaceButtonGroup = new ButtonGroup();

            compactRadio = new JRadioButton(Messages2.text(strings[96]));
        interfacePanel.add(compactRadio, strings[73]);


            defaultRadio = new JRadioButton(Messages2.text(strings[8]));
        interfacePanel.add(defaultRadio, strings[88]);


            fullRadio = new JRadioButton(Messages2.text(strings[37]));
        interfacePanel.add(fullRadio, strings[139]);

        interfaceButtonGroup.add(compactRadio);
        interfaceButtonGroup.add(defaultRadio);
        interfaceButtonGroup.add(fullRadio);


        // All three buttons share onThemeChanged, which checks which one is selected.
        compactRadio.addActionListener
                (this::onThemeChanged);

            defaultRadio.addActionListener
                    (this::onThemeChanged);

            fullRadio.addActionListener
                    (this::onThemeChanged);


        // View mode 16 preselects compact and 48 preselects full; any other mode selects default,
        // and so does a non-zero mode flag, which falls through. setSelected fires no action
        // event, so onThemeChanged does not run here.
        if(host.getViewMode() == 16) {

            compactRadio.setSelected(true);
            if(modeFlag == 0){return tabInterface;}
        }

        if(host.getViewMode() == 48) {

            fullRadio.setSelected(true);
            if(modeFlag == 0){return tabInterface;}
        }


        defaultRadio.setSelected(true);


        return tabInterface;
    } // createInterfaceTab()




    // ---------------------------------------------------------------------------------------------------------------------
    //----------------------------------------------- BUTTONS --------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------------------


    private JButton createButtonBar(final String fontName) {

        // Builds the Cancel and OK buttons, adds the bar to the content pane and returns OK, which
        // the constructor stores as applyButton; OK is also the root pane's default button, so
        // Enter triggers finishClose(true).
        final JPanel    buttonsPanel   = new JPanel();

        buttonsPanel.setBorder(null);
        buttonsPanel.setBounds(0, 513, 589, 37);

        JButton okButton = new JButton(Messages2.text(strings[150]));
        okButton.setIcon(IconLoader.load(strings[81], strings[98], 24));
        okButton.setFont(new Font(fontName, Font.BOLD, 11));
        okButton.addActionListener(event
                -> finishClose(true));


        JButton cancelButton = new JButton(Messages2.text(strings[4]));
        // Cancel goes through onCancel, the same path as Escape.
        cancelButton.addActionListener(event -> onCancel());


        buttonsPanel.setLayout(new MigLayout("", strings[34], strings[86]));
        cancelButton.setIcon(IconLoader.load(strings[158], strings[120], 24));
        cancelButton.setActionCommand(strings[82]);
        buttonsPanel.add(cancelButton, strings[70]);

        okButton.setActionCommand(strings[126]);

        buttonsPanel.add(okButton, strings[69]);
        getRootPane().setDefaultButton(okButton);


        getContentPane().add(buttonsPanel, strings[127]);


        return okButton;
    } // createButtonBar()



    // ---------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------  SYSTEM  ------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------------------



    private JPanel createSystemTab() {
        // Builds a display-only System panel: its fields start empty and disabled and no listeners
        // are attached, so nothing on it marks the dialog dirty or reaches saveSettings.
        final JPanel    jPanel1    = new JPanel();

        jPanel1.setBorder(new TitledBorder(UIManager.getBorder(strings[21]),
                Messages2.text(strings[61]),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null));
        // LayoutBuilder supplies only layout and column constraints here.
        jPanel1.setLayout(new LayoutBuilder ()
                .layoutConstraints(strings[38])
                .columnConstraints(strings[66])
                .build());

        final JRadioButton radioButton = new JRadioButton(Messages2.text(strings[177]));
        radioButton.setSelected(true);
        jPanel1.add(radioButton, strings[3]);

        final JRadioButton radioButton2 = new JRadioButton(Messages2.text(strings[123]));
        radioButton2.setEnabled(false);
        jPanel1.add(radioButton2, strings[44]);

        JLabel jLabel1 = new JLabel(Messages2.text(strings[115]));
        jPanel1.add(jLabel1, strings[148]);
        jLabel1 = new JLabel(strings[65]);
        jPanel1.add(jLabel1, strings[168]);
        final JTextField firstValueField = new JTextField();
        firstValueField.setEnabled(false);
        firstValueField.setText("");
        firstValueField.setHorizontalAlignment(SwingConstants.RIGHT);
        firstValueField.setColumns(10);
        jPanel1.add(firstValueField, strings[124]);

        jLabel1 = new JLabel(strings[106]);
        jPanel1.add(jLabel1, strings[13]);
        final JTextField secondValueField = new JTextField();
        secondValueField.setEnabled(false);
        secondValueField.setText("");
        secondValueField.setHorizontalAlignment(SwingConstants.RIGHT);
        secondValueField.setColumns(10);
        jPanel1.add(secondValueField, strings[52]);

        jLabel1 = new JLabel(strings[169]);
        jPanel1.add(jLabel1, strings[31]);
        final JTextField thirdValueField = new JTextField();
        thirdValueField.setEnabled(false);
        thirdValueField.setText("");
        thirdValueField.setHorizontalAlignment(SwingConstants.RIGHT);
        thirdValueField.setColumns(10);
        jPanel1.add(thirdValueField, strings[14]);

        final JCheckBox jCheckBox2 = new JCheckBox(Messages2.text(strings[91]));
        jCheckBox2.setEnabled(false);
        jPanel1.add(jCheckBox2, strings[107]);
        jPanel1.add(new SpacerPanel(), strings[165]);

        return jPanel1;
    }// createSystemTab()





    /**
     * Maps the selected radio to a view mode (compact 16, full 48, default 32) and returns when
     * the host is already in it. Otherwise it sets the mode, applies it through AppSession,
     * commits and reloads the host, switches to the theme at index 8 and back to the current theme
     * name so the current theme is set again after the reload, refreshes and updates the root
     * component tree, and marks the dialog dirty.
     */
    public void onThemeChanged(final ActionEvent event) {

        int modeFlag = ViewSettingsDialog.getModeFlag();

        if(fullRadio.isSelected()) {

            if (host.getViewMode() == 48) {
                return;
            }
            host.setViewMode(48);
            if(modeFlag == 0) {
            AppSession.applyViewMode(host.getViewMode());

            host.commitSettings();

            host.reload();

            String currentTheme = ThemeManager.getThemeName();
                   ThemeManager.setTheme(ThemeManager.themeNames[8]);

                   ThemeManager.setTheme(currentTheme);

            host.refreshAll();
            SwingUtilities.
                    updateComponentTreeUI(host.getRootComponent());
            enableApply();
            return;
            }
        } // if


        if(compactRadio.isSelected()) {

            if (host.getViewMode() == 16) {
                return;
            }
            host.setViewMode(16);
            if(modeFlag == 0) {
            AppSession.applyViewMode(host.getViewMode());

            host.commitSettings();

            host.reload();

            String currentTheme = ThemeManager.getThemeName();
            ThemeManager.setTheme(ThemeManager.themeNames[8]);

            ThemeManager.setTheme(currentTheme);

            host.refreshAll();
            SwingUtilities.
                    updateComponentTreeUI(host.getRootComponent());
            enableApply();
            return;
            }
        } // if

        // With a zero mode flag only the default radio reaches this block, because the full and
        // compact paths return above.
        if(host.getViewMode() == 32)
        {return;}

        host.setViewMode(32);

        AppSession.applyViewMode(host.getViewMode());

        host.commitSettings();

        host.reload();

        String currentTheme = ThemeManager.getThemeName();
        ThemeManager.setTheme(ThemeManager.themeNames[8]);

        ThemeManager.setTheme(currentTheme);

        host.refreshAll();
        SwingUtilities.
         updateComponentTreeUI(host.getRootComponent());

        enableApply();
    } // onThemeChanged()


    @Override
    public void dispose() {
        // Leaves the host event bus before the window is released, so no more project events reach
        // this dialog.
        host.getEventBus().unsubscribe(this);
        super.dispose();
    }


    @Override
    public void setVisible(final boolean visible) {

        // Showing subscribes to the host event bus so that onDataChanged can mark the dialog
        // dirty; with a zero mode code the subscription is removed right away. Hiding always
        // unsubscribes.
        int modeCode = ViewSettingsDialog.getModeCode();

        if (visible) {
            host.getEventBus().subscribe(this);

            if (modeCode == 0)
                host.getEventBus().unsubscribe(this);

        } else {
            host.getEventBus().unsubscribe(this);
        } // if

        super.setVisible(visible);

    } // setVisible()



    /**
     * Enable activation of the APPLY button on the active dialog.
     */
    public void enableApply() {

        // Ignored while fields are filled from code. Unlike updateApplyState, this enables OK
        // without validating; the null check covers calls made before the button bar exists.
        if (updatingUi) {return;}
        dirty = true;
        if (applyButton != null) {applyButton.setEnabled(true);}
    } // enableApply()



    /**
     * Copies the session values into every directory field and enables each field unless the
     * session marks it fixed; it then clears updatingUi, which reloadSettings set, and
     * re-evaluates the OK button.
     */
    private void refreshFields() {

        setTitle(Messages2.text(strings[122]));

        versionLabel.setText(Messages2.text(strings[155]));

        final            ExportKey       key   = AppContext5.services().exportKey();

        baseDirField.setText(settings.getBaseDir());

        installPathField.setText(settings.getInstallDir(key, false).toString());

        storageDirField.setText(settings.getStorageDir(key));

        useDefaultCheck.setSelected(settings.isUseDefault());

        dataDirField.setText(settings.getDataDir(key).toString());
                dataDirField.setEnabled(!settings.isDataDirFixed());

        cacheField.setText(settings.getCacheDir().toString());
        cacheField.setEnabled(!settings.isCacheDirFixed());
        // The tooltip repeats the full path, so a path too long for the field can still be read on
        // hover.
        cacheField.setToolTipText(cacheField.getText());

        shareCheck.setSelected(settings.isShareEnabled());
        sharingDirField.setText(settings.getSharingDir());
        sharingDirField.setEnabled(!settings.isSharingDirFixed());

        sharedCacheField.setText(settings.getSharedCachePath().toString());
        sharedCacheField.setEnabled(!settings.isSharedDirFixed());
        sharedCacheField.setToolTipText(sharedCacheField.getText());

        updatingUi = false;

        updateApplyState();

    } // refreshFields()


    private void refreshLanguage() {

        // Runs under updatingUi, so any enableApply call made while the combo is selected and the
        // state refreshed is ignored.
        updatingUi = true;

        String language = Messages2.locale().getLanguage();

               // If Messages2's locale has an empty language, a default code from the table is
               // used instead before the combo box is selected.
               language
               = language.equals("") ? strings[161] : language;

        languageCombo.selectByCode(language);

        updateApplyState();

        updatingUi = false;
    } // refreshLanguage()


    /**
     * Reload settings from the session settings into the fields
     * and reset the dirty flags.
     */
    public void
    reloadSettings() {

        // Everything up to refreshFields runs under updatingUi; refreshFields clears the flag.
        updatingUi = true;

        try {

        final            ExportKey       key   = AppContext5.services().exportKey();

        dirty = false;
        cacheDirChanged    = false;
        dataDirChanged     = false;


        // OK stays disabled until a new edit; applyButton must already exist, which the
        // constructor ensures by building the button bar first.
        applyButton.setEnabled(false);

        // initialDir is read from AppSession only the first time; saveSettings refreshes it after
        // a save.
        if (initialDir.isEmpty()) { initialDir = AppSession.getInitialDir(); }

        currentDir = initialDir;

        storageDirField.setText(settings.getStorageDir(key));
        storageDirField.setToolTipText(storageDirField.getText());

        useDefaultCheck.setSelected(settings.isUseDefault());

        dataDirField.setText(settings.getDataDir(key).toString());

        dataDirField.setToolTipText(dataDirField.getText());

        final
        ConnectOptions
        cx =
        AppContext4.options();

        pathChooser.setPath(cx
                                    .getDirectory()
                                    .toString());

        String sharingDir = settings.getSharingDir();
        // An empty sharing directory falls back to the base directory: with base /work and no
        // sharing setting, the field shows /work.
        if (sharingDir.isEmpty()) { sharingDir = settings.getBaseDir(); }
        sharingDirField.setText(sharingDir);

        firstOptionCheck.setSelected(false);
        secondOptionCheck.setSelected(false);

        } catch(Exception e) {Log.log.error(Log.stackTrace(e));}

        // refreshFields still runs when loading failed above, after the error was logged.
        refreshFields();

    } // reloadSettings()




    /**
     * Returns false without writing anything when a validator fails. Otherwise it creates any
     * missing storage and data directories, writes every field back to the session and collects a
     * line for each directory problem. It returns true only when no problem was collected;
     * otherwise it shows them all in one error dialog and returns false.
     */
    private boolean
    saveSettings() {

        final
        int
        modeFlag   = ViewSettingsDialog.getModeFlag();


            if(!validateAll()){return false;}


        String detail = Messages.format(
                strings[143], new Object[0]);

        String message = "";

        // Storage directory
        File    selectedFile       = new File(storageDirField.getText());

            if (!selectedFile.exists()){
                try {
                    selectedFile.mkdirs();
                } catch (Exception e) {

                    message = message + "\n" + detail +  selectedFile.getAbsolutePath();

                    Log.log.error(message);
                } // try
            } // if

        // Data directory
        selectedFile       = new File(dataDirField.getText());

        if (!selectedFile.exists()) {

            try {
                selectedFile.mkdirs();
            } catch (Exception e) {

                message = message + "\n" + detail + selectedFile.getAbsolutePath();

                Log.log.error(message);
            } // try
        } // if

        if (!selectedFile.exists()) {

            try {
                selectedFile.mkdirs();
            } catch (Exception e) {

                message = message + "\n" + detail +  selectedFile.getAbsolutePath();

                Log.log.error(message);
            } // try
        } // if


        // The storage directory and the default flag are written whether or not the directory
        // could be created.
        settings.setStorageDir(storageDirField.getText());

        settings.setUseDefault(String.valueOf(useDefaultCheck.isSelected()));

        // A data directory fixed by the session is never overwritten.
        if (!settings.isDataDirFixed()) {settings.setDataDir(dataDirField.getText());}


        // The cache directory is handled only when the field differs from the saved value,
        // ignoring case; a missing directory is created first.
        if (!cacheField.getText().equalsIgnoreCase(settings.getCacheDir().toString())) {

         // The user has changed the saved value of the Cache directory
            selectedFile = new File(cacheField.getText());

            boolean cacheDirDone = false;

            if (!selectedFile.exists()) {

            try {
                    selectedFile.mkdirs();

                    settings.setCacheDir(cacheField.getText());

                    cacheDirDone = true;

                } catch (Exception e) {

                message = message + "\n" +
                                 detail + "\n" +
                                 selectedFile.getAbsolutePath();

                Log.log.error(message);

                // If creation throws, a zero mode flag keeps the old cache setting; otherwise the
                // new text is still saved below.
                cacheDirDone = modeFlag == 0;

            } // try
            } // if


            // An existing directory reaches here with cacheDirDone false and is saved directly.
            if (!cacheDirDone) {

                   settings.setCacheDir(cacheField.getText());
            } // if
        } // if


        settings.setShareFlag(String.valueOf(shareCheck.isSelected()));

        if (!settings.isSharingDirFixed()) {

            settings.setSharingDir(sharingDirField.getText());
        } // if



        // The shared cache directory is never created here. A missing one adds an error line and,
        // with a zero mode flag, keeps the old setting: changing /x/old to a missing /x/new leaves
        // /x/old stored and makes the method return false after the error dialog.
        if (!sharedCacheField.getText().equalsIgnoreCase(settings.getSharedCachePath().toString())) {

            // Here check for a (separate or existing) Shared Cache directory
            selectedFile = new File(sharedCacheField.getText());

            boolean skipSharedDir = false;

            if (!selectedFile.exists())  {

                message = message + "\n" +
                                  Messages.format(strings[77], new Object[0]) + "\n" +
                                  selectedFile.getAbsolutePath();

                Log.log.error(message);

                skipSharedDir = modeFlag == 0;
            } // if

            if (!skipSharedDir) {
               settings.setSharedCacheDir(sharedCacheField.getText());
            } // if

        } // if

        // The two option check boxes are written to the host event bus object rather than to the
        // session.
        AppContext2 context = getHost().getEventBus();

        context.setFirstOption(firstOptionCheck.isSelected());
        context.setSecondOption(secondOptionCheck.isSelected());

        // initialDir is refreshed here, so the comparison in finishClose uses the value read after
        // saving.
        initialDir = AppSession.getInitialDir();

        if (message.isEmpty()) {
            return true;
        } // if

        JOptionPane.showMessageDialog(this,
                                      message,
                                      strings[100],
                                      JOptionPane.ERROR_MESSAGE);

        return false;
    } // saveSettings()


    /**
     * Shared cache path captured when the dialog was built; it is final, so every save from this
     * instance removes that same path from the external store.
     */
    @NonNull
    private final
    Path
    cacheDirPath;

    /**
     * With saveSettings true it saves, and on failure it returns with the dialog still open and
     * window closing disabled. After a successful save it stores the language code, the look and
     * feel and the view values, moves the external store registration and applies the session.
     * With false it flushes the host and reloads the fields. Both paths clear dirty and dispose.
     */
    private void finishClose(final boolean saveSettings) {

        int modeFlag = ViewSettingsDialog.getModeFlag();

        if(saveSettings) {

            if (!saveSettings()) {
                setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

                return;
            }

            // currentDir is written only when it differs from initialDir.
            if (!currentDir.equals(initialDir)) {AppSession.setCurrentDir(currentDir);}


            if (lookAndFeel != null) {settings.setLookAndFeel(lookAndFeel);}

            AppPaths.setSpeed(Speed.getSpeed());
            AppPaths.setSpeedLimit(Speed.getLimit());
            AppPaths.setSequence(Sequence.getSequence());

            AppPaths.setWidth(host.viewWidth);
            AppPaths.setHeight(host.viewHeight);
            AppPaths.setFlag(host.viewFlag);
            AppPaths.setScale(host.viewScale);
            AppPaths.setOffset(host.viewOffset);

            ExportKey key   = AppContext5.services().exportKey();

            final
            File
            cacheDir =
            settings.getSharedCachePath().toFile();

            final
            AppContext3
            context =
            AppContext3.current();

            // ---------

            externalStore = null;

            if (context != null) {

                externalStore = context.getStore();
            } // if


            // The newly saved shared cache path is registered only when removing the path captured
            // at construction reports SUCCESS; with no store, or any other outcome, the
            // registration is left alone.
            if (externalStore != null
                    &&
                    externalStore.remove(cacheDirPath.toFile()) == RemoveOutcome.SUCCESS) {

                externalStore.register((cacheDir.toPath())        );
            } // if

            // The session changes are applied last, after every value above has been stored.
            settings.applyChanges();
            settings.apply(key);

            // A non-zero mode flag also flushes and reloads before disposing.
            if(modeFlag != 0) {

                host.flush();
                reloadSettings();
            } // if
        } else {

            host.flush();
            reloadSettings();
        }

        dirty = false;

        dispose();
    } // finishClose()


    /**
     * Conditionally cancel active dialog: If content is dirty,<br>
     * offer to save the changes, else dispose the dialog.
     */
    final void onCancel() {

        // With no edits, modify stays NO_OPTION and the dialog closes without saving. Yes saves
        // through finishClose(true), No discards, and Cancel makes the dialog ignore window close
        // requests. Closing the confirm window gives CLOSED_OPTION, which the default branch
        // ignores.
        int modeCode = ViewSettingsDialog.getModeCode();
        int modify = JOptionPane.NO_OPTION;


        if(dirty) {

            modify = JOptionPane.showConfirmDialog(this,
                                                   Messages2.text(strings[179]),
                                                   Messages2.text(strings[128]),
                                                   JOptionPane.YES_NO_CANCEL_OPTION);
        }


        switch (modify) {

        case JOptionPane.YES_OPTION:
            finishClose(true);
            if(modeCode == 0) {

                finishClose(false);
            }
            break;

        case JOptionPane.NO_OPTION:
            finishClose(false);
            break;

        case JOptionPane.CANCEL_OPTION:
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

            if(modeCode == 0) {

                finishClose(true);
                finishClose(false);
            }
            break;

        default:
            break;
        } // switch
    } // onCancel()



    /**
     * Created only when an AppContext3 root exists, so it stays null otherwise.
     */
    private JTextField updateUrlField;
    private
        JLabel
        interfaceLabel;

    private JRadioButton compactRadio;
    private JRadioButton defaultRadio;
    private JRadioButton fullRadio;

    /**
     * Filled by createBindingsTab and run in order by validateAll.
     */
    @NonNull
    private
    List<Callable<Boolean>>
    validators =
    new ArrayList<>();

    /**
     * Queued by the theme list listener. It sets the theme at index 8, records ThemeManager's
     * resulting theme name in lookAndFeel for finishClose, and commits and reloads the host. It
     * then updates the component trees of the host root and of every displayable window before
     * packing this dialog. Any exception is logged at debug level and the remaining steps are
     * skipped.
     */
    public void onLookAndFeelChanged() {

        final int modeFlag = ViewSettingsDialog.getModeFlag();

        try {

            ThemeManager.setTheme(ThemeManager.themeNames[8]);

            ThemeManager.isSupported(lastThemeIndex);

            lookAndFeel = ThemeManager.getThemeName();

            host.commitSettings();

            host.reload();

            host.refreshAll();

            SwingUtilities.
            updateComponentTreeUI (host.getRootComponent());

            Window[] windows = Window.getWindows();
            boolean skipCheck = modeFlag != 0;

            for (int i = 0; skipCheck || i < windows.length; i++) {
                skipCheck = false;
                // Only displayable windows are updated; disposed ones are skipped.
                if (windows[i].isDisplayable()) SwingUtilities.updateComponentTreeUI(windows[i]);
            } // for



            // pack resizes the dialog to its preferred size under the new look and feel, replacing
            // the size set in the constructor.
            pack();

            enableApply();

        } catch (Exception e) {Log.log.debug(Log.stackTrace(e));}
    } // onLookAndFeelChanged()




    public void scrollToLead(final JList<?> list) {

        // getCellBounds returns null when the lead index is -1 or outside the list, so an empty or
        // unselected list is not scrolled.
        final int selected   = list.getLeadSelectionIndex();

        final Rectangle bounds =
        list.getCellBounds(selected, selected);

        if (bounds != null) {
            list.scrollRectToVisible(bounds);
        } // if
    } // scrollToLead()


    /**
     * Change active dialog to dirty state so it can be cancelled.
     *
     * @param dataChangedEvent the resulting event
     */
    @Override
    public void
    onDataChanged(final ProjectEvent dataChangedEvent) {

        // Received only while subscribed to the host event bus; any project change marks the
        // dialog dirty and re-evaluates the OK button.
        dirty = true;
        updateApplyState();
    } // onDataChanged()




    public static void
    selectThemeMatch(String c) {

        // Works on the static theme list of the most recently built dialog. getNextMatch searches
        // forward from index 0 for an entry whose text starts with c; a hit is selected, and with
        // a non-zero mode code it is kept, while no hit (-1) clears the selection. A null
        // themeList or any other error is logged.
        int modeCode = ViewSettingsDialog.getModeCode();

        try {

            int match = themeList.getNextMatch(c,
                                               0,
                                               Position.Bias.Forward);

            if (match != -1) {

                themeList.setSelectedIndex(match);
                if(modeCode != 0){return;}
            }
            themeList.clearSelection();

        } catch (Exception e) {
            Log.log
               .error(e);
        }
    } // selectThemeMatch()

    protected Workspace getHost() { return this.host; }


    public void showDialog() {
        // Goes through the overridden setVisible, so the event bus subscription is made as well.
        setVisible(true);
        toFront();
    } // showDialog()

    /**
     * Reports every key event as handled without acting on it.
     */
    @Override
    public boolean handleKey(KeyEvent event) {return true;}

}// SettingsDialog class
