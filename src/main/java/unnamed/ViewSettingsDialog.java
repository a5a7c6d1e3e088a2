/*
 * Provides a tabbed, non-blocking dialog that edits how the workspace's active scene is displayed
 * and lays out its controls, adding some tabs only when feature flags allow. The constructor
 * builds every tab and then calls refreshSliders, which fills the controls from the scene defaults
 * and from the active scene's SceneConfig. User changes reach the scene in one of two ways:
 * through pushToScene and writeSettings, which convert slider units into metres, or through
 * listener classes that call the notify methods on the app context. The per-instance updating flag
 * blocks these write-backs while the dialog fills its own controls. The overlay tab's controls
 * read and write static GraphicsSettings fields directly.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ViewSettingsDialog extends JDialog implements KeyHandler
{
    /**
     * Index of the last tab the user chose, shared by every instance; onTabChanged writes it and
     * refreshVisibility reselects it, so a newly built dialog opens on the same tab.
     */
    private static int lastTabIndex = 0;
    private static final long serialVersionUID = 1L;

    @NonNull
    private Workspace model;

    private JPanel contentPanel;
    private JTabbedPane tabbedPane;
    private JPanel generalPanel;
    /**
     * The three mode radios are created in the constructor before buildGeneralTab because that
     * method lays them out and wires them, and refreshVisibility and writeSettings read their
     * selection.
     */
    private JRadioButton modeRadioA;
    private JRadioButton modeRadioB;
    private JRadioButton modeRadioC;
    private JPanel modePanel;
    private JPanel detailPanel;
    private JPanel settingsPanel;
    private JPanel scalePanel;
    private JPanel optionsPanel;
    private JPanel extraTabPanel;
    private SecondaryTabPanel secondaryTab;
    private JPanel modeOnePanel;
    /**
     * Font picker on the detail panel; writeSettings passes its selected font name to
     * SceneConfig.setFontName.
     */
    private FontComboBox unitCombo;
    /**
     * Combined with flagBoxLow into a bit mask in writeSettings: low adds 1 and high adds 2, so
     * checking both gives 3.
     */
    private JCheckBox flagBoxHigh;
    private JCheckBox flagBoxLow;
    private JComboBox<Object> displayModeCombo;
    private JSlider heightSlider;
    private JSlider depthSlider;
    private JSlider spacingSlider;
    private JSlider gapSlider;
    private JSlider distanceSlider;
    private JSlider pitchSlider;
    private JSlider baseSlider;
    private JSlider offsetSlider;
    private JSlider marginSlider;
    private JSlider thicknessSlider;
    /**
     * Package-level access, unlike most of the other sliders; loadFromProject sets this one and
     * the ratio and range sliders from project properties.
     */
    JSlider opacitySlider;
    private JSlider auxSliderA;
    private JSlider auxSliderB;
    JSlider ratioSlider;
    JSlider xRangeSlider;
    JSlider yRangeSlider;
    /**
     * Re-entrancy guard: while it is true, pushToScene, writeSettings, refreshSliders and most
     * notify methods return without doing anything. Code that sets controls itself raises it
     * first, so the change events those calls fire are not written back.
     */
    private boolean updating = false;
    /**
     * Registered on the root pane for Escape; it closes through dispose, which also unregisters
     * the dialog as a key handler.
     */
    private ActionListener escapeListener = e -> dispose();
    private OverlayPanel overlayPanel;
    private JLabel statusLabel;
    /**
     * Process-wide value that the static initializer sets to 0; several branches in this class,
     * and getModeCode, take a different path when it is nonzero.
     */
    private static int sharedFlag;
    /**
     * Table of 165 strings filled by the static initializer and read only by index, for message
     * keys, layout constraints, property keys and comparison values.
     */
    private static final String[] STRINGS;

    // Decodes the class's string table from two encoded blocks
    static
    {
        // Slots are filled in decoding order through count, so a chunk's position in the data
        // decides its index.
        String[] strings = new String[165];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        setSharedFlag(0);
        // Length of the first chunk; the length of each later chunk is the character that follows
        // the previous chunk.
        char chunkLength = '\u001e';
        // Starts one before the data because the loop increments pos before each read; after a
        // chunk, the same increment steps over the length character.
        int pos = -1;
        // XORed with the per-position mask; the second block uses a different seed.
        int seed = 42;
        boolean secondPart = false;

        while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;

            do
            {
                int mask;

                // The mask cycles with period 7 over a chunk's positions, so position 7 uses the
                // same mask as position 0.
                switch (index % 7)
                {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 116;
                    break;
                }

                // XOR with seed ^ mask is its own inverse, so the same operation turns the stored
                // characters back into the text.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            }
            while (index < chars.length);

            // Interning makes equal table entries share one instance.
            strings[count++] = new String(chars).intern();
            pos += chunkLength;

            // pos now sits on the next length character; while it is inside the block, read that
            // length and continue.
            if (pos < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }

            // The second block is the last one, so reaching its end completes the table.
            if (secondPart)
            {
                break;
            }

            // Switches to the second block: rewinds pos and sets a new first-chunk length and a
            // new seed, while count keeps growing.
            data = "";
            dataLength = data.length();
            chunkLength = '\u001b';
            pos = -1;
            seed = 10;
            secondPart = true;
        }

        STRINGS = strings;
    }

    @Override
    public void doLayout()
    {
        // Reapplied on every layout pass, so the dialog can be shrunk from its initial 437x500 to
        // no less than 430x450.
        setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }

    @NonNull
    private AppContext3 getSettings() { return model.getAppContext(); }

    public ViewSettingsDialog( JFrame owner, @NonNull Workspace model )
    {
        super(owner);
        // A null workspace fails here with a NullPointerException before any UI is built.
        this.model = Objects.requireNonNull(model, STRINGS[59]);

        // Excluded from toolkit modality, so modal dialogs elsewhere in the application do not
        // block this one.
        setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);

        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape is caught anywhere in the focused window, not only when a particular control has
        // focus.
        getRootPane().registerKeyboardAction(escapeListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Any exception while building is logged rather than thrown, so a failure can leave the
        // dialog with only the tabs built so far.
        try
        {
            setSize(437, 500);
            setLocationRelativeTo(model.getMainComponent());
            setTitle(Messages2.translate(STRINGS[25]));
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            setResizable(true);
            contentPanel = new JPanel();
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPanel.setLayout(new BorderLayout(0, 0));
            setContentPane(contentPanel);
            tabbedPane = new JTabbedPane(JTabbedPane.TOP);
            tabbedPane.setBorder(null);
            contentPanel.add(tabbedPane, STRINGS[161]);
            // The radio buttons are created before the tabs because buildGeneralTab places them in
            // modePanel.
            modeRadioA = new JRadioButton(Messages2.translate(STRINGS[46]));
            modeRadioB = new JRadioButton(Messages2.translate(STRINGS[74]));
            modeRadioC = new JRadioButton(Messages2.translate(STRINGS[90]));

            modePanel = new JPanel();
            modePanel.setBorder(null);

            buildGeneralTab();
            buildDisplayTab();
            // Touch-screen mode skips the 3D, cloud, legend and overlay tabs; each of those also
            // checks its own flags. The general, display, primary and secondary tabs are added in
            // every case.
            if (!FeatureFlags.TOUCH_SCREEN.isEnabled())
            {
                buildView3DTab();
                addCloudTab();
                addLegendTab();
                addOverlayTab();
            }
            addPrimaryTab();
            addSecondaryTab();

            // Registered after all tabs are added, so the selection changes that adding tabs
            // causes do not overwrite lastTabIndex.
            tabbedPane.addChangeListener(e -> onTabChanged(e));

            // refreshSliders runs first so the radio selection taken from the scene config decides
            // which subpanels refreshVisibility shows; refreshVisibility then restores
            // lastTabIndex.
            refreshSliders();
            refreshVisibility();
        }
        catch (Exception ex)
        {
            Log.log.error(Log.describe(ex));
        }
    }

    /**
     * Builds a color chooser with an empty preview panel and without any chooser panel whose
     * display name equals one of five table entries.
     */
    public static JColorChooser createFilteredColorChooser()
    {
        JColorChooser chooser = new JColorChooser();

        JPanel dummyPreview = new JPanel();
        chooser.setPreviewPanel(dummyPreview);
        // The loop walks this array taken before any removal, so removing a panel from the chooser
        // does not shift or skip the panels still to be checked.
        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
        int len = panels.length;
        int i = 0;

        while (true)
        {
            if (i >= len)
            {
                break;
            }

            AbstractColorChooserPanel panel = panels[i];
            String name = panel.getDisplayName();

            if (name.equals(STRINGS[76])
                    || name.equals(STRINGS[113])
                    || name.equals(STRINGS[118])
                    || name.equals(STRINGS[131])
                    || name.equals(STRINGS[136]))
            {
                chooser.removeChooserPanel(panel);
            }

            ++i;
        }

        return chooser;
    }

    /**
     * Builds the first tab: mode radios, a height and display-mode panel shown for mode A,
     * scene-lock, pitch and base options, a font and flags panel shown for mode B, and a scale
     * panel with depth, spacing and gap sliders.
     */
    private void buildGeneralTab()
    {
        generalPanel = new JPanel();
        generalPanel.setBorder(null);
        tabbedPane.addTab(Messages2.translate(STRINGS[164]), null, generalPanel, null);
        generalPanel.setLayout(new MigLayout(STRINGS[114], STRINGS[112], STRINGS[2]));
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.translate(STRINGS[72]), TitledBorder.LEADING, TitledBorder.TOP, null));
        generalPanel.add(settingsPanel, STRINGS[78]);
        settingsPanel.setLayout(new MigLayout("", STRINGS[57], STRINGS[133]));
        settingsPanel.add(modePanel, STRINGS[24]);
        ButtonGroup mode = new ButtonGroup();
        modePanel.setLayout(new MigLayout(STRINGS[14], STRINGS[119], STRINGS[124]));
        modePanel.add(modeRadioA, STRINGS[23]);
        modeRadioA.setSelected(true);
        mode.add(modeRadioA);
        modePanel.add(modeRadioB, STRINGS[18]);
        mode.add(modeRadioB);
        modePanel.add(modeRadioC, STRINGS[73]);
        mode.add(modeRadioC);
        modeOnePanel = new JPanel();
        settingsPanel.add(modeOnePanel, STRINGS[31]);
        modeOnePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        modeOnePanel.setLayout(new MigLayout("", STRINGS[63], STRINGS[101]));
        JLabel heightLabel = new JLabel(Messages2.translate(STRINGS[9]));
        modeOnePanel.add(heightLabel, STRINGS[142]);
        heightLabel.setToolTipText(Messages2.translate(STRINGS[79]));
        // Units are centimetres, from 20 to 250; writeSettings divides by 100, so 150 becomes 1.5
        // m.
        heightSlider = new JSlider(20, 250);
        heightSlider.addChangeListener(new HeightChangeListener(this));
        SliderFormatter.installLabels(heightSlider, (Integer value) ->
            new Quantity<>(LengthUnit.CENTIMETER, value).format(0));
        modeOnePanel.add(heightSlider, STRINGS[156]);
        JLabel displayModeLabel = new JLabel(Messages2.translate(STRINGS[99]));
        modeOnePanel.add(displayModeLabel, STRINGS[75]);
        displayModeCombo = new JComboBox<Object>();
        modeOnePanel.add(displayModeCombo, STRINGS[104]);
        displayModeCombo.addItem(Messages2.translate(STRINGS[49]));
        displayModeCombo.addItem(Messages2.translate(STRINGS[92]));
        // The selected index, not the item text, is what writeSettings stores as the display mode.
        displayModeCombo.addActionListener(e -> 
            pushToScene());
        optionsPanel = new JPanel();
        settingsPanel.add(optionsPanel, STRINGS[17]);
        optionsPanel.setBorder(null);
        optionsPanel.setLayout(new MigLayout("", STRINGS[102], STRINGS[84]));
        JCheckBox axesCheckBox = new JCheckBox(Messages2.translate(STRINGS[36]));
        // Disabled and has no listener, so it only displays its label.
        axesCheckBox.setEnabled(false);
        optionsPanel.add(axesCheckBox, STRINGS[30]);
        JCheckBox sceneLockCheckBox = new JCheckBox(Messages2.translate(STRINGS[125]));
        sceneLockCheckBox.setEnabled(true);
        // Reads the scene lock from EditableDocument's static state when the tab is built and
        // writes it back on each toggle, without going through pushToScene.
        sceneLockCheckBox.setSelected(EditableDocument.isSceneLocked());
        optionsPanel.add(sceneLockCheckBox, STRINGS[3]);
        sceneLockCheckBox.addActionListener(e -> EditableDocument.setSceneLocked(sceneLockCheckBox.isSelected()));
        JLabel lodLabel = new JLabel(Messages2.translate(STRINGS[97]));
        lodLabel.setToolTipText(Messages2.translate(STRINGS[146]));
        optionsPanel.add(lodLabel, STRINGS[108]);
        // Units are decimetres, from 10 to 300; the label shows value * 0.1 m, so 25 reads 2.5 m,
        // and writeSettings converts it to metres the same way.
        pitchSlider = new JSlider(10, 300);
        pitchSlider.addChangeListener(new PitchChangeListener(this));
        SliderFormatter.installLabels(pitchSlider, (Integer value) ->
            new Quantity<>(LengthUnit.METRE, value * 0.1F).format(1));
        optionsPanel.add(pitchSlider, STRINGS[121]);
        JLabel baseLabel = new JLabel(Messages2.translate(STRINGS[85]));
        baseLabel.setToolTipText(Messages2.translate(STRINGS[66]));
        optionsPanel.add(baseLabel, STRINGS[116]);
        // Whole metres from 0 to 40, stored unchanged.
        baseSlider = new JSlider(0, 40);
        baseSlider.addChangeListener(new BaseChangeListener(this));
        SliderFormatter.installLabels(baseSlider, (Integer value) ->
            new Quantity<>(LengthUnit.METRE, value).format(1));
        optionsPanel.add(baseSlider, STRINGS[91]);
        detailPanel = new JPanel();
        detailPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(detailPanel, STRINGS[126]);
        detailPanel.setLayout(new MigLayout("", STRINGS[132], STRINGS[162]));
        unitCombo = new FontComboBox();
        unitCombo.setEditable(false);
        unitCombo.setFontName(STRINGS[138]);
        // Index 0 is selected after the font name is set.
        unitCombo.setSelectedIndex(0);
        unitCombo.setFont(new Font(STRINGS[130], Font.BOLD, 12));
        unitCombo.addActionListener(e -> pushToScene());
        detailPanel.add(unitCombo, STRINGS[56]);
        flagBoxLow = new JCheckBox(Messages2.translate(STRINGS[44]));
        flagBoxLow.addChangeListener(new FlagLowChangeListener(this));
        detailPanel.add(flagBoxLow, STRINGS[143]);
        flagBoxHigh = new JCheckBox(Messages2.translate(STRINGS[39]));
        flagBoxHigh.setHorizontalAlignment(SwingConstants.TRAILING);
        flagBoxHigh.addChangeListener(new FlagHighChangeListener(this));
        detailPanel.add(flagBoxHigh, STRINGS[128]);
        JCheckBox hideInactiveCheckBox = new JCheckBox(Messages2.translate(STRINGS[82]));
        detailPanel.add(hideInactiveCheckBox, STRINGS[7]);
        // Added to the layout but hidden and given no listener.
        hideInactiveCheckBox.setVisible(false);
        JLabel distanceLabel = new JLabel(Messages2.translate(STRINGS[80]));
        distanceLabel.setToolTipText(Messages2.translate(STRINGS[54]));
        detailPanel.add(distanceLabel, STRINGS[122]);
        // Each step is 10 cm, so the range 1..100 covers 10 cm to 10 m; writeSettings turns 35
        // into 350 cm and then 3.5 m.
        distanceSlider = new JSlider(1, 100);
        distanceSlider.addChangeListener(new DistanceChangeListener(this));
        SliderFormatter.installLabels(distanceSlider, (Integer value) ->
            new Quantity<>(LengthUnit.CENTIMETER, 10 * value).format(0));
        detailPanel.add(distanceSlider, STRINGS[53]);
        // Mode C passes false and modes A and B pass true, so only C turns the workspace mode off.
        modeRadioC.addActionListener(e -> {
            applyMode(false);
        });
        modeRadioB.addActionListener(e -> {
            applyMode(true);
        });
        modeRadioA.addActionListener(e -> {
            applyMode(true);
        });
        scalePanel = new JPanel();
        scalePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.translate(STRINGS[67]), TitledBorder.LEADING, TitledBorder.TOP, null));
        generalPanel.add(scalePanel, STRINGS[22]);
        scalePanel.setLayout(new MigLayout("", STRINGS[127], STRINGS[144]));
        JLabel zScaleLabel = new JLabel(Messages2.translate(STRINGS[47]));
        zScaleLabel.setToolTipText(Messages2.translate(STRINGS[4]));
        scalePanel.add(zScaleLabel, STRINGS[122]);
        JLabel depthLabel = new JLabel(Messages2.translate(STRINGS[1]));
        depthLabel.setHorizontalAlignment(SwingConstants.LEFT);
        scalePanel.add(depthLabel, STRINGS[142]);
        depthLabel.setToolTipText(Messages2.translate(STRINGS[45]));
        // Centimetres from 20 to 250, like the height slider, and written to the depth in metres.
        depthSlider = new JSlider(20, 250);
        SliderFormatter.installLabels(depthSlider, (Integer value) ->
           new Quantity<>(LengthUnit.CENTIMETER, value).format(0));
        scalePanel.add(depthSlider, STRINGS[156]);
        depthSlider.addChangeListener(new DepthChangeListener(this));
        // Read as centimetres by writeSettings, so 5 becomes 0.05 m.
        spacingSlider = new JSlider(1, 10);
        SliderFormatter.installDefaultLabels(spacingSlider);
        scalePanel.add(spacingSlider, STRINGS[68]);
        spacingSlider.addChangeListener(new SpacingChangeListener(this));
        JLabel gapLabel = new JLabel(Messages2.translate(STRINGS[37]));
        gapLabel.setToolTipText(Messages2.translate(STRINGS[134]));
        scalePanel.add(gapLabel, STRINGS[157]);
        // writeSettings multiplies the value by 200 cm, so 3 becomes 600 cm and then 6 m;
        // refreshSliders divides by 200 to go back.
        gapSlider = new JSlider(1, 10);
        SliderFormatter.installDefaultLabels(gapSlider);
        gapSlider.addChangeListener(new GapChangeListener(this));
        scalePanel.add(gapSlider, STRINGS[11]);
        generalPanel.setBounds(0, 0, 425, 500);
    }

    /**
     * Updates the visible subpanels first, then sets the workspace mode to the same value, enabled
     * and active, and then writes every control to the scene.
     */
    private void applyMode(boolean enabled)
    {
        refreshVisibility();
        model.setModeEnabled(enabled);
        model.setModeActive(enabled);
        pushToScene();
    }

    /**
     * Builds the second tab: x and y range sliders, four display-mode radios preselected from the
     * project properties, a hidden footer panel, and a legend panel with opacity and ratio
     * sliders.
     */
    private void buildDisplayTab()
    {
        JPanel displayPanel = new JPanel();
        tabbedPane.addTab(Messages2.translate(STRINGS[105]), null, displayPanel, null);
        displayPanel.setLayout(new MigLayout(STRINGS[70], STRINGS[106], STRINGS[40]));
        displayPanel.add(new JPanel(), STRINGS[64]);
        JPanel sliderPanel = new JPanel();
        sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.translate(STRINGS[96]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayPanel.add(sliderPanel, STRINGS[88]);
        sliderPanel.setLayout(new MigLayout("", STRINGS[141], STRINGS[16]));
        JLabel clipLabel = new JLabel(Messages2.translate(STRINGS[8]));
        clipLabel.setToolTipText(Messages2.translate(STRINGS[135]));
        sliderPanel.add(clipLabel, STRINGS[10]);
        JLabel rangeLabel = new JLabel(Messages2.translate(STRINGS[100]));
        rangeLabel.setToolTipText(Messages2.translate(STRINGS[6]));
        rangeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sliderPanel.add(rangeLabel, STRINGS[139]);
        // The x slider's maximum comes from the minimum zoom and the y slider's from the maximum
        // zoom; loadFromProject caps its values with the same limits.
        xRangeSlider = new JSlider(1, GraphicsSettings.getMinZoom());
        SliderFormatter.installLabels(xRangeSlider, (Integer value) ->
            new Quantity<>(LengthUnit.METRE, value).format(0));
        xRangeSlider.addChangeListener(new XRangeChangeListener(this));
        sliderPanel.add(xRangeSlider, STRINGS[20]);
        yRangeSlider = new JSlider(1, GraphicsSettings.getMaxZoom());
        SliderFormatter.installLabels(yRangeSlider, (Integer value) ->
            new Quantity<>(LengthUnit.METRE, value).format(0));
        yRangeSlider.addChangeListener(new YRangeChangeListener(this));
        sliderPanel.add(yRangeSlider, STRINGS[110]);
        JPanel topPanel = new JPanel();
        displayPanel.add(topPanel, STRINGS[71]);
        topPanel.setLayout(new MigLayout("", STRINGS[103], STRINGS[155]));
        PropertyMap props = getSettings().getProperties();
        DisplayMode mode = DisplayMode.DEFAULT;

        if (props != null)
        {
            // The stored display mode is read under a table key, with DEFAULT's string as
            // fallback; when the property map is null, DEFAULT is kept.
            mode = Document5.parseDisplayMode(props.getString((Object) STRINGS[0], DisplayMode.DEFAULT.toString()));
        }

        // The two site-area modes are allowed only when the criteria's feature set includes site
        // areas; a null feature set counts as not including them.
        boolean useModifiedMode = false;
        Criteria criteria = AppContext4.getInstance().getCriteria();

        if (criteria.getFeatureSet() != null)
        {
            useModifiedMode = criteria.getFeatureSet().includesSiteAreas();
        }

        // A stored site-area mode that is not allowed falls back to DEFAULT before any radio is
        // selected.
        if (!useModifiedMode && (mode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || mode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS))
        {
            mode = DisplayMode.DEFAULT;
        }

        JLabel topPanelLabel = new JLabel(Messages2.translate(STRINGS[62]));
        topPanel.add(topPanelLabel, STRINGS[145]);

        if (!useModifiedMode)
        {
            topPanelLabel.setText(Messages2.translate(STRINGS[41]));
        }

        // Indexed by mode number minus one: number 1 selects baseRadio and number 3 selects
        // largeAreasRadio, while number 0 or less selects none.
        JRadioButton[] buttons = new JRadioButton[4];
        JRadioButton baseRadio = new JRadioButton(Messages2.translate(STRINGS[21]));
        topPanel.add(baseRadio, STRINGS[48]);
        baseRadio.setEnabled(true);
        buttons[0] = baseRadio;
        JRadioButton perspective3dRadio = new JRadioButton(Messages2.translate(STRINGS[129]));
        topPanel.add(perspective3dRadio, STRINGS[150]);
        perspective3dRadio.setEnabled(true);
        buttons[1] = perspective3dRadio;
        JRadioButton largeAreasRadio = new JRadioButton(Messages2.translate(STRINGS[58]));
        topPanel.add(largeAreasRadio, STRINGS[115]);
        // The two site-area radios are enabled only when site areas are allowed, so a user cannot
        // pick a mode that was just rejected.
        largeAreasRadio.setEnabled(useModifiedMode);
        buttons[2] = largeAreasRadio;
        JRadioButton localAreasRadio = new JRadioButton(Messages2.translate(STRINGS[149]));
        topPanel.add(localAreasRadio, STRINGS[28]);
        localAreasRadio.setEnabled(useModifiedMode);
        buttons[3] = localAreasRadio;
        ButtonGroup group = new ButtonGroup();
        group.add(baseRadio);
        group.add(perspective3dRadio);
        group.add(largeAreasRadio);
        group.add(localAreasRadio);

        if (mode.getNumber() > 0)
        {
            buttons[mode.getNumber() - 1].setSelected(true);
        }

        JPanel footerPanel = new JPanel();
        // Null layout: every footer control is placed with setBounds. The whole panel is hidden
        // right after it is added.
        footerPanel.setLayout(null);
        footerPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(STRINGS[151]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayPanel.add(footerPanel, STRINGS[43]);
        footerPanel.setVisible(false);
        JLabel footerLabel = new JLabel(Messages2.translate(STRINGS[55]));
        footerLabel.setToolTipText(Messages2.translate(STRINGS[12]));
        footerLabel.setBounds(10, 77, 64, 14);
        footerPanel.add(footerLabel);
        FontComboBox footerCombo = new FontComboBox();
        footerCombo.setSelectedIndex(0);
        footerCombo.setFontName(STRINGS[95]);
        footerCombo.setFont(new Font(STRINGS[153], Font.BOLD, 12));
        footerCombo.setEditable(false);
        footerCombo.setBounds(10, 20, 218, 20);
        footerPanel.add(footerCombo);
        JCheckBox footerBoldCheckBox = new JCheckBox(Messages2.translate(STRINGS[65]));
        footerBoldCheckBox.setBounds(253, 20, 58, 23);
        footerPanel.add(footerBoldCheckBox);
        JCheckBox footerItalicCheckBox = new JCheckBox(Messages2.translate(STRINGS[29]));
        footerItalicCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        footerItalicCheckBox.setBounds(313, 20, 70, 23);
        footerPanel.add(footerItalicCheckBox);
        JLabel footerOffsetLabel = new JLabel(Messages2.translate(STRINGS[160]));
        footerOffsetLabel.setToolTipText(Messages2.translate(STRINGS[32]));
        footerOffsetLabel.setBounds(10, 54, 55, 14);
        footerPanel.add(footerOffsetLabel);
        offsetSlider = new JSlider(1, 100);
        offsetSlider.setBounds(70, 51, 330, 20);
        SliderFormatter.installDefaultLabels(offsetSlider);
        footerPanel.add(offsetSlider);
        marginSlider = new JSlider(1, 30);
        marginSlider.setBounds(70, 74, 330, 20);
        SliderFormatter.installDefaultLabels(marginSlider);
        footerPanel.add(marginSlider);
        thicknessSlider = new JSlider(1, 10);
        thicknessSlider.setBounds(70, 97, 330, 20);
        SliderFormatter.installDefaultLabels(thicknessSlider);
        footerPanel.add(thicknessSlider);
        JLabel footerMarginLabel = new JLabel(Messages2.translate(STRINGS[60]));
        footerMarginLabel.setToolTipText(Messages2.translate(STRINGS[89]));
        footerMarginLabel.setBounds(10, 100, 64, 14);
        footerPanel.add(footerMarginLabel);
        JSlider footerScaleSlider = new JSlider(1, 100);
        footerScaleSlider.setBounds(70, 120, 330, 20);
        footerPanel.add(footerScaleSlider);
        SliderFormatter.installDefaultLabels(footerScaleSlider);
        JLabel footerScaleLabel = new JLabel(Messages2.translate(STRINGS[13]));
        footerScaleLabel.setBounds(10, 123, 64, 14);
        footerPanel.add(footerScaleLabel);
        footerScaleLabel.setToolTipText(Messages2.translate(STRINGS[86]));
        JPanel legendPanel = new JPanel();
        // Also uses absolute placement; only the opacity and ratio sliders here get change
        // listeners.
        legendPanel.setLayout(null);
        legendPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.translate(STRINGS[117]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayPanel.add(legendPanel, STRINGS[15]);
        JLabel opacityLabel = new JLabel(Messages2.translate(STRINGS[107]));
        opacityLabel.setToolTipText(Messages2.translate(STRINGS[27]));
        opacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        opacityLabel.setBounds(10, 53, 58, 14);
        legendPanel.add(opacityLabel);
        opacitySlider = new JSlider(1, 100);
        opacitySlider.setBounds(70, 50, 330, 20);
        SliderFormatter.installDefaultLabels(opacitySlider);
        legendPanel.add(opacitySlider);
        opacitySlider.addChangeListener(new OpacityChangeListener(this));
        auxSliderA = new JSlider(1, 10);
        auxSliderA.setEnabled(false);
        auxSliderA.setVisible(true);
        auxSliderA.setBounds(70, 73, 330, 20);
        SliderFormatter.installDefaultLabels(auxSliderA);
        legendPanel.add(auxSliderA);
        // Ends up disabled and hidden, like auxSliderB below.
        auxSliderA.setVisible(false);
        auxSliderB = new JSlider(1, 10);
        auxSliderB.setEnabled(false);
        auxSliderB.setVisible(true);
        auxSliderB.setBounds(70, 96, 330, 20);
        SliderFormatter.installDefaultLabels(auxSliderB);
        legendPanel.add(auxSliderB);
        auxSliderB.setVisible(false);
        JLabel ratioLabel = new JLabel(Messages2.translate(STRINGS[109]));
        ratioLabel.setToolTipText(Messages2.translate(STRINGS[26]));
        ratioLabel.setHorizontalAlignment(SwingConstants.LEFT);
        ratioLabel.setBounds(10, 30, 58, 14);
        legendPanel.add(ratioLabel);
        ratioSlider = new JSlider(1, 100);
        ratioSlider.setVisible(true);
        SliderFormatter.installDefaultLabels(ratioSlider);
        ratioSlider.setBounds(70, 27, 330, 20);
        legendPanel.add(ratioSlider);
        ratioSlider.addChangeListener(new RatioChangeListener(this));
    }

    private void buildView3DTab()
    {
        // Added only when the 3D view feature is available and the context's quality level does
        // not match VERY_LOW.
        if (FeatureFlags.view3D.isAvailable() && !Level2.VERY_LOW.matches(getSettings().getQualityLevel()))
        {
            BrushPanel view3dPanel = new BrushPanel(model);
            tabbedPane.addTab(Messages2.translate(STRINGS[5]), null, view3dPanel, null);
        }
    }

    /**
     * The tab's panel is an ExportPanel bound to the workspace, created through createViewPanel.
     */
    private void addPrimaryTab()
    {
        extraTabPanel = createViewPanel();
        tabbedPane.addTab(Messages2.translate(STRINGS[152]), null, extraTabPanel, null);
    }

    private void addSecondaryTab()
    {
        // The panel is built on the ItemCollector singleton.
        secondaryTab = createSecondaryPanel();
        tabbedPane.addTab(Messages2.translate(STRINGS[111]), null, secondaryTab, null);
    }

    /**
     * Added when either of two flags is enabled. Its title is used as stored, without translation,
     * and a failure while building it is logged and leaves the tab out.
     */
    private void addCloudTab()
    {
        if (!FeatureFlags.DEMOL_VIEW.isEnabled() && !FeatureFlags.CloudSegmentation.isEnabled())
        {
            return;
        }

        try
        {
            DevicePanel deviceTab = new DevicePanel();
            tabbedPane.addTab(STRINGS[137], null, wrapInScrollPane(deviceTab), null);
        }
        catch (Exception e)
        {
            Log.log.error(Log.describe(e));
        }
    }

    private void addLegendTab()
    {
        // Built when any of three flags is enabled; if the factory returns null, the tab still
        // appears, holding an empty panel.
        if (!FeatureFlags.anyEnabled(FeatureFlags.ObjectConstruction, FeatureFlags.DebugMode, FeatureFlags.AutoDetection))
        {
            return;
        }

        try
        {
            RenderOptionRegistry registry = new RenderOptionRegistry(getSettings());
            JComponent legend = ComponentFactory.createComponent(registry);
            JPanel panel = new JPanel();
            panel.setLayout(new MigLayout(STRINGS[87], STRINGS[123], STRINGS[148]));

            if (legend != null)
            {
                panel.add(legend);
            }

            tabbedPane.addTab(STRINGS[33], null, panel, null);
        }
        catch (Exception e)
        {
            Log.log.error(Log.describe(e));
        }
    }

    private void addOverlayTab()
    {
        // Built only under either of two flags; overlayPanel stays null otherwise, which
        // refreshOverlay checks.
        if (!FeatureFlags.POCFeatures.isEnabled() && !FeatureFlags.DebugMode.isEnabled())
        {
            return;
        }

        overlayPanel = buildOverlayPanel();
        tabbedPane.addTab(Messages2.translate(STRINGS[158]), null, overlayPanel, null);
    }

    /**
     * Wraps an InfoPanel in a vertically scrolling pane and adds it as a tab.
     */
    private void addInfoTab()
    {
        InfoPanel infoTab = new InfoPanel();
        tabbedPane.addTab(Messages2.translate(STRINGS[120]), null, wrapInScrollPane(infoTab), null);
    }

    private void onTabChanged(ChangeEvent e)
    {
        Component selected = tabbedPane.getSelectedComponent();
        // Stored in the static field so later dialogs reopen on this tab; validating makes the
        // newly shown component lay out its children.
        lastTabIndex = tabbedPane.getSelectedIndex();

        if (selected != null)
        {
            selected.validate();
        }
    }

    private JScrollPane wrapInScrollPane(Component component)
    {
        JScrollPane pane = new JScrollPane(component);
        // Horizontal scrolling is turned off, so content must fit the tab's width and only
        // vertical overflow scrolls.
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return pane;
    }

    /**
     * Builds the overlay tab around two modes chosen by tintRadio and contrastRadio. In tint mode
     * the low, high and zoom pickers edit saturation and camera zoom, and the brightness pickers
     * edit contrast. In contrast mode the pickers edit tint and brightness. syncState picks the
     * mode from the stored state or the current session's color mode and then loads the pickers;
     * reset restores cached defaults and resyncs.
     */
    private OverlayPanel buildOverlayPanel()
    {
        ViewStateHolder state = new ViewStateHolder(this);
        int contrastMin = 0;
        int contrastMax = 255;
        // Brightness pickers run from 0 to 255 and start at the current static brightness values.
        ValuePicker minBrightnessPicker = new ValuePicker(Messages2.translate(STRINGS[94]), contrastMin, contrastMax, GraphicsSettings.minBrightness);
        ValuePicker maxBrightnessPicker = new ValuePicker(Messages2.translate(STRINGS[19]), contrastMin, contrastMax, GraphicsSettings.maxBrightness);
        // Marks every document of the app context as not up to date; each edit below ends by
        // running or scheduling it.
        Runnable updateDocuments = () -> {
            for (Document5 doc : getSettings().getDocuments())
            {
                doc.setUpToDate(false);
            }
        };
        JRadioButtonMenuItem tintRadio = new JRadioButtonMenuItem(Messages2.translate(STRINGS[93]));
        JRadioButtonMenuItem contrastRadio = new JRadioButtonMenuItem(Messages2.translate(STRINGS[52]));
        ButtonGroup group = new ButtonGroup();
        group.add(tintRadio);
        group.add(contrastRadio);
        // With tint selected, the pickers write contrast, and also brightness when the shared flag
        // is nonzero; otherwise they write brightness. The document update is handed to the
        // scheduler rather than run at once.
        ActionListener contrastListener = e -> {
            int shared = ViewSettingsDialog.getSharedFlag();

            if (tintRadio.isSelected())
            {
                GraphicsSettings.minContrast = minBrightnessPicker.getValue();
                GraphicsSettings.maxContrast = maxBrightnessPicker.getValue();

                if (shared != 0)
                {
                    GraphicsSettings.minBrightness = minBrightnessPicker.getValue();
                    GraphicsSettings.maxBrightness = maxBrightnessPicker.getValue();
                }
            }
            else
            {
                GraphicsSettings.minBrightness = minBrightnessPicker.getValue();
                GraphicsSettings.maxBrightness = maxBrightnessPicker.getValue();
            }

            Scheduler.schedule(updateDocuments, 500000000L, 50L);
        };
        minBrightnessPicker.setEnabled(true);
        maxBrightnessPicker.setEnabled(true);
        minBrightnessPicker.addValueListener(contrastListener);
        maxBrightnessPicker.addValueListener(contrastListener);
        // These pickers work in percent from -100 to 100; GraphicsSettings converts them to and
        // from the stored range, factor and scale values.
        int low = GraphicsSettings.rangeToPercent(GraphicsSettings.minSaturation);
        ValuePicker lowPicker = new ValuePicker(Messages2.translate(STRINGS[77]), -100, 100, low);
        int high = GraphicsSettings.factorToPercent(GraphicsSettings.maxSaturation);
        ValuePicker highPicker = new ValuePicker(Messages2.translate(STRINGS[159]), -100, 100, high);
        int zoom = GraphicsSettings.scaleToPercent(GraphicsSettings.cameraZoomScale);
        ValuePicker zoomPicker = new ValuePicker(Messages2.translate(STRINGS[38]), -100, 100, zoom);
        // In tint mode it loads saturation, zoom and contrast, disables the brightness pickers and
        // enables zoom, then returns while the shared flag is zero. Otherwise, and always in
        // contrast mode, it loads tint and brightness, enables brightness and disables zoom. The
        // event argument is never read, so passing null is allowed.
        ChangeListener modeChangeListener = e -> {
            int shared = ViewSettingsDialog.getSharedFlag();

            if (tintRadio.isSelected())
            {
                lowPicker.setValue(GraphicsSettings.rangeToPercent(GraphicsSettings.minSaturation));
                highPicker.setValue(GraphicsSettings.factorToPercent(GraphicsSettings.maxSaturation));
                zoomPicker.setValue(GraphicsSettings.scaleToPercent(GraphicsSettings.cameraZoomScale));
                minBrightnessPicker.setValue(GraphicsSettings.minContrast);
                maxBrightnessPicker.setValue(GraphicsSettings.maxContrast);
                minBrightnessPicker.setEnabled(false);
                maxBrightnessPicker.setEnabled(false);
                zoomPicker.setEnabled(true);

                if (shared == 0)
                {
                    return;
                }
            }

            lowPicker.setValue(GraphicsSettings.rangeToPercent(GraphicsSettings.minTint));
            highPicker.setValue(GraphicsSettings.factorToPercent(GraphicsSettings.maxTint));
            zoomPicker.setValue(GraphicsSettings.scaleToPercent(GraphicsSettings.cameraZoomScale));
            minBrightnessPicker.setValue(GraphicsSettings.minBrightness);
            maxBrightnessPicker.setValue(GraphicsSettings.maxBrightness);
            minBrightnessPicker.setEnabled(true);
            maxBrightnessPicker.setEnabled(true);
            zoomPicker.setEnabled(false);
        };
        // Takes the tint choice from the stored state when there is one, and stops there while the
        // mode code is nonzero. Otherwise the current session decides: any color mode except GRAY
        // means tint, and no session means contrast.
        Runnable syncState = () -> {
            int modeCode = ViewSettingsDialog.getModeCode();
            boolean useTint = false;

            lookup:
            {
                if (state.tintSelected != null)
                {
                    useTint = state.tintSelected;

                    if (modeCode != 0)
                    {
                        break lookup;
                    }
                }

                DocumentSession doc = DocumentSession.getCurrent();
                if (doc != null)
                {
                    useTint = doc.getColorSettings().getColorMode() != ColorMode.GRAY;
                }
            }

            // Flipping the radios fires tintRadio's change listener, which reloads the pickers.
            // When nothing flips, or the mode code is zero, the listener is called directly so the
            // pickers still match the static values.
            if (tintRadio.isSelected() != useTint)
            {
                tintRadio.setSelected(useTint);
                contrastRadio.setSelected(!useTint);

                if (modeCode != 0)
                {
                    return;
                }
            }

            modeChangeListener.stateChanged(null);
        };
        // The panel, its focus listener and its component listener all receive syncState, so the
        // pickers can be resynced whenever the panel needs it; updateDocuments goes to both
        // listeners as well.
        OverlayPanel panel = new OverlayPanel(this, 1, syncState);
        FocusListener overlayControlsResetter = new PanelFocusListener(this, updateDocuments, syncState);
        panel.addFocusListener(overlayControlsResetter);

        ComponentListener mainFrameListener = new VisibilityListener2(this, updateDocuments, syncState, tintRadio, contrastRadio, state);

        panel.addComponentListener(mainFrameListener);
        // Converts the three percent values before branching. In tint mode it writes saturation
        // and zoom, and also tint when the shared flag is nonzero; in contrast mode only tint is
        // written. The documents are then marked at once instead of through the scheduler.
        ActionListener settingsChangeListener = (ActionEvent event) -> {
            float newTintLow = GraphicsSettings.percentToRange(lowPicker.getValue().intValue());
            float newTintHigh = GraphicsSettings.percentToFactor(highPicker.getValue().intValue());
            int shared = ViewSettingsDialog.getSharedFlag();
            float newZoomScale = GraphicsSettings.percentToScale(zoomPicker.getValue().intValue());

            if (tintRadio.isSelected())
            {
                GraphicsSettings.minSaturation = newTintLow;
                GraphicsSettings.maxSaturation = newTintHigh;
                GraphicsSettings.cameraZoomScale = newZoomScale;

                if (shared != 0)
                {
                    GraphicsSettings.minTint = newTintLow;
                    GraphicsSettings.maxTint = newTintHigh;
                }
            }
            else
            {
                GraphicsSettings.minTint = newTintLow;
                GraphicsSettings.maxTint = newTintHigh;
            }

            updateDocuments.run();
        };
        // Only tintRadio has this listener; the button group deselects it when contrastRadio is
        // chosen, which fires it as well.
        tintRadio.addChangeListener(modeChangeListener);
        lowPicker.addValueListener(settingsChangeListener);
        highPicker.addValueListener(settingsChangeListener);
        zoomPicker.addValueListener(settingsChangeListener);
        Box modeRow = Box.createHorizontalBox();
        modeRow.add(tintRadio);
        modeRow.add(contrastRadio);
        panel.add(modeRow);
        Box brightnessRow = Box.createHorizontalBox();
        brightnessRow.add(minBrightnessPicker);
        brightnessRow.add(maxBrightnessPicker);
        panel.add(brightnessRow);
        panel.add(new JSeparator(0));
        Box tintRow = Box.createHorizontalBox();
        tintRow.add(lowPicker);
        tintRow.add(highPicker);
        panel.add(tintRow);
        panel.add(zoomPicker);
        // Lets the zoom picker grow as wide as the dialog's maximum width while keeping its own
        // maximum height.
        zoomPicker.setMaximumSize(new Dimension(getMaximumSize().width, zoomPicker.getMaximumSize().height));
        panel.add(new JSeparator(0));
        JButton resetButton = new JButton(STRINGS[154]);
        // Restoring the defaults changes only static fields, so the documents are marked and the
        // pickers resynced afterwards.
        resetButton.addActionListener(ev -> {
            GraphicsSettings.restoreCachedDefaults();
            updateDocuments.run();
            syncState.run();
        });
        panel.add(resetButton);
        return panel;
    }

    public void refreshOverlay()
    {
        // Does nothing when the overlay tab was not built or is not visible.
        if (overlayPanel != null && overlayPanel.isVisible())
        {
            overlayPanel.refreshControls();
        }
    }

    private JPanel createViewPanel()
    {
        return new ExportPanel(model);
    }

    private SecondaryTabPanel createSecondaryPanel()
    {
        return new SecondaryTabPanel(ItemCollector.getInstance());
    }

    public void selectTab(int index)
    {
        // Only the upper bound is checked, so callers must pass a non-negative index.
        if (index < tabbedPane.getTabCount())
        {
            tabbedPane.setSelectedIndex(index);
            tabbedPane.getSelectedComponent().invalidate();
        }
    }

    /**
     * Mode A shows the height panel and mode B shows the detail panel; mode C hides both. It also
     * reselects lastTabIndex, so every mode change returns the tab pane to the stored tab.
     */
    private void refreshVisibility()
    {
        boolean flagLow = modeRadioA.isSelected();
        boolean flagHigh = modeRadioB.isSelected();
        modeOnePanel.setVisible(flagLow);
        detailPanel.setVisible(flagHigh);
        modeOnePanel.revalidate();
        detailPanel.revalidate();
        settingsPanel.revalidate();
        tabbedPane.setSelectedIndex(lastTabIndex);
        this.revalidate();
    }

    /**
     * Returns false for any argument, including null.
     */
    public static boolean isLegacy(String[] parts)
    {
        return false;
    }

    /**
     * The guard is raised while the context applies the value, so a control change that this call
     * causes comes back here and is dropped.
     */
    private void notifyScaleChanged(double value, boolean flag)
    {
        if (!updating)
        {
            updating = true;
            getSettings().setScaleValue(value, flag);
            updating = false;
        }
    }

    final void notifyOffsetChanged(double value, boolean flag)
    {
        if (!updating)
        {
            updating = true;
            getSettings().setOffsetValue(value, flag);
            updating = false;
        }
    }

    final void notifyThresholdChanged(double value, boolean flag)
    {
        if (!updating)
        {
            updating = true;
            getSettings().setThresholdValue(value, flag);
            updating = false;
        }
    }

    final void notifyRatioChanged(double value, boolean flag)
    {
        // Checks the guard but does not raise it, so calls made while setRatioValue runs are not
        // dropped.
        if (!updating)
        {
            getSettings().setRatioValue(value, flag);
        }
    }

    /**
     * Follows workspace, active spec, page view, canvas, catalog and scene config; a null anywhere
     * on that path makes the call do nothing.
     */
    final void pushToScene()
    {
        if (!updating)
        {
            DefaultSpec spec;
            HtmlPageView docView;
            MapView canvas;
            Catalog catalog;
            SceneConfig config;

            if (model != null)
            {
                if ((spec = model.getActiveSpec()) != null)
                {
                    if ((docView = spec.getPageView()) != null)
                    {
                        if ((canvas = docView.getCanvas()) != null)
                        {
                            if ((catalog = canvas.getCatalog()) != null)
                            {
                                config = catalog.getSceneConfig();

                                if (config != null)
                                {
                                    writeSettings(catalog, config);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each control into the config's metre-based values, e.g. the distance slider's 35
     * becomes 350 cm and then 3.5 m, and sets the font and flag mask before refreshing the views.
     * Any exception is logged at debug level and can leave the config partly written. Mode C and
     * the scale factor are fixed at false and 1.0.
     */
    private void writeSettings(Catalog catalog, SceneConfig config)
    {
        if (!updating)
        {
            try
            {
                if (config != null)
                {
                    boolean flagLow = modeRadioA.isSelected();
                    boolean flagHigh = modeRadioB.isSelected();
                    config.setModeA(flagLow);
                    config.setModeB(flagHigh);
                    config.setModeC(false);
                    config.setDisplayMode(displayModeCombo.getSelectedIndex());
                    float height = heightSlider.getValue();
                    config.setHeight(new Quantity<>(LengthUnit.CENTIMETER, height).to(LengthUnit.METRE).floatValue());
                    float pitch = pitchSlider.getValue();
                    config.setPitch(new Quantity<>(LengthUnit.DECIMETER, pitch).to(LengthUnit.METRE).floatValue());
                    float base = baseSlider.getValue();
                    config.setBase(new Quantity<>(LengthUnit.METRE, base).floatValue());
                    float distance = distanceSlider.getValue() * 10;
                    config.setDistance(new Quantity<>(LengthUnit.CENTIMETER, distance).to(LengthUnit.METRE).floatValue());
                    float depth = depthSlider.getValue();
                    config.setScaleFactor(1.0F);
                    config.setDepth(new Quantity<>(LengthUnit.CENTIMETER, depth).to(LengthUnit.METRE).floatValue());
                    float spacing = spacingSlider.getValue();
                    config.setSpacing(new Quantity<>(LengthUnit.CENTIMETER, spacing).to(LengthUnit.METRE).floatValue());
                    float gap = gapSlider.getValue() * 200;
                    config.setGap(new Quantity<>(LengthUnit.CENTIMETER, gap).to(LengthUnit.METRE).floatValue());
                    config.setFontName(unitCombo.getSelectedFontName());

                    boolean flagLowValue = false;

                    try
                    {
                        if (flagBoxLow.isSelected())
                        {
                            flagLowValue = true;
                        }
                    }
                    catch (Exception inner)
                    {
                        throw inner;
                    }

                    // Starts the bit mask from the low flag as 1, and the high flag adds 2 below.
                    int flags = flagLowValue ? 1 : 0;

                    try
                    {
                        if (flagBoxHigh.isSelected())
                        {
                            flags += 2;
                        }
                    }
                    catch (Exception inner)
                    {
                        throw inner;
                    }

                    config.setFlags(flags);
                    syncLayers();
                }
            }
            catch (Exception e)
            {
                Log.log.debug(Log.describe(e));
            }
        }
    }

    /**
     * Redraws only when the active scene's canvas is also the page view's component. Each
     * document's zoom-panel canvas that shares the same catalog is redrawn too, so every view of
     * the changed config updates.
     */
    private void syncLayers()
    {
        if (model == null)
        {
            return;
        }

        DefaultSpec spec = model.getActiveSpec();
        HtmlPageView activeScene = spec != null ? spec.getPageView() : null;

        if (activeScene == null)
        {
            return;
        }

        MapView sourceView = activeScene.getCanvas();
        Catalog catalog = sourceView.getCatalog();

        if (catalog == null)
        {
            return;
        }

        if (sourceView == activeScene.getComponent())
        {
            sourceView.refreshView();
            Iterator<Document5> panelIter = getSettings().getDocuments().iterator();

            while (panelIter.hasNext())
            {
                Document5 p = panelIter.next();
                ZoomPanel panel = p.getZoomPanel();

                if (panel != null)
                {
                    MapView canvas = panel.getCanvas();

                    if (canvas.getCatalog() == catalog)
                    {
                        canvas.refreshView();
                    }
                }
            }
        }
    }

    /**
     * Uses the texture image's longer side as the extent, or its width when the shared flag is
     * nonzero and the image is taller than it is wide; without a texture the extent is 1000.
     * Dividing by 70 and truncating gives the level: a 4200x3000 image gives 60, the default gives
     * 14, and anything from 7070 up is capped at 100.
     */
    public int computeLodLevel(Catalog catalog)
    {
        int shared = ViewSettingsDialog.getSharedFlag();
        float imageExtent = 1000.0F;

        if (catalog.hasTexture() && catalog.getTexture() != null)
        {
            String texturePath = catalog.getTexture().getFileName();
            Dimension d = ImageUtil.readSize(catalog.getBaseDirectory().resolve(texturePath).toFile());
            if (d.height > d.width)
            {
                imageExtent = d.height;

                if (shared != 0)
                {
                    imageExtent = d.width;
                }
            }
            else
            {
                imageExtent = d.width;
            }
        }

        int lod = (int)(imageExtent / 70.0F);

        if (lod > 100)
        {
            lod = 100;
        }

        return lod;
    }

    /**
     * One table key triples the value and five others halve it with integer division, so 7 becomes
     * 3; any other key returns the value unchanged. A null key throws.
     */
    public int scaleForKey(String key, int value)
    {
        int scaled = value / 2;

        if (key.equals(STRINGS[81]))
        {
            return value * 3;
        }

        if (key.equals(STRINGS[35])
                || key.equals(STRINGS[61])
                || key.equals(STRINGS[69])
                || key.equals(STRINGS[83])
                || key.equals(STRINGS[163]))
        {
            return scaled;
        }

        return value;
    }

    /**
     * Loads the fraction-valued properties into the 0..100 sliders, e.g. 0.35 becomes 35 with
     * truncation. The range values are capped at the zoom limits that also bound those sliders. A
     * missing or non-Double property throws, is logged, and leaves the remaining sliders
     * untouched.
     */
    public void loadFromProject()
    {
        try
        {
            // Raised so that write-backs guarded by this flag skip the changes these setValue
            // calls fire.
            updating = true;
            PropertyMap props = getSettings().getProperties();
            double scale = (Double) props.getValue(STRINGS[50]);
            getSettings().setBaseValue(scale, false);
            double scaleNorm = (Double)getSettings().getProperties().getValue(STRINGS[42]);
            int scaledValue = (int)(scaleNorm * 100.0);
            opacitySlider.setValue(scaledValue);
            double offsetNorm = (Double)getSettings().getProperties().getValue(STRINGS[98]);
            int scaledOffset = (int)(offsetNorm * 100.0);
            ratioSlider.setValue(scaledOffset);
            double maxVal = Math.min(((Double)getSettings().getProperties().getValue(STRINGS[34])).doubleValue(), GraphicsSettings.getMaxZoom());
            yRangeSlider.setValue((int)maxVal);
            double minVal = Math.min(((Double)getSettings().getProperties().getValue(STRINGS[147])).doubleValue(), GraphicsSettings.getMinZoom());
            xRangeSlider.setValue((int)minVal);
        }
        catch (Exception e)
        {
            Log.log.debug(Log.describe(e));
        }
        finally
        {
            updating = false;
        }

        // Runs after the finally block has lowered the guard, because refreshSliders returns at
        // once while updating is true.
        refreshSliders();
    }

    @Override
    public void dispose()
    {
        // Unregisters the key handler before the window is released; closing with Escape or the
        // window button ends here.
        getSettings().removeKeyHandler(this);
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible)
    {
        // On show it reloads project values and registers as key handler, but deregisters straight
        // away when the mode code is zero, that is, when the shared flag is nonzero. Hiding always
        // deregisters.
        int modeCode = ViewSettingsDialog.getModeCode();

        if (visible)
        {
            loadFromProject();
            getSettings().addKeyHandler(this);

            if (modeCode == 0)
            {
                getSettings().removeKeyHandler(this);
            }
        }
        else
        {
            getSettings().removeKeyHandler(this);
        }

        super.setVisible(visible);
    }

    /**
     * Fills the controls from SceneConfig defaults using the inverse of writeSettings'
     * conversions: 1.5 m of height becomes 150, and 6 m of gap becomes 600 cm and then 3. JSlider
     * clamps values outside a slider's range. The mode radios come from the active scene's config,
     * when there is one.
     */
    private void refreshSliders()
    {
        if (updating)
        {
            return;
        }

        updating = true;

        try
        {
            int displayModeIndex = 0;
            HtmlPageView activeScene = getSettings().getActivePageView();

            // The display-mode index comes from the active view's settings; without an active
            // scene or view settings, index 0 is used.
            if (activeScene != null && activeScene.getCanvas().getViewSettings() != null)
            {
                displayModeIndex = activeScene.getCanvas().getViewSettings().getDisplayModeIndex();
            }

            displayModeCombo.setSelectedIndex(displayModeIndex);
            float height = SceneConfig.getDefaults().getHeight();
            int centimeters = Math.round(new Quantity<>(LengthUnit.METRE, height).to(LengthUnit.CENTIMETER).floatValue());
            heightSlider.setValue(centimeters);
            float pitch = SceneConfig.getDefaults().getPitch();
            int displacement = Math.round(new Quantity<>(LengthUnit.METRE, pitch).to(LengthUnit.DECIMETER).floatValue());
            pitchSlider.setValue(displacement);
            float base = SceneConfig.getDefaults().getBase();
            int baseScaled = Math.round(new Quantity<>(LengthUnit.METRE, base).floatValue());
            baseSlider.setValue(baseScaled);
            float depth = SceneConfig.getDefaults().getDepth();
            int waterDepth = Math.round(new Quantity<>(LengthUnit.METRE, depth).to(LengthUnit.CENTIMETER).floatValue());
            depthSlider.setValue(waterDepth);
            float gap = SceneConfig.getDefaults().getGap();
            int spacing = Math.round(new Quantity<>(LengthUnit.METRE, gap).to(LengthUnit.CENTIMETER).floatValue());
            gapSlider.setValue(spacing / 200);
            float distance = SceneConfig.getDefaults().getDistance();
            int terrainMax = Math.round(new Quantity<>(LengthUnit.METRE, distance).to(LengthUnit.CENTIMETER).floatValue());
            distanceSlider.setValue(terrainMax / 10);
            // Selects A when the config's mode A is set, else B when mode B is set, else C. With a
            // nonzero shared flag the early returns are skipped, so C ends up selected.
            this.findSceneConfig().ifPresent(cfg -> {
                int shared = ViewSettingsDialog.getSharedFlag();
                boolean flagLow = cfg.isModeA();
                boolean flagHigh = cfg.isModeB();

                if (flagLow)
                {
                    modeRadioA.setSelected(true);

                    if (shared == 0)
                    {
                        return;
                    }
                }

                if (flagHigh)
                {
                    modeRadioB.setSelected(true);

                    if (shared == 0)
                    {
                        return;
                    }
                }

                modeRadioC.setSelected(true);
            });
        }
        finally
        {
            updating = false;
        }
    }

    private Optional<SceneConfig> findSceneConfig()
    {
        // Empty when any link from the active spec down to the scene config is null, so callers
        // need no null checks.
        return Optional.ofNullable(model.getActiveSpec())
                .map(DefaultSpec::getPageView)
                .map(HtmlPageView::getCanvas)
                .map(MapView::getCatalog)
                .map(Catalog::getSceneConfig);
    }

    @Override
    public boolean consumesKeyEvent(KeyEvent e)
    {
        // Claims key events only while this dialog is the active window.
        return isActive();
    }

    public static void setSharedFlag(int shared)
    {
        ViewSettingsDialog.sharedFlag = shared;
    }

    public static int getSharedFlag()
    {
        return sharedFlag;
    }

    public static int getModeCode()
    {
        // Returns 0 when the shared flag is nonzero and 94 when it is zero; callers only test
        // whether the result is zero.
        return ViewSettingsDialog.getSharedFlag() != 0 ? 0 : 94;
    }

    public static int getModeFlag()
    {
        // Returns exactly the shared flag's value.
        return getSharedFlag();
    }
}
