/*
 * Shows a non-modal dialog that gathers an image or existing scan, a name, coordinates, notes and
 * a target catalog, then processes and publishes them through an ImportSession. The constructor
 * builds the input, output, coordinate, summary and button panels in that order, fills them from
 * the session with refreshFromSession(true), and then shows itself. Processing runs session.save()
 * and applies its results back on the Swing thread, moving the state field to 1 (reset button) or
 * 2 (start button) when the processed scan is ready. At state 2 the start button publishes
 * instead. Cancelling or a successful publish disposes the dialog, and a successful publish also
 * keeps or discards any pending ScanJob.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import c.ImagePoint;
import c.ScanPoint;
import c.ScanTransform;
import c.ScanTranslation;

import imaging.ImageLoader;
import imaging.ProcessingMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImportDialog2 extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 2980663771578329442L;
    /**
     * Text table filled once by the static block; every label, layout constraint, icon name and
     * mode key in this class is looked up here by index.
     */
    private static final String[] STRINGS;
    private static final FileNameExtensionFilter fileFilter;

    static {
        // Two decode passes share one array: the first returns the next free index, and the second
        // continues from there, so the 116 slots must hold both passes.
        String[] decoded = new String[116];
        int count = decode("", '\'', 82, decoded, 0);
        decode("", (char) 16, 34, decoded, count);
        STRINGS = decoded;
        // The image filter is built once from decoded entries and is added to the chooser only in
        // the image-loading mode of chooseFile.
        fileFilter = new FileNameExtensionFilter(STRINGS[112], STRINGS[67], STRINGS[10], STRINGS[60], STRINGS[64], STRINGS[92]);
    }

    /**
     * Decodes the length-prefixed, XOR-masked chunks of a blob into the target array
     * and returns the next free index.
     */
    private static int decode(String blob, int firstLength, int key, String[] target, int index) {
        int[] masks = {32, 109, 6, 58, 36, 14, 14};
        int length = blob.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            target[index++] = new String(chars).intern();
            // After skipping the chunk, pos points at the next length char; the loop's pos++ then
            // steps past it to the chunk's first char.
            pos += chunkLength;
            if (pos >= length) {
                return index;
            }
            chunkLength = blob.charAt(pos);
        }
    }

    private final JPanel contentPanel = new ContentPanel(this);
    private ImportSession session;
    /**
     * Base panel size in pixels; the image view takes twice the panel width (800), so the dialog
     * grows to 1200 wide once the view is attached.
     */
    private int panelHeight = 450;
    private int panelWidth = 400;
    private int viewWidth = panelWidth * 2;
    /**
     * x, y, z entered in or derived for the coordinate fields; validateInput writes parsed field
     * values here and getCoordinates wraps this array.
     */
    private double[] coordinates = new double[]{0, 0, 0};
    /**
     * Rotation about Z in radians that applyCoordinates puts into a new transform; it starts at
     * half a turn.
     */
    double rotationZ = Math.PI;
    private JButton browseButton, browseFolderButton, startButton, cancelButton;
    private JComboBox<Path> positionCombo;
    private JPanel inputPanel;
    private JPanel outputPanel;
    JPanel summaryPanel;
    private JLabel descLabel;
    private JLabel unitsLabel;
    private JLabel angleLabel;
    JTextField pathField;
    private JTextField dirField;
    private JTextField nameField;
    private JTextField[] coordFields = new JTextField[3];
    private JTextField labelField;
    private JTextArea notesArea;

    private ImagePanel viewPanel;
    private BufferedImage image = null;
    private File imageFile = null;

    protected JButton loadButton;

    private JButton resetButton;
    private JCheckBox autoCheckBox;

    /**
     * Processing stage: 0 before any run, 1 after the reset button's run, 2 after the start
     * button's run. Only startProcessing raises it, and resetStage lowers 2 back to 1.
     */
    private int state = 0;
    private JComboBox<String> formatCombo;
    private MouseAdapter mouseHandler;
    /**
     * Set once the image view has been added to the content pane, so later images reuse it instead
     * of adding it again.
     */
    private boolean viewAttached = false;
    private File lastDir = Paths.get(STRINGS[100]).toFile();

    private JButton settingsButton;

    /**
     * Catalog passed to the constructor. When it is present it is preselected and
     * selectMatchingScan does not override the choice.
     */
    private Catalog initialScan;
    private ScanTransform transform;

    ImageLayer imageLayer;
    /**
     * Mirrors the position combo's selection; -1 or an out-of-range value makes getSelectedScan
     * return null.
     */
    private int selectedIndex;
    private final DropTarget dropTarget = new DropHandler(this);
    private final InputVerifier verifier = new ValidatingInputVerifier(this);
    private JCheckBox reuseCheckBox;
    /**
     * Only set by the ScanJob constructor, and only read in onComplete after a successful publish.
     */
    private ScanJob pendingScan;

    public ScanPoint getCoordinates() {
        return new ScanPoint(coordinates);
    }

    /**
     * The session reads its source from the given scan when there is one, else from the current
     * application context. The panels must be built in this order: buildSummaryPanel enables
     * loadButton, which buildCoordinateFields creates, and refreshFromSession needs every field to
     * exist.
     */
    public ImportDialog2(Frame frame, ScanTransform trans, Settings format, @Nullable2 Catalog scan, String notes) {
        super(frame, "", false);
        session = ImportSession.create(scan != null ?
                scan.getSource() : AppContext4.current().getSource(),
                trans, format, notes, false);

        contentPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
        contentPanel.setMinimumSize(new Dimension(panelWidth, panelHeight));

        this.initialScan = scan;
        this.setMinimumSize(new Dimension(panelWidth + 10, panelHeight));
        updateTitle(format);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, STRINGS[115]);
        {
            contentPanel.setLayout(new MigLayout("", STRINGS[70], STRINGS[86]));
            buildInputPanel();
            buildOutputPanel();
            buildCoordinateFields();
            viewPanel = new ImagePanel(null, "", STRINGS[109], new Color(128, 128, 128));
            viewPanel.setPreferredSize(new Dimension(viewWidth, panelHeight));
            buildSummaryPanel();
            buildButtonPanel();
            this.refreshFromSession(true);
        }
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setLocationRelativeTo(getParent());
        // Showing the dialog here runs the overridden setVisible, which registers it for key
        // handling before the constructor returns.
        setVisible(true);
    }

    public ImportDialog2(Frame frame, ScanTransform transform, Settings format, String notes) {
        this(frame, transform, format, null, notes);
    }

    public ImportDialog2(Frame frame, ScanTransform transform, ScanJob pendingScan) {
        this(frame, transform, Settings.POI, null, pendingScan.getName());
        // Assigned after the delegated constructor has already shown the non-modal dialog. This is
        // enough because only onComplete reads the field.
        this.pendingScan = pendingScan;
    }

    @Override
    public boolean handleEscapeKey(KeyEvent ev) {
        // An inactive dialog returns false so the key can go to another handler. While active it
        // claims every key, but only Escape triggers a cancel.
        if (!isActive()) {
            return false;
        }

        if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
            submitOrCancel(false);
        }
        return true;
    }

    private @NonNull
    AppContext2 getController() {
        return AppContext2.current();
    }

    private void updateTitle(Settings format) {
        String title;
        // The title key depends on the data type: POI and VIRTUAL have their own keys, and every
        // other type shares the default one.
        switch (format) {
            case POI:
                title = STRINGS[11];
                break;
            case VIRTUAL:
                title = STRINGS[41];
                break;
            default:
                title = STRINGS[93];
        }
        setTitle(Messages2.get(title));

    }

    private void buildInputPanel() {
        inputPanel = new JPanel();
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(STRINGS[75]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(inputPanel, STRINGS[59]);
        inputPanel.setLayout(new MigLayout("", STRINGS[44], STRINGS[102]));

        // A ready session shows a fixed decoded label; otherwise the label is localised through
        // Messages2.
        String labelText = session.isReady() ? STRINGS[6] : Messages2.get(STRINGS[46]);
        Settings format = getDataType();

        // POI data has no source file, so pathField and browseButton stay null for it; other
        // methods check these fields before use.
        if (format != Settings.POI) {
            JLabel inputLabel = new JLabel(labelText);
            inputPanel.add(inputLabel, STRINGS[5]);

            pathField = new JTextField();
            pathField.setToolTipText(Messages2.get(STRINGS[0]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(verifier);
            pathField.setFont(new Font(STRINGS[2], Font.PLAIN, 11));
            pathField.setColumns(10);
            // The path is not typed: it comes from the browse button, drag and drop through
            // dropTarget, or refreshFromSession. The document listener reacts to each change.
            pathField.setEditable(false);
            inputPanel.add(pathField, STRINGS[31]);
            pathField.getDocument().addDocumentListener(new PathFieldListener(this));

            browseButton = createBrowseButton();
            inputPanel.add(browseButton, STRINGS[35]);
        }

        JLabel dirLabel = new JLabel(Messages2.get(STRINGS[82]));
        inputPanel.add(dirLabel, STRINGS[34]);

        dirField = new JTextField(session.getDirectory().toString());
        dirField.setToolTipText(Messages2.get(STRINGS[51]));
        dirField.setEditable(false);
        dirField.setFont(new Font(STRINGS[33], Font.PLAIN, 11));
        dirField.setColumns(10);
        inputPanel.add(dirField, STRINGS[89]);

        JLabel nameLabel = new JLabel(Messages2.get(STRINGS[17]));
        inputPanel.add(nameLabel, STRINGS[13]);

        nameField = new JTextField("");
        inputPanel.add(nameField, STRINGS[36]);
        nameField.setInputVerifier(verifier);

        nameField.setFont(new Font(STRINGS[33], Font.PLAIN, 11));
        nameField.setColumns(10);

        // POI imports get a keep-pending-scan checkbox that is on by default, and return before
        // the format combo is created, so formatCombo stays null for POI.
        if (format == Settings.POI) {
            reuseCheckBox = new JCheckBox(Messages.format(STRINGS[37]));
            inputPanel.add(reuseCheckBox, STRINGS[19]);
            reuseCheckBox.setSelected(true);
            return;
        }

        JLabel formatLabel = new JLabel(STRINGS[40]);
        inputPanel.add(formatLabel, STRINGS[19]);

        // The combo lists ProcessingMode.labels(). getSelectedFormat maps the selected index back
        // through ProcessingMode.values(), so both must list modes in the same order.
        formatCombo = new JComboBox<>(ProcessingMode.labels());
        formatCombo.setToolTipText(Messages2.get(STRINGS[68]));
        inputPanel.add(formatCombo, STRINGS[113]);
    }

    private void buildOutputPanel() {
        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(STRINGS[4]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(outputPanel, STRINGS[80]);
        outputPanel.setLayout(new MigLayout("", STRINGS[29], STRINGS[71]));

        descLabel = new JLabel(Messages2.get(STRINGS[26]));
        outputPanel.add(descLabel, STRINGS[111]);

        notesArea = new JTextArea();
        outputPanel.add(notesArea, STRINGS[57]);

        unitsLabel = new JLabel(Messages2.get(STRINGS[110]));
        outputPanel.add(unitsLabel, STRINGS[108]);

        labelField = new JTextField();
        outputPanel.add(labelField, STRINGS[81]);
        labelField.setColumns(10);

        browseFolderButton = createFolderButton();
        outputPanel.add(browseFolderButton, STRINGS[61]);
    }

    private void buildCoordinateFields() {
        // Uses the default locale's number format but forces '.' as the decimal separator, so
        // "1.5" is read as one and a half in every locale.
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        for (int i = 0; i < 3; i++) {
            coordFields[i] = new JFormattedTextField(format);
        }
        JPanel coordPanel = new JPanel();
        coordPanel.setLayout(new MigLayout("", STRINGS[50], STRINGS[58]));
        coordPanel.add(new JLabel(Messages2.get(STRINGS[28])), STRINGS[87]);
        coordPanel.add(coordFields[0], STRINGS[1]);
        coordPanel.add(new JLabel(Messages2.get(STRINGS[27])), STRINGS[98]);
        coordPanel.add(coordFields[1], STRINGS[79]);
        coordPanel.add(new JLabel(Messages2.get(STRINGS[15])), STRINGS[78]);
        coordPanel.add(coordFields[2], STRINGS[8]);
        coordPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(STRINGS[42]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        loadButton = new JButton(Messages2.get(STRINGS[14]));
        coordPanel.add(loadButton, STRINGS[95]);

        // Loads a transform file and replaces the current transform; see chooseFiles.
        loadButton.addActionListener(e -> chooseFiles());

        coordPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(STRINGS[101]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(coordPanel, STRINGS[24]);
    }

    /**
     * Accepts only an approved dialog with a valid path and a readable matrix; any failure returns
     * without changing the transform. On success the file's matrix is expressed in the
     * application's coordinate system, the fields are refreshed and a finished stage drops back to
     * 1.
     */
    private void chooseFiles() {
        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(STRINGS[32], STRINGS[83]));

        FileDialog2 dialog = FileDialogs.choose(DialogMode2.OPEN_MULTIPLE, null, filters);
        if (dialog == null || !dialog.isApproved()) {
            return;
        }
        File file = dialog.selectedFile();
        Path coordFile = file.toPath();
        if (CollectionUtils.isInvalid(coordFile)) {
            return;
        }

        ScanTransform local = readCoordinates(coordFile);
        if (local == null) {
            return;
        }

        ScanTransform coordTransform = GeometryFactory.create(null, AppContext4.getCoordinateSystem(), true);
        ScanTransform inverse = SphericalConverter.invert(coordTransform);

        // conjugate the file's transform with the coordinate system transform
        transform = SphericalConverter.combine(new ScanTransform[]{coordTransform, local, inverse});
        refreshFromSession(false);
        resetStage();
    }

    /**
     * Reads up to four rows into a fresh ScanTransform. A row with fewer than four tokens is
     * logged and yields null, and any exception is logged and also yields null. Only the first
     * four tokens of each row are parsed, with NaN as the fallback value, and a file shorter than
     * four rows leaves the remaining rows of the new transform untouched.
     */
    public static ScanTransform readCoordinates(Path coordFile) {
        try {
            ScanTransform transform = new ScanTransform();

            try (BufferedReader br = new BufferedReader(new FileReader(coordFile.toFile()))) {
                String line;
                int row = 0;
                while (row < 4 && (line = br.readLine()) != null) {
                    String[] tokens = line.split("");
                    if (tokens.length < 4) {
                        Log.log.error(STRINGS[43] + tokens.length);
                        return null;
                    }
                    for (int col = 0; col < 4; col++) {
                        double value = NumberParser.parse(tokens[col], Double.valueOf(Double.NaN)).doubleValue();
                        transform.setElement(row, col, value);
                    }
                    row++;
                }
            }
            return transform;
        } catch (Exception e) {
            Log.log.error(Log.describe(e));
            return null;
        }
    }


    private void buildSummaryPanel() {
        // Readiness is read once here; the enabled states below are set from it and are only
        // changed later by setBusy.
        boolean isReady = session.isReady();
        summaryPanel = new JPanel();
        summaryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(STRINGS[3]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(summaryPanel, STRINGS[56]);
        summaryPanel.setLayout(new MigLayout("", STRINGS[30], STRINGS[53]));

        String labelText = isReady ? "" : Messages2.get(STRINGS[47]);
        JLabel descLabel = new JLabel(labelText);
        descLabel.setEnabled(!isReady);
        summaryPanel.add(descLabel, STRINGS[63]);

        angleLabel = new JLabel("");
        angleLabel.setEnabled(!isReady);
        summaryPanel.add(angleLabel, STRINGS[72]);
        // Runs before autoCheckBox exists, so setAngleText must not depend on it; it shows nothing
        // for VIRTUAL and POI data.
        setAngleText(Angles.toDegrees(rotationZ));
        JLabel autoLabel = new JLabel(Messages2.get(STRINGS[23]));
        summaryPanel.add(autoLabel, STRINGS[66]);

        autoCheckBox = new JCheckBox(Messages2.get(STRINGS[84]), true);
        autoCheckBox.setToolTipText(Messages2.get(STRINGS[49]));
        autoCheckBox.setEnabled(isReady);
        autoCheckBox.addActionListener(e -> resetStage());
        // Auto mode starts on, and updateStartButton copies the checkbox value into the session on
        // every refresh of the start button.
        autoCheckBox.setSelected(true);
        summaryPanel.add(autoCheckBox, STRINGS[55]);

        settingsButton = new JButton(Messages2.get(STRINGS[85]));
        settingsButton.addActionListener(e -> {
            // A new stage is needed only when the options dialog reports a confirmed change.
            if (PatchOptionsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), PatchMode.VIRTUAL, false)) {
                resetStage();
            }
        });
        loadButton.setEnabled(isReady);
        settingsButton.setEnabled(isReady);
        summaryPanel.add(settingsButton, STRINGS[7]);

        autoCheckBox.addActionListener(e -> {
            resetStage();
        });

        // Must run before the listener below is attached, since setScanModel creates
        // positionCombo.
        setScanModel(new ScanComboModel(this, session.getScans()));
        positionCombo.addActionListener(e -> {
            // Keeps selectedIndex in step with the user's choice; getSelectedScan reads it at
            // publish time.
            int index = ((JComboBox) e.getSource()).getSelectedIndex();
            selectedIndex = index;
        });
        summaryPanel.add(positionCombo, STRINGS[103]);

    }

    /**
     * Replaces positionCombo with a new combo on the given model. An empty model leaves nothing
     * selected; otherwise the initial scan is selected if given, else the first entry.
     */
    protected void setScanModel(ScanComboModel scanComboModel) {
        positionCombo = new JComboBox<>();
        positionCombo.setModel(scanComboModel);
        positionCombo.setInputVerifier(verifier);
        if (scanComboModel.getSize() == 0) {
            return;
        }

        if (initialScan == null) {
            positionCombo.setSelectedIndex(0);
            return;
        }
        selectScan(initialScan);
    }

    private void buildButtonPanel() {
        boolean isReady = session.isReady();
        JPanel buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, STRINGS[21]);

        startButton = new JButton();
        startButton.setIcon(IconLoader.load(STRINGS[22], STRINGS[90], 12));
        updateStartButton();
        startButton.addActionListener(e -> {
            // isReady is the value captured when this panel was built. An unready session, or a
            // finished stage 2, publishes; a ready session below stage 2 processes with the chosen
            // format and targets stage 2.
            if (!isReady || state >= 2) {
                submitOrCancel(true);
                return;
            }
            ProcessingMode format = getSelectedFormat();
            startProcessing(format, 2);
        });
        buttonPanel.add(startButton, STRINGS[34]);

        cancelButton = new JButton(Messages.format(STRINGS[73]));
        cancelButton.setIcon(IconLoader.load(STRINGS[114], STRINGS[12], 12));
        cancelButton.addActionListener(e -> {
            submitOrCancel(false);
        });
        buttonPanel.add(cancelButton, STRINGS[13]);

        resetButton = new JButton(Messages.format(STRINGS[107]));
        resetButton.setToolTipText(Messages.format(STRINGS[99]));
        resetButton.setIcon(IconLoader.load(STRINGS[114], STRINGS[62], 16));
        resetButton.setEnabled(isReady);
        resetButton.addActionListener(e -> {
            // The reset button always processes in the _2K mode and targets stage 1, so the start
            // button then still processes before it publishes.
            startProcessing(ProcessingMode._2K, 1);
        });
        buttonPanel.add(resetButton);
    }

    /**
     * Any change to inputs that affect processing drops a finished stage to 1, so the next start
     * click reprocesses instead of publishing stale output.
     */
    private void resetStage() {
        if (state >= 2) {
            state = 1;
        }
        updateStartButton();
    }

    private void updateStartButton() {
        // Both branches copy the auto checkbox into the session. A state of 1 or 0 with a ready
        // session gets the processing caption.
        if (!session.isReady() || state == 2) {
            startButton.setText(Messages2.get(STRINGS[9]));
            session.setAuto(autoCheckBox.isSelected());
            return;
        }
        if (state < 2) {
            startButton.setText(STRINGS[105]);
        }
        session.setAuto(autoCheckBox.isSelected());
    }

    /**
     * 0 is idle, 1 is processing and 2 is publishing. Any nonzero value blocks window closing,
     * disables the controls and switches the cancel button's caption. The null checks cover POI
     * dialogs, which have no format combo.
     */
    private void setBusy(int busy) {
        this.setDefaultCloseOperation(busy == 0 ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
        startButton.setEnabled(busy == 0);
        if (settingsButton != null) settingsButton.setEnabled(busy == 0);
        if (formatCombo != null) formatCombo.setEnabled(busy == 0);
        autoCheckBox.setEnabled(busy == 0);
        resetButton.setEnabled(busy == 0);
        cancelButton.setText(Messages.format(busy == 0 ? STRINGS[48] : STRINGS[91]));
    }

    private ProcessingMode getSelectedFormat() {
        return ProcessingMode.values()[formatCombo.getSelectedIndex()];
    }

    /**
     * Stores the format and current transform in the session before saving. The stage advances to
     * targetState only if the saved session returns a scan that reports ready; otherwise the state
     * stays as it was and only the caption is refreshed.
     */
    private void startProcessing(ProcessingMode format, int targetState) {
        session.setFormat(format);
        session.setTransform(transform);
        runAsync().thenRunAsync(() -> {
            ScanData data = session.getScan();
            if (data == null) return;
            if (session.getScan().isReady()) {
                state = targetState;
            }
            updateStartButton();
        }, SwingUtilities::invokeLater);
    }
    private CompletableFuture<Void> runAsync() {
        setBusy(1);
        // onFinished runs on the Swing thread after the save completes normally, re-enabling the
        // controls and refreshing the fields before the caller's continuation runs.
        return session.save().thenRunAsync(this::onFinished, SwingUtilities::invokeLater);
    }

    private void onFinished() {
        setBusy(0);
        refreshFromSession(false);
    }

    /**
     * The origin of a fresh ScanPoint is moved by the current transform; legacyOrientation
     * additionally passes it through GeometryFactory.convert.
     */
    public ScanPoint buildResult(boolean legacyOrientation) {
        ScanPoint output = new ScanPoint();
        SphericalConverter.applyTo(output, transform);
        if (legacyOrientation) {
            output = GeometryFactory.convert(output, null, null);
        }
        return output;
    }

    /**
     * isSetup is true only from the constructor. That call fills the name, format and path fields
     * and attaches the format listener once. Later calls only refresh the browse button,
     * coordinates, image and enabled states.
     */
    private void refreshFromSession(boolean isSetup) {
        final boolean isReady = session.isReady();
        final Settings format = getDataType();
        final boolean scanMode = format == Settings.POI;
        String defaultName = session.getName();
        if (isSetup) {
            applySettings(false, defaultName);
            // The project path is the session directory with the session name plus the scan file
            // extension, shown in pathField for a ready session.
            Path projectPath = session.getDirectory().resolve(defaultName + ScanData.fileType.extension());
            nameField.setText(defaultName);
            if (formatCombo != null) {
                if (isReady) {
                    formatCombo.setSelectedItem(session.getFormat().getLabel());
                    formatCombo.addActionListener(e -> resetStage());
                } else {
                    formatCombo.setSelectedIndex(0);
                    formatCombo.setEnabled(false);
                }
            }
            if (pathField != null) {
                pathField.setText(isReady ? projectPath.toString() : "");
            }
        }
        if (browseButton != null) {
            browseButton.setEnabled(!isReady);
        }
        ScanData scan = session.getScan();
        if (scan != null) {
            if (isSetup) {
                // Only the setup pass adopts the scan's transform; later refreshes keep the
                // transform built by chooseFiles or processing.
                transform = scan.getTransform();
            }
            ScanPoint cartesian = new ScanPoint();
            scan.getTransform().transform(cartesian);
            ScanPoint worldPt = GeometryFactory.convert(cartesian, null, null);
            // Values pass through float, so 1.1 becomes 1.100000023841858 when written back to the
            // text fields.
            coordinates[0] = (float) worldPt.x;
            coordinates[1] = (float) worldPt.y;
            coordinates[2] = (float) worldPt.z;
            BufferedImage image = scan.getSource().getMode(NameMode.PLAIN).getImage();
            // setMode false shows the scan's plain image without an editable layer or mouse
            // handler.
            if (image != null) showImage(image, null, false);
            selectMatchingScan(cartesian);
        }
        for (int i = 0; i < 3; i++) {
            coordFields[i].setText(Double.toString(coordinates[i]));
            coordFields[i].setInputVerifier(verifier);
            // Coordinates can be edited only before the session is ready and never for POI data.
            coordFields[i].setEnabled(!isReady && !scanMode);
        }
        validateInput();
        pack();
    }

    /**
     * Looks up a catalog near the point and selects its path, but only when no initial scan was
     * given; returns whether a selection was made.
     */
    public boolean selectMatchingScan(ScanPoint cartesian) {
        Catalog data = CatalogFinder.find(cartesian);
        if (initialScan == null && data != null) {
            positionCombo.setSelectedItem(data.getPath(false));
            return true;
        }
        return false;
    }

    final void resizeToContent() {
        Dimension dim = contentPanel.getLayout().minimumLayoutSize(contentPanel);
        dim.width = getSize().width;
        // Adds 35 pixels to the layout's minimum height and keeps the current width; the resize is
        // deferred to the Swing queue.
        dim.height += 35;
        SwingUtilities.invokeLater(() -> setSize(dim));
    }

    /**
     * Also copies parsed coordinates and the name into the session state. An empty coordinate
     * field marks the input invalid and stops parsing the later fields.
     */
    final void validateInput() {
        boolean isValid = true;

        for (int i = 0; i < 3; i++) {
            String text = coordFields[i].getText();
            if (text.isEmpty()) {
                isValid = false;
                break;
            }
            Number number = NumberParser.parseNumber(text);
            coordinates[i] = number.doubleValue();
        }
        String name = nameField.getText();
        Path dir = Paths.get(pathField != null ? pathField.getText() : STRINGS[25]);
        this.session.setName(name);
        // VIRTUAL and POI data never get angle text (setAngleText returns early for them), so only
        // the other data types require a non-empty angle label.
        boolean hasFormat = getDataType() == Settings.VIRTUAL || getDataType() == Settings.POI;
        if (name.isEmpty() || !hasFormat&&angleLabel.getText().isEmpty() ||
                dir.toString().isEmpty() || CollectionUtils.isInvalid(((Path) positionCombo.getSelectedItem()))) {
            isValid = false;
        }
        startButton.setEnabled(isValid);
    }

    private JButton createBrowseButton() {
        JButton button = new JButton(STRINGS[45]);
        button.setToolTipText(Messages2.get(STRINGS[88]));
        button.addActionListener(e -> chooseFile(e, Messages2.get(STRINGS[38]), lastDir, STRINGS[39]));
        return button;
    }

    private JButton createFolderButton() {
        JButton button = new JButton(STRINGS[104]);
        button.setToolTipText(Messages2.get(STRINGS[77]));
        button.addActionListener(e -> chooseFile(e, Messages2.get(STRINGS[69]), lastDir, STRINGS[96]));
        return button;
    }

    /**
     * Mode picks the action: one key adds the image filter and loads the chosen file, another
     * writes the absolute path into labelField. Returns false only when an image fails to load;
     * cancelling returns true. lastDir becomes the chosen file and is the starting point next
     * time.
     */
    private boolean chooseFile(ActionEvent e, String title, File initialPath, String mode) {
        PathChooser selector = new PathChooser(initialPath);
        selector.setDialogTitle(title);
        selector.setMultiSelectionEnabled(true);
        selector.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (mode.equals(STRINGS[18]))
            selector.addChoosableFileFilter(fileFilter);
        selector.setAcceptAllFileFilterUsed(true);
        if (selector.showDialog(this, Messages2.get(STRINGS[65])) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = selector.getSelectedFile();
            if (mode.equals(STRINGS[18])) {
                if (!loadImage(selectedFile.toPath())) return false;
            } else if (mode.equals(STRINGS[74])) {
                String path = selectedFile.getAbsolutePath();
                labelField.setText(path);
            }
            lastDir = selectedFile;
        }
        return true;
    }

    @Override
    public void setVisible(boolean show) {
        // Registration tracks visibility, so handleEscapeKey gets keys only while the dialog is
        // shown.
        AppContext2 controller = getController();
        if (show) {
            controller.register(this);
        } else {
            controller.unregister(this);
        }
        super.setVisible(show);
    }

    /**
     * Images narrower than AppSettings.getMaxWidth() use PANO mode. Wider ones need a licensed
     * controller and use UHD; otherwise a message is shown, the mode is left unchanged and false
     * is returned.
     */
    final boolean loadImage(Path path) {
        if (CollectionUtils.isInvalid(path)) return false;
        ImageLoader loader = ImageLoader.DEFAULT;
        ImageMetadata metadata = loader.load(path);
        BufferedImage image = metadata.getSource();

        if (image.getWidth() < AppSettings.getMaxWidth()) {
            session.setMode(Settings.PANO);
        } else if (getController().isLicensed()) {
            session.setMode(Settings.UHD);
        } else {
            JOptionPane.showMessageDialog(this, STRINGS[97], STRINGS[20], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (!showImage(image, path, true)) {
            return false;
        }
        return true;
    }

    Settings getDataType() {
        return session.getMode();
    }

    /**
     * The image is kept even when it is unsupported, since the check comes after the assignment.
     * The first accepted image attaches the view and raises the minimum size to the panel and view
     * widths together.
     */
    private boolean showImage(@Nullable2 BufferedImage image, @Nullable2 Path file, boolean setMode) {
        if (image == null) return false;
        if (file != null) {
            this.imageFile = file.toFile();
        }
        this.image = image;
        int w = image.getWidth();
        int h = image.getHeight();
        if (!ImportSession.isSupported(image)) {
            JOptionPane.showMessageDialog(this, STRINGS[52], STRINGS[54], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if (!viewAttached) {
            this.viewPanel.setSize(viewWidth, this.getHeight());
            this.setMinimumSize(new Dimension(viewWidth + panelWidth, panelHeight));
            getContentPane().add(this.viewPanel, STRINGS[94]);
            viewAttached = true;
        }
        PixelGrid raster = ImageUtil.toPixels(image);
        this.viewPanel.setImage(raster);

        if (setMode) {
            if (imageLayer != null) {
                this.viewPanel.clear();
            }
            imageLayer = new ImageLayer(image);
            // The layer is centred with integer division, so a 4095 by 2048 image is centred at
            // 2047, 1024.
            imageLayer.setCenter(new ImagePoint(w / 2, h / 2));
            this.viewPanel.addLayer(0, imageLayer, true);
            if (mouseHandler != null) {
                this.viewPanel.removeMouseListener(mouseHandler);
            }
            this.mouseHandler = new ImageMouseHandler(this, image);
        } else {
            imageLayer = null;
            this.viewPanel.clear();
            this.mouseHandler = null;
        }
        // When setMode is false mouseHandler is null, and AWT's addMouseListener ignores a null
        // listener.
        this.viewPanel.addMouseListener(mouseHandler);
        if (!session.isReady()) {
            String name = FilenameUtils.getBaseName(file.getFileName().toString());
            nameField.setText(name);
            // The format index comes from the image height's PatchSource ordinal minus one, so the
            // combo's first entry matches ordinal 1.
            formatCombo.setSelectedIndex(PatchSource.forHeight(h).ordinal() - 1);
            pathField.setText(file.toString());
        }
        validateInput();
        setLocationRelativeTo(getParent());
        revalidate();
        pack();

        return true;
    }

    private void setAngleText(double angle) {
        // Formats with exactly two fraction digits and a separator always shown, so an angle of
        // 180 reads as 180.00 (with the default locale's separator) followed by the decoded
        // suffix.
        if (getDataType() == Settings.VIRTUAL || getDataType() == Settings.POI) return;
        DecimalFormat fmt = new DecimalFormat();
        fmt.setMaximumFractionDigits(2);
        fmt.setMinimumFractionDigits(2);
        fmt.setDecimalSeparatorAlwaysShown(true);
        String angleString = fmt.format(angle);
        if (this.angleLabel != null) {
            this.angleLabel.setText(angleString + STRINGS[106]);
        }
    }

    private CompletableFuture<Void> submitOrCancel(boolean submit) {
        // A nonzero session status is treated as a save or publish in progress.
        boolean isSaving = session.getStatus() != 0;

        if (!submit) {
            // Cancelling during work only re-enables the controls and keeps the dialog open;
            // otherwise the mouse handler is removed and the dialog disposed.
            if (isSaving) {
                setBusy(0);
                return CompletableFuture.completedFuture(null);
            }
            if (this.viewPanel != null && mouseHandler != null) {
                this.viewPanel.removeMouseListener(mouseHandler);
            }
            this.dispose();
            return CompletableFuture.completedFuture(null);
        }

        ProgressLog log = ProgressLogFactory.create(STRINGS[16]);
        Catalog scan = getSelectedScan();
        // Notes, label and, for an unready session, the coordinate transform must be in the
        // session before publish reads it.
        applyCoordinates();
        CompletableFuture<Void> future = session.publish(image, imageFile, scan, submit, log);
        setBusy(2);
        // A null future means publish finished at once, so completion runs right away on this
        // thread; otherwise it runs on the Swing thread after normal completion.
        if (future == null) {
            onComplete(log);
            return future;
        }
        future.thenRunAsync(() -> onComplete(log), SwingUtilities::invokeLater);
        return future;
    }

    private void applyCoordinates() {
        session.withNotes(notesArea.getText()).withLabel(labelField.getText());
        // A ready session keeps its existing transform; only new imports get one built from
        // rotationZ and the entered coordinates.
        if (session.isReady()) return;
        ScanTransform transformNew = SphericalConverter.identity();
        transformNew.rotZ(rotationZ);
        transformNew = TransformUtils.apply(transformNew);
        ScanPoint coordinates = getCoordinates();
        coordinates = GeometryFactory.convertInverse(coordinates, null, null);
        ScanTranslation pt = new ScanTranslation(coordinates);
        transformNew.setTranslation(pt);
        session.setTransform(transformNew);
    }

    protected void selectScan(Catalog initialScan) {
        // indexOf returns -1 for a catalog that is not in the session, which makes getSelectedScan
        // return null.
        this.selectedIndex = session.getCatalogs().indexOf(initialScan);
        positionCombo.setSelectedIndex(selectedIndex);
    }

    protected Catalog getSelectedScan() {
        List<Catalog> catalogs = session.getCatalogs();
        if (selectedIndex >= catalogs.size() || selectedIndex == -1) return null;
        return catalogs.get(selectedIndex);
    }

    private void onComplete(@NonNull ProgressLog log) {
        // A failed publish leaves the dialog open with its controls re-enabled so the user can
        // retry.
        boolean success = session.getResult() == PublishResult.SUCCESS;

        setBusy(0);
        log.close(false);
        if (!success) {
            return;
        }
        if (this.viewPanel != null && mouseHandler != null) {
            this.viewPanel.removeMouseListener(mouseHandler);
        }
        dispose();
        // The pending job is kept only when the reuse checkbox exists (POI dialogs) and is
        // checked.
        finishScan(pendingScan, reuseCheckBox != null && reuseCheckBox.isSelected());
    }

    /**
     * Does nothing for a null job. It saves the job when retain is set and a controller exists,
     * and otherwise discards it. It always returns true.
     */
    private static boolean finishScan(ScanJob scan, boolean retain) {
        if (scan == null) return true;
        AppContext2 controller = AppContext2.current();
        if(retain && controller != null) {
            controller.saveScan(scan);
        } else {
            scan.discard(false, true);
        }
        return true;
    }

    /**
     * On failure a message is shown with no parent window and false is returned.
     */
    private boolean applySettings(boolean advanced, String serverAddress) {
        if (!session.applySettings(advanced, serverAddress)) {
            JOptionPane.showMessageDialog(null, STRINGS[76]);
            return false;
        }
        return true;
    }

}
