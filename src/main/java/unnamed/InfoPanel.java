/*
 * Shows a table of facts about one selected shape: caption and value rows for its name, kind and
 * optional properties, icon rows coloured by status, then a grid of measured values with source,
 * norm and status icon per row, and, for items whose peer is a certain kind of quad panel, a
 * position row plus check rows. Every change goes through rebuild, which clears the inner content
 * panel, gives it a fresh MigLayout, recomputes the status icons from the item, picks a row set
 * from the item's type and appends the value grid. rebuild runs from the constructor, refresh,
 * setItem and model events from the app context and the owner. Captions, layout constraints and
 * property keys all come from one string table that the static initializer fills before any
 * instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class InfoPanel extends JPanel implements ExportSource {

    /**
     * Loaded in the constructor in the order active, neutral, ok, warning, error, inactive. A
     * failed load skips the rest, so every icon after the failing one stays null.
     */
    private ImageIcon neutralIcon;
    private ImageIcon okIcon;
    private ImageIcon warningIcon;
    private ImageIcon errorIcon;
    private ImageIcon activeIcon;
    private ImageIcon inactiveIcon;
    /**
     * Marks "no status". addValueRow and addCheckRow compare against it and leave the icon label
     * empty when the status is neither 1 nor 0.
     */
    private ImageIcon noIcon = null;

    /**
     * Set once from table entry 128 after the whole table has been filled.
     */
    private static final String defaultText;
    /**
     * Filled only by the static initializer with 171 entries. Every caption, constraint and
     * property key in this class indexes into it, so any index used must stay below 171.
     */
    private static final String[] strings;

    /**
     * The inner panel that all row helpers add into. rebuild empties it and installs a new layout
     * each time, so rows never pile up across rebuilds.
     */
    private JPanel contentPanel = new JPanel();
    /**
     * The shape on display. While it is null, rebuild stops after clearing the panel, so nothing
     * is shown.
     */
    private BaseShape item = null;
    /**
     * Used only by addStyleRules, which adds its rules to this kit's style sheet.
     */
    private HTMLEditorKit htmlKit = new HTMLEditorKit();
    /**
     * Supplies the GUI level for every rebuild. While it is null, rebuild returns at once and the
     * panel is never filled.
     */
    private Owner owner = null;

    /**
     * Row icons that rebuild computes and the row helpers read. When the item's state matches no
     * case in rebuild, an icon keeps the value from the previous rebuild.
     */
    private ImageIcon statusIcon, stateIcon, flagIcon, checkIcon, extraIcon;
    /**
     * Set by rebuild from the GUI level and shown only by addStatusRows.
     */
    private String levelText;

    /** An info panel that belongs to no window, as the view settings show it. */
    public InfoPanel() {
        // With no owner, rebuild returns immediately, so this panel stays empty until a later
        // call. It still registers with the app context for model events.
        this(null, null, null);
    }

    public InfoPanel(String colorType, MainWindow2 mainWindow, Owner owner) {
        // The icon fields are not loaded until further down, so these five start out null. The
        // first rebuild that sees an item replaces the ones whose state it recognises.
        statusIcon = errorIcon;
        stateIcon = errorIcon;
        flagIcon = neutralIcon;
        checkIcon = neutralIcon;
        extraIcon = neutralIcon;

        this.owner = owner;
        // Registers with the app context, and with the owner when there is one, so that
        // onModelChanged receives their events.
        AppContext2.getInstance().addListener(this);
        if (this.owner != null) {
            this.owner.addListener(this);
        }

        // Each icon uses table entry 40 as the first argument, its own entry as the second and 16
        // as the size. A failure is logged and construction continues with the icons loaded so
        // far.
        try {
            activeIcon = IconLoader.load(
                    strings[40],
                    strings[75],
                    16
            );
            neutralIcon = IconLoader.load(
                    strings[40],
                    strings[41],
                    16
            );
            okIcon = IconLoader.load(
                    strings[40],
                    strings[127],
                    16
            );
            warningIcon = IconLoader.load(
                    strings[40],
                    strings[139],
                    16
            );
            errorIcon = IconLoader.load(
                    strings[40],
                    strings[126],
                    16
            );
            inactiveIcon = IconLoader.load(
                    strings[40],
                    strings[150], 16);
        } catch (Exception ex) {
            Log.log.error(
                    strings[134] + ex.getMessage()
            );
        }

        // The outer layout holds only contentPanel. All visible rows live inside that inner panel.
        setLayout(new MigLayout(
                strings[10]
        ));
        add(contentPanel, strings[5]);

        // The item starts empty, so the first rebuild stops after clearing the panel even when an
        // owner is given.
        item = null;

        // The resize listener is given this panel. What it calls back is outside this class.
        addComponentListener(new ResizeListener2(this));
        try {
            // The first render. Its errors are logged, so construction still finishes if
            // rebuilding fails.
            rebuild();
        } catch (Exception ex) {
            Log.log.error(Log.getStackTrace(ex));
        }
    }

    /**
     * Redraws the current item with fresh values from it and the current owner GUI level.
     */
    public void refresh() {
        rebuild();
    }

    public void setItem(BaseShape elem) {
        // Passing null clears the panel on the next line's rebuild, provided an owner is set.
        item = elem;
        rebuild();
    }

    /**
     * Row set 0. It adds name and kind, two optional property rows shown only when the item has
     * that property, then four icon rows. The last text row and the last icon row go in column 2
     * and are bold. Any exception is logged partway through, so some rows may already be added.
     * The caller must make sure item is non-null; rebuild does.
     */
    private void addPropertyRows() {
        try {
            addTextRow(strings[138], item.getName());
            addTextRow(strings[9], item.getKind());
            if (item.getProperty(strings[146]) != null)
                addTextRow(Messages.getString(strings[30], new Object[0]),
                        item.getProperty(strings[146]).toString());
            if (item.getProperty(strings[26]) != null)
                addTextRow(Messages.getString(strings[168], new Object[0]),
                        item.getProperty(strings[26]).toString(), 2, true);
            addIconRow(Messages.getString(strings[163], new Object[0]),
                    statusIcon);
            addIconRow(Messages.getString(strings[93], new Object[0]), stateIcon);
            addIconRow(Messages.getString(strings[101], new Object[0]),
                    flagIcon);
            addIconRow(Messages.getString(strings[64], new Object[0]),
                    checkIcon, 2, true);
        } catch (Exception ex) {
            Log.log.error(Log.getStackTrace(ex));
        }
    }

    /**
     * Row set 1. It matches the first four rows of addPropertyRows but adds only the status and
     * check icons, with the check icon bold. It has no try block, so an exception reaches the
     * caller of rebuild.
     */
    private void addCompactRows() {
        addTextRow(strings[138], item.getName());
        addTextRow(strings[9], item.getKind());
        if (item.getProperty(strings[146]) != null)
            addTextRow(Messages.getString(strings[30], new Object[0]),
                    item.getProperty(strings[146]).toString());
        if (item.getProperty(strings[26]) != null)
            addTextRow(Messages.getString(strings[168], new Object[0]),
                    item.getProperty(strings[26]).toString(), 2, true);
        addIconRow(Messages.getString(strings[163], new Object[0]),
                statusIcon);
        addIconRow(Messages.getString(strings[64], new Object[0]),
                checkIcon, true);
    }

    /**
     * Row set 4. It takes its captions and presence keys from different table entries than the
     * other sets, and adds a bold extra-state icon row after the check icon.
     */
    private void addDetailRows() {

        addTextRow(strings[133], item.getName());
        addTextRow(strings[44], item.getKind());
        if (item.getProperty(strings[46]) != null)
            addTextRow(Messages.getString(strings[60], new Object[0]),
                    item.getProperty(strings[146]).toString());
        if (item.getProperty(strings[55]) != null)
            addTextRow(Messages.getString(strings[114], new Object[0]),
                    item.getProperty(strings[26]).toString(), 2, true);
        addIconRow(Messages.getString(strings[136], new Object[0]),
                statusIcon);
        addIconRow(Messages.getString(strings[166], new Object[0]),
                checkIcon, true);
        addIconRow(Messages.getString(strings[16], new Object[0]),
                extraIcon, true);
    }

    /**
     * Row set 5. It matches addCompactRows and adds a bold extra-state icon row with its own
     * caption entry.
     */
    private void addExtraRows() {
        addTextRow(strings[138], item.getName());
        addTextRow(strings[9], item.getKind());
        if (item.getProperty(strings[146]) != null) {
            addTextRow(Messages.getString(strings[30], new Object[0]),
                    item.getProperty(strings[146]).toString());
        }
        if (item.getProperty(strings[26]) != null) {
            addTextRow(Messages.getString(strings[168], new Object[0]),
                    item.getProperty(strings[26]).toString(), 2, true);
        }
        addIconRow(Messages.getString(strings[163], new Object[0]),
                statusIcon);

        addIconRow(Messages.getString(strings[64], new Object[0]),
                checkIcon, true);

        addIconRow(Messages.getString(strings[155], new Object[0]),
                extraIcon, true);
    }

    /**
     * Used for both row kinds 2 and 3. Each optional property is cast to String, so a property of
     * another type throws ClassCastException here. The level row shows levelText, which rebuild
     * sets before any row set runs.
     */
    private void addStatusRows() {
        addTextRow(strings[138], item.getName());
        addTextRow(strings[9], item.getKind());

        if (item.getProperty(strings[21]) != null) {
            addTextRow(Messages.getString(strings[131], new Object[0]),
                    (String) item.getProperty(strings[162]));
        }
        if (item.getProperty(strings[88]) != null) {
            addTextRow(Messages.getString(strings[12], new Object[0]),
                    (String) item.getProperty(strings[81]));
        }
        if (item.getProperty(strings[122]) != null)
            addTextRow(
                    Messages.getString(strings[42], new Object[0]),
                    (String) item.getProperty(strings[132]), true);
        addTextRow(
                Messages.getString(strings[11], new Object[0]), levelText);
        addIconRow(Messages.getString(strings[163], new Object[0]),
                statusIcon);
        addIconRow(Messages.getString(strings[39], new Object[0]),
                stateIcon, 2);
        addIconRow(Messages.getString(strings[64], new Object[0]),
                checkIcon, 2, true);
    }

    /**
     * Builds one row from two labels. The caption has a gray border on top, left and bottom, and
     * the value has one on top, right and bottom, so together they form one boxed cell. A null
     * text is shown blank, and the value is always prefixed with a space. The constraint gets
     * entry 66 for a bold row, then entry 56 followed by the column number; for example, column 2
     * appends entry 56 and "2". Column 0 or less adds nothing.
     */
    private void addTextRow(
            String aCaption, String aText, int column, boolean rowBold) {
        try {
            JLabel captionlbl = new JLabel("");
            JLabel textlbl = new JLabel("");
            String constraint = "";
            if (aText == null)
                aText = "";

            captionlbl.setText(aCaption);
            captionlbl.setOpaque(true);
            captionlbl.setBackground(new Color(240, 240, 240));
            captionlbl.setBorder(
                    BorderFactory.createMatteBorder(
                            1, 1, 1, 0, Color.gray));
            captionlbl.setHorizontalAlignment(SwingConstants.RIGHT);
            makeBold(captionlbl);

            contentPanel.add(captionlbl, strings[77]);
            textlbl.setText(" " + aText);
            textlbl.setBorder(
                    BorderFactory.createMatteBorder(
                            1, 0, 1, 1, Color.gray));
            textlbl.setOpaque(true);
            textlbl.setBackground(new Color(240, 240, 240));
            if (rowBold)
                constraint += strings[66];
            if (column > 0)
                constraint += strings[56] + column;

            contentPanel.add(
                    textlbl, strings[135] + constraint);
        } catch (Exception ex) {
            Log.log.error(Log.getStackTrace(ex));
        }
    }

    /**
     * The default form: column 0, not bold. Its try block adds nothing, because the four-argument
     * form already catches its own exceptions.
     */
    private void addTextRow(String aCaption, String aText) {
        try {
            addTextRow(aCaption, aText, 0, false);
        } catch (Exception ex) {
            Log.log.error(Log.getStackTrace(ex));
        }
    }

    /**
     * A plain row that may be bold, with no column constraint.
     */
    private void addTextRow(
            String aCaption, String aText, boolean rowBold) {
        addTextRow(aCaption, aText, 0, rowBold);
    }

    /**
     * Like addTextRow, but the second cell shows an icon. Both cells get a shared background
     * chosen by identity comparison: pink for the error icon, green for ok, pale yellow for
     * warning, light gray otherwise. If loading left these icons null, a null icon matches all
     * three tests and the last one, yellow, wins. Unlike addTextRow, the column constraint comes
     * before the bold one.
     */
    private void addIconRow(
            String aCaption, ImageIcon anIcon, int column, boolean rowBold) {
        JLabel captionlbl = new JLabel();
        JLabel iconlbl = new JLabel();
        String constraint = "";
        captionlbl.setText(aCaption);

        captionlbl.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        captionlbl.setHorizontalAlignment(SwingConstants.RIGHT);
        captionlbl.setOpaque(true);
        Color bkColor = new Color(240, 240, 240);
        makeBold(captionlbl);
        // The caption is added before its background is known. The background is set below, once
        // the icon has been compared.
        contentPanel.add(captionlbl, strings[0]);
        iconlbl.setIcon(anIcon);
        iconlbl.setOpaque(true);
        if (anIcon == errorIcon) bkColor = new Color(255, 220, 220);
        if (anIcon == okIcon) bkColor = new Color(230, 255, 230);
        if (anIcon == warningIcon) bkColor = new Color(255, 255, 230);
        captionlbl.setBackground(bkColor);
        iconlbl.setBackground(bkColor);
        iconlbl.setBorder(BorderFactory.createMatteBorder(
                1, 0, 1, 1, Color.gray)
        );
        if (column > 0)
            constraint += strings[118] + column;
        if (rowBold)
            constraint += strings[4];

        contentPanel.add(
                iconlbl, strings[90] + constraint);
    }


    /**
     * Icon row in the default column, not bold.
     */
    private void addIconRow(
            String aCaption, ImageIcon anIcon) {
        addIconRow(aCaption, anIcon, 0, false);
    }

    /**
     * Bold or plain icon row with no column constraint.
     */
    private void addIconRow(
            String aCaption, ImageIcon anIcon, boolean rowBold) {
        addIconRow(aCaption, anIcon, 0, rowBold);
    }

    /**
     * Icon row in a given column, not bold.
     */
    private void addIconRow(
            String aCaption, ImageIcon anIcon, int column) {
        addIconRow(aCaption, anIcon, column, false);
    }

    public void addStyleRules(String[] rules) {
        boolean styleFlag = ModeToolBar.isEnabledFlag();
        // Each rule string is passed to StyleSheet.addRule in array order. With the flag clear, an
        // empty array adds nothing.
        StyleSheet sts = htmlKit.getStyleSheet();
        int index = 0;
        // with the flag set the first rule is added before the length is checked
        if (styleFlag) {
            sts.addRule(rules[index]);
            index++;
        }
        for (; index < rules.length; index++) {
            sts.addRule(rules[index]);
        }
    }


    /**
     * Appends the value grid to contentPanel. It first adds a header row of five centred captions
     * (the last with constraint entry 14), then, for each row type in a fixed order, adds a row if
     * MotionConfig says that type applies to the item. The header is added even when item is null.
     * rebuild ignores the returned panel.
     */
    private JPanel buildDetailPanel(int guiLevel, int colSpan) {

        JLabel captionlbl = new JLabel();
        JLabel valuelbl = new JLabel();
        JLabel unitlbl = new JLabel();
        JLabel normlbl = new JLabel();
        JLabel iconlbl = new JLabel();

        // The header font is taken from a fresh label, so every header style starts from the
        // default label font.
        Font lblfnt = captionlbl.getFont();
        styleHeaderLabel(captionlbl, lblfnt, strings[130]);
        styleHeaderLabel(valuelbl, lblfnt, strings[71]);
        styleHeaderLabel(unitlbl, lblfnt, strings[123]);
        styleHeaderLabel(normlbl, lblfnt, strings[76]);
        styleHeaderLabel(iconlbl, lblfnt, strings[119]);

        contentPanel.add(captionlbl, strings[67]);
        contentPanel.add(valuelbl, strings[67]);
        contentPanel.add(unitlbl, strings[67]);
        contentPanel.add(normlbl, strings[67]);
        contentPanel.add(iconlbl, strings[14]);

        // Without an item only the header row is added.
        if (item == null) return contentPanel;

        String etype = item.getType();

        if (MotionConfig.isApplicable(strings[152], item)) {
            // addValueRow returns the panel it was given, so each reassignment keeps contentPanel
            // the same object.
            contentPanel = addValueRow(strings[152], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[28], item)) {
            contentPanel = addValueRow(strings[28], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[79], item)) {
            contentPanel = addValueRow(strings[79], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[37], item)) {
            contentPanel = addValueRow(strings[37], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[147], item)) {
            contentPanel = addValueRow(strings[147], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[22], item)) {
            contentPanel = addValueRow(strings[22], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[161], item)) {
            contentPanel = addValueRow(strings[161], guiLevel, colSpan, contentPanel);
        }

        if (MotionConfig.isApplicable(strings[109], item)) {
            contentPanel = addValueRow(strings[109], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[111], item)) {
            contentPanel = addValueRow(strings[111], guiLevel, colSpan, contentPanel);
        }

        if (MotionConfig.isApplicable(strings[103], item)) {
            contentPanel = addValueRow(strings[103], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[106], item)) {
            contentPanel = addValueRow(strings[106], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[165], item)) {
            contentPanel = addValueRow(strings[165], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[116], item)) {
            contentPanel = addValueRow(strings[116], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[32], item)) {
            contentPanel = addValueRow(strings[32], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[3], item)) {
            contentPanel = addValueRow(strings[3], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[94], item)) {
            contentPanel = addValueRow(strings[94], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[148], item)) {
            contentPanel = addValueRow(strings[148], guiLevel, colSpan, contentPanel);
        }
        // For two item types, matched without regard to case, these two rows are added without
        // asking MotionConfig whether they apply.
        if (etype.equalsIgnoreCase(strings[24]) ||
                etype.equalsIgnoreCase(strings[50])) {
            contentPanel = addValueRow(strings[170], guiLevel, colSpan, contentPanel);
            contentPanel = addValueRow(strings[80], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[110], item)) {
            contentPanel = addValueRow(strings[110], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[129], item)) {
            contentPanel = addValueRow(strings[129], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[149], item)) {
            contentPanel = addValueRow(strings[149], guiLevel, colSpan, contentPanel);
        }
        if (MotionConfig.isApplicable(strings[99], item)) {
            contentPanel = addValueRow(strings[99], guiLevel, colSpan, contentPanel);
        }
        return contentPanel;
    }

    /**
     * Unlike makeBold, the XOR toggles bold: a plain font becomes bold and an already bold font
     * becomes plain.
     */
    private void styleHeaderLabel(JLabel lbl, Font font, String caption) {
        lbl.setText(
                Messages.getString(
                        caption, new Object[]{})
        );
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setBorder(BorderFactory.createLineBorder(Color.gray));
        lbl.setOpaque(true);
        lbl.setBackground(Color.white);
        lbl.setFont(
                font.deriveFont(font.getStyle() ^ Font.BOLD)
        );
    }

    /**
     * Adds header captions to contentPanel and check rows to the panel argument. rebuild passes
     * contentPanel itself, so both land in the same grid.
     */
    private JPanel buildSummaryPanel(JPanel panel) {
        JLabel captionlbl = new JLabel();
        JLabel sourcelbl = new JLabel();
        JLabel unitlbl = new JLabel();
        JLabel normlbl = new JLabel();
        JLabel iconlbl = new JLabel();

        Font lblfnt = captionlbl.getFont();

        styleHeaderLabel(captionlbl, lblfnt, strings[78]);
        styleHeaderLabel(sourcelbl, lblfnt, strings[20]);
        styleHeaderLabel(unitlbl, lblfnt, strings[17]);
        styleHeaderLabel(normlbl, lblfnt, strings[34]);
        styleHeaderLabel(iconlbl, lblfnt, strings[59]);

        contentPanel.add(captionlbl, strings[67]);
        contentPanel.add(sourcelbl, strings[61]);
        contentPanel.add(normlbl, strings[67]);
        contentPanel.add(iconlbl, strings[14]);

        // Without an item, the header row has already been added and no check rows follow.
        if (item == null) return panel;

        item.getKind();

        // Each check type is added only if MotionConfig says it applies. addCheckRow ignores types
        // it does not recognise.
        if (MotionConfig.isApplicable(strings[57], item)) {
            addCheckRow(panel, strings[57]);
        }
        if (MotionConfig.isApplicable(strings[45], item)) {
            addCheckRow(panel, strings[45]);
        }
        if (MotionConfig.isApplicable(strings[87], item)) {
            addCheckRow(panel, strings[87]);
        }
        if (MotionConfig.isApplicable(strings[36], item)) {
            addCheckRow(panel, strings[36]);
        }
        if (MotionConfig.isApplicable(strings[108], item)) {
            addCheckRow(panel, strings[108]);
        }
        if (MotionConfig.isApplicable(strings[164], item)) {
            addCheckRow(panel, strings[164]);
        }
        return panel;
    }

    /**
     * Adds one four-column check row for one of six recognised row types and returns the panel
     * unchanged for any other type. The value column is a localised prefix plus a unit from
     * MotionConfig, or blank when the unit is empty. The source column comes from a full key with
     * level and column -1. The status comes from a short key built with GUI level 1 and column -1.
     */
    private JPanel addCheckRow(JPanel panel, String rowType) {
        if (item == null) return panel;

        String locName;
        String locValue;
        String locSource;
        String extra;
        int rowStat;

        // Fixed here and not taken from the owner, so check rows always read their status for
        // level 1.
        int guiLevel = 1;
        int colSpan = -1;
        String lng = Messages.getString(strings[35], new Object[0]);

        if (rowType.equals(strings[98])) {
            locName = strings[49];
            extra = MotionConfig.getPrimaryUnit();
            // The equals test rejects an empty unit and the null test rejects a missing one.
            // Either way the value column is blank.
            locValue = (!"".equals(extra) && extra != null) ? lng + extra : "";
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, -1, -1, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[19])) {
            locName = strings[65];
            extra = MotionConfig.getSecondaryUnit();
            locValue = (!"".equals(extra) && extra != null) ? lng + extra : "";
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, -1, -1, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[43])) {
            locName = strings[2];
            extra = MotionConfig.getBaseUnit();
            locValue = (!"".equals(extra) && extra != null) ? lng + extra : "";
            // The last flag passed to the key builder is false only for this type. For the other
            // five it is true.
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, -1, -1, false, false, false, false, false));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[23])) {
            locName = strings[91];
            extra = MotionConfig.getPrimaryUnit();
            locValue = (!"".equals(extra) && extra != null) ? lng + extra : "";
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, -1, -1, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[92])) {
            locName = strings[38];
            extra = MotionConfig.getTertiaryUnit();
            locValue = (!"".equals(extra) && extra != null) ? lng + extra : "";
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, -1, -1, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[125])) {
            locName = strings[6];
            extra = MotionConfig.getPrimaryUnit();
            locValue = (!"".equals(extra) && extra != null) ? lng + extra : "";
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, -1, -1, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else {
            return panel;
        }

        // Status 1 maps to ok, 0 to error, and any other value to no icon.
        ImageIcon rowIcon = (rowStat == 1) ? okIcon :
                (rowStat == 0) ? errorIcon : noIcon;

        JLabel captionlbl = createLabel(
                locName, true);
        panel.add(captionlbl, strings[67]);
        JLabel valuelbl = createLabel(locValue, false);
        panel.add(valuelbl, strings[27]);
        JLabel sourcelbl = createLabel(locSource, false);
        panel.add(sourcelbl, strings[67]);
        JLabel iconlbl = createLabel("", false);
        if (rowIcon != noIcon)
            iconlbl.setIcon(rowIcon);

        panel.add(iconlbl, strings[14]);

        return panel;
    }

    /**
     * Appends one five-column grid row: caption, value, source, norm and status icon. item must be
     * non-null, because there is no check. The branches fall into three groups. Measured rows read
     * a value (fourth key flag true) plus a unit suffix, a source (flag false) and a norm from a
     * related key. Unit rows show a localised caption plus unit text and a single-space source.
     * The last group has an empty caption and reads its norm from a different key. An unknown row
     * type leaves every local null and the status -1, so a blank row without an icon is still
     * added.
     */
    public JPanel addValueRow(
            String rowType, int guiLevel, int colSpan, JPanel panel) {
        String locName = null;
        String locValue = null;
        String locSource = null;
        String locNorm = null;
        int rowStat = -1;

        // A localised prefix placed before every non-empty unit text in the unit rows.
        String captionLng = Messages.getString(strings[143], new Object[0]);

        if (rowType.equals(strings[68])) {
            locName = strings[96];
            locValue = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, true, false, false, false, true));
            // The value gets separator entry 145 and the configured measure unit appended. If the
            // formatted value is null, string concatenation turns it into the text "null".
            locValue += strings[145] + MotionConfig.getMeasureUnit();
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            // The norm comes from a related key, entry 124, built with the same level and column,
            // not from this row type.
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[124], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[1])) {
            locName = strings[85];
            locValue = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, true, false, false, false, true));
            locValue += strings[145] + MotionConfig.getMeasureUnit();
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[62], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[63])) {
            // The caption is localised here, while the two measured branches above use a raw table
            // entry.
            locName = Messages.getString(strings[117], new Object[0]);
            locValue = MotionConfig.getDefaultUnit();
            // An empty or missing unit gives a blank value cell instead of the prefix on its own.
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            // Unit rows have no source value, so this cell gets a single space.
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, false));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[8])) {
            locName = Messages.getString(strings[121], new Object[0]);
            locValue = MotionConfig.getAlternateUnit();
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, false));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[18])) {
            locName = strings[106];
            // The unit text depends on the item's alternate unit system, so the value can differ
            // between items of the same type.
            locValue = MotionConfig.getAltUnitText(item.getAltUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[72])) {
            locName = strings[109];
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[51])) {
            locName = strings[111];
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[7])) {
            locName = strings[3];
            locValue = MotionConfig.getAltUnitText(item.getAltUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[69])) {
            locName = strings[165];
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[53])) {
            locName = strings[116];
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[156])) {
            locName = Messages.getString(
                    strings[169], new Object[0]);
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[144])) {
            locName = strings[32];
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[141])) {
            locName = strings[151];
            // Only this branch takes its unit text from the item's range system.
            locValue = MotionConfig.getRangeUnitText(item.getRangeSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[82])) {
            locName = Messages.getString(
                    strings[97], new Object[0]);
            // These three branches ask MotionConfig for the unit text of the item itself, not of
            // one of its unit systems.
            locValue = MotionConfig.getItemUnitText(item);
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[120])) {
            locName = Messages.getString(
                    strings[70], new Object[0]);
            locValue = MotionConfig.getItemUnitText(item);
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[104])) {
            locName = Messages.getString(
                    strings[107], new Object[0]);
            locValue = MotionConfig.getItemUnitText(item);
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[84])) {
            // The caption cell stays empty. In this branch and the next two the norm is read from
            // a key other than the row type.
            locName = "";
            locValue = MotionConfig.getAltUnitText(item.getAltUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[113], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[13])) {
            locName = "";
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[154], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[160])) {
            locName = "";
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[52], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[167])) {
            locName = "";
            locValue = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, true, false, false, false, true));
            // This branch appends the unit with separator entry 102. The other measured rows use
            // entry 145.
            locValue += strings[102] + item.getUnit(rowType);
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[58], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[95])) {
            locName = "";
            locValue = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, true, false, false, false, true));
            locValue += strings[145] + item.getUnit(rowType);
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[25], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[105])) {
            locName = "";
            locValue = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, true, false, false, false, true));
            locValue += strings[145] + item.getUnit(rowType);
            locSource = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            rowType, guiLevel, colSpan, false, false, false, false, true));
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[137], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        } else if (rowType.equals(strings[89])) {
            // A localised caption, with the norm taken from the key built from entry 31.
            locName = Messages.getString(
                    strings[158], new Object[0]);
            locValue = MotionConfig.getUnitText(item.getUnitSystem());
            locValue = (!"".equals(locValue) && locValue != null) ? captionLng + locValue : "";
            locSource = " ";
            locNorm = item.getFormattedValue(
                    LabelParser.buildFullKey(
                            strings[31], guiLevel, colSpan, false, false, false, false, true));
            rowStat = item.getStatus(
                    LabelParser.buildShortKey(
                            rowType, guiLevel, colSpan));
        }

        // Status 1 maps to ok, 0 to error; -1, which an unmatched row type leaves in place, maps
        // to no icon.
        ImageIcon rowIcon = (rowStat == 1) ? okIcon :
                (rowStat == 0) ? errorIcon : noIcon;

        JLabel captionlbl = createLabel(
                locName, true);
        // The caption and the icon cell use their own constraints, entries 48 and 112. The three
        // middle cells share entry 67.
        panel.add(captionlbl, strings[48]);
        JLabel valuelbl = createLabel(locValue, false);
        panel.add(valuelbl, strings[67]);
        JLabel unitlbl = createLabel(locSource, false);
        panel.add(unitlbl, strings[67]);
        JLabel normlbl = createLabel(locNorm, false);
        panel.add(normlbl, strings[67]);

        JLabel iconlbl = createLabel("", false);
        // With no icon the label stays empty, so a row without a status still fills its cell.
        if (rowIcon != noIcon)
            iconlbl.setIcon(rowIcon);

        panel.add(iconlbl, strings[112]);

        return panel;
    }

    /**
     * Grid cell label: white, opaque, centred, with a light gray border. It is bold only when
     * asked.
     */
    private JLabel createLabel(String aCaption, boolean rowBold) {
        JLabel label = new JLabel();
        label.setText(aCaption);
        label.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        if (rowBold) makeBold(label);
        label.setOpaque(true);
        label.setBackground(Color.white);
        return label;
    }

    private void makeBold(JLabel label) {
        Font f = label.getFont();
        // OR adds bold without removing other styles, so calling this twice gives the same font.
        label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
    }

    /**
     * Clears and refills contentPanel from the current item and owner. The mode flag is read once,
     * so every switch below sees the same value. Without an owner it returns before clearing, so
     * old rows stay. Without an item it returns with only an empty panel. It also sets levelText
     * and the five row icons, which the row helpers read afterwards.
     */
    final void rebuild() {
        boolean styleFlag = ModeToolBar.isFlagOff();

        if (owner == null) return;
        contentPanel.removeAll();
        // Revalidate and repaint after removeAll so the old rows disappear from the screen even if
        // no new rows follow.
        contentPanel.revalidate();
        contentPanel.repaint();

        // A new MigLayout each time, so no constraint state from the previous rows carries over.
        contentPanel.setLayout(new MigLayout(
                strings[33], strings[73], strings[74]));
        int guiLevel = owner.getGuiLevel();
        int colSpan = -1;
        // GUI level 2 gives entry 54. Every other level, including 0 and negative values, gives
        // entry 83.
        levelText = (guiLevel == 2) ?
                strings[54] : strings[83];

        if (item == null) return;

        String etype = item.getType();

        // The status icon is always set, either ok or error, so it never keeps an old value.
        if (item.isValid(guiLevel)) {
            statusIcon = okIcon;
        } else {
            statusIcon = errorIcon;
        }

        // Active state 1 shows the active icon and then looks at the flag state: 1 gives warning,
        // 0 gives error, and anything else leaves flagIcon unchanged. When isFlagOff is true, a
        // flag state of 1 stops there. When it is false, the flag state is read a second time.
        // Active state 0 shows the inactive icon. Other states leave both icons as they were.
        switch (item.getActiveState()) {
            case 1:
                stateIcon = activeIcon;
                if (item.getFlagState() == 1) {
                    flagIcon = warningIcon;
                    if (styleFlag) break;
                }
                if (item.getFlagState() == 0) {
                    flagIcon = errorIcon;
                }
                break;
            case 0:
                stateIcon = inactiveIcon;
        }

        // Check state 1 gives ok and 0 gives error. Any other value keeps the previous check icon.
        switch (item.getCheckState(guiLevel)) {
            case 1:
                checkIcon = okIcon;
                break;
            case 0:
                checkIcon = errorIcon;
        }

        // When isFlagOff is true, state 1 gives ok and every other value gives error. When it is
        // false, case 1 falls through to the later cases, so the extra icon always ends as error.
        switch (item.getExtraState(strings[86])) {
            case 1:
                extraIcon = okIcon;
                if (styleFlag) break;
            case 0:
                extraIcon = errorIcon;
                if (styleFlag) break;
            default:
                extraIcon = errorIcon;
        }

        // Maps the item type to a row set. A type matching none of the six entries stays at -1 and
        // reaches only the default message row.
        int rowKind = -1;
        if (etype.equals(strings[157])) {
            rowKind = 0;
        } else if (etype.equals(strings[100])) {
            rowKind = 1;
        } else if (etype.equals(strings[140])) {
            rowKind = 2;
        } else if (etype.equals(strings[47])) {
            rowKind = 3;
        } else if (etype.equals(strings[15])) {
            rowKind = 4;
        } else if (etype.equals(strings[153])) {
            rowKind = 5;
        }

        // without the mode flag each row set falls through to the following ones
        switch (rowKind) {
            // Worked example: for row kind 3 with the fall-through active, the status rows, the
            // detail rows, the extra rows and the default message row are all added in that order.
            // With a break after each case, only the status rows are added.
            case 0:
                addPropertyRows();
                if (styleFlag) break;
            case 1:
                addCompactRows();
                if (styleFlag) break;
            case 2:
                addStatusRows();
                if (styleFlag) break;
            case 3:
                addStatusRows();
                if (styleFlag) break;
            case 4:
                addDetailRows();
                if (styleFlag) break;
            case 5:
                addExtraRows();
                if (styleFlag) break;
            default:
                addTextRow("", Messages.getString(strings[29], new Object[0]));
                break;
        }

        // The value grid always follows the text rows. colSpan stays -1 here.
        buildDetailPanel(guiLevel, colSpan);

        // The peer lookup decides whether a position row and the check rows are added at the end.
        final BaseShape container = MotionConfig.findPeer(item);

        if (container != null && container instanceof QuadPanel && strings[142].equals(container.getKind())) {

            // Shows the item position and the peer position joined by separator entry 115, as one
            // bold row.
            addTextRow(
                    Messages.getString(strings[159], new Object[0]),
                    item.getPosition() + strings[115] + container.getPosition(),
                    true);
            // Only this path adds check rows, and it adds them to the same contentPanel as the
            // grid.
            buildSummaryPanel(contentPanel);

        }
    }

    /**
     * Receives events from both the app context and the owner. Six event types skip the switch and
     * end in a single rebuild. For structure or matrix changes nothing happens while the change is
     * still adjusting. Once it is complete, rebuild runs once when isFlagOff returns true and
     * twice when it returns false, because the break then reaches the final rebuild. Every other
     * event type is ignored.
     */
    @Override
    public void onModelChanged(ModelEvent2 event) {
        boolean styleFlag = ModeToolBar.isFlagOff();

        switch (event.getType()) {
            case ITEM_GROUP_MODIFIED:
            case COMMENTS_MODIFIED:
            case HYPERLINK_MODIFIED:
            case CREATE_MODE_TERMINATED:
            case SRC_LOCATOR_NAME_MODIFIED:
            case NAME_MODIFIED:
                break;
            case STRUCTURE_MODIFIED:
            case MATRIX_MODIFIED:
                if (!event.isAdjusting()) {
                    rebuild();
                    if (!styleFlag) break;
                }
                // An adjusting structure or matrix event returns here without any rebuild, which
                // avoids redrawing at each intermediate step.
                return;
            default:
                return;
        }
        rebuild();
    }

    // decodes the length-prefixed string table, two sections with different keys
    static {
        // The table has exactly 171 slots, so the data must yield no more than that. Each pass
        // takes a chunk whose length is the char just before it, converts it with the current
        // section key and stores it in the next slot.
        String[] decoded = new String[171];
        int count = 0;
        String section = "";
        int sectionLength = "".length();
        // The first chunk length comes from this literal, not from the data. Later lengths are
        // read from the section itself.
        char chunkSize = '\u0014';
        int keyIndex = -1;
        int key = 55;
        boolean lastSection = false;

        while (true) {
            // The increment skips the length char. Worked example: with a chunk size of 20, the
            // chunk covers positions 0 to 19, position 20 holds the next length, and the next
            // chunk starts at 21.
            keyIndex++;

            decoded[count++] = decodeChunk(section.substring(
                    keyIndex,
                    keyIndex + chunkSize
            ), key);

            keyIndex += chunkSize;

            // While data remains in the section, the char at the current position becomes the next
            // chunk length.
            if (keyIndex < sectionLength) {
                chunkSize = section.charAt(keyIndex);
                continue;
            }
            if (lastSection) {
                break;
            }
            // After the first section ends, the loop switches to the second section with its own
            // starting length and key. The flag makes the end of that section stop the loop.
            section = "";
            sectionLength = "".length();
            chunkSize = '#';
            keyIndex = -1;
            key = 92;
            lastSection = true;
        }
        // The fields are assigned only after both sections are done, so instance code never sees a
        // half-filled table.
        strings = decoded;
        defaultText = strings[128];
    }

    /**
     * Converts each char by XOR with the section key combined with a mask picked by position
     * modulo 7, so the masks repeat every seven chars. The result is interned, so equal table
     * entries share one String instance.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] keyBuffer = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 39;
                    break;
            }
            // XOR is its own inverse, so applying the same key and mask cycle to the result gives
            // back the input.
            keyBuffer[pos] = (char) (keyBuffer[pos] ^ (key ^ mask));
            pos++;
        } while (pos < keyBuffer.length);
        return new String(keyBuffer).intern();
    }
}
