/*
 * Shows a modal Swing dialog where the user views the license state held by the session's manager
 * (lm) and can activate, deactivate, request, load or enter a license. Labels, layout constraints,
 * font and icon names come by index from a static string table that the static initializer builds
 * once. The constructor only builds the panels; refresh() then copies product, license and user
 * values from lm and calls updateFields, which calls updateActivationStatus and updateExpiry to
 * set colours and pick a button mode through updateButtons. Button and drop handlers hand the work
 * to workers or nested dialogs, and most of them call refresh() afterwards so the view follows
 * lm's new state.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

/**
 * Displayed values are never cached apart from the Swing fields; each refresh() reads them again
 * from lm.
 */
public class LicenseDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Accepted license file types; they give the chooser filter its extensions and are the list
     * that dropped files are checked against.
     */
    private static List<LabelKey> fileTypes;

    private Icon icon;
    AppSession owner;
    /**
     * License manager taken from the session in the constructor; closeDialog, dispose and every
     * update method read it, so it must be set before any of them runs.
     */
    AppUtils lm;
    /**
     * Bound to Escape in the constructor; it hides the dialog through closeDialog instead of
     * disposing it.
     */
    ActionListener escapeAction;
    private JButton activateButton;
    JButton contButton;
    private JTextField companyField;
    private JTextField emailField;
    private JPanel productPanel;
    private JPanel userPanel;
    private JTextField expiryField;
    private JTextField statusField;
    private JTextField nameField;
    /**
     * Shows progress text while an activation or deactivation runs; its text is colored red.
     */
    JLabel messageLabel;
    private JPanel footerPanel;
    private JLabel prodLabel;
    private JPanel licensePanel;
    private JButton exitButton;
    private JTextField serialField;
    private JTextField idField;
    JButton requestButton;
    private JTextField productIdField;
    private JButton loadButton;
    /**
     * Static, so it is shared by all instances; onRegister sets it after a successful registration
     * and onExit does nothing while it is false.
     */
    static boolean licenseActivated;
    /**
     * Filled once by the static block and never changed; every use in this class reads it by fixed
     * index.
     */
    private static final String[] strings;

    static {
        // decodes the string table in two parts, the first with key 44, the second with key 72
        String x = "";
        // Room for 118 entries; rp counts the entries written, and the highest index read
        // elsewhere in the class is 117.
        var rs = new String[118];
        int rp = 0;
        int l = x.length();
        // Length of the next chunk: 18 for the first chunk of the first part, then each later
        // length is read from the character just after the previous chunk.
        char c = 18;
        // Starts at -1 because the loop increments k before the first substring, so the first
        // chunk begins at index 0.
        int k = -1;
        int key = 44;
        boolean lastPart = false;
        while (true) {
            k++;
            var p = x.substring(k, k + c).toCharArray();
            int n = p.length, u = 0;
            do {
                var t = u % 7;
                // Each character is XORed with the key combined with one of seven constants picked
                // by its position modulo 7, so positions 0 and 7 of a chunk use the same mask.
                int cha = key ^ (t != 0 ? t != 1 ? t != 2 ? t != 3 ? t != 4 ? t != 5 ? 25 : 102 : 27 : 59 : 84 : 111 : 79);
                p[u] = (char) (p[u] ^ cha);
                u++;
            } while (n > u);

            // Interned so equal table entries share one String instance.
            rs[rp++] = new String(p).intern();
            // Moves k onto the length character that follows the chunk; the k++ at the top of the
            // loop then steps past it to the next chunk's first character.
            k += c;
            if (k < l) {
                c = x.charAt(k);
                continue;
            }
            // Reaching the end of the second part ends decoding; reaching the end of the first
            // part switches to the second part instead.
            if (lastPart) {
                break;
            }

            // Second part: new source, first chunk length 27, key 72, and k reset so its first
            // chunk starts at index 0.
            x = "";
            l = x.length();
            c = 27;
            k = -1;
            key = 72;
            lastPart = true;
        }

        strings = rs;
        var ss = LicenseDialog.strings;
        // The accepted file types are built from table entries 81, 72 and 2, in that order.
        fileTypes = List.<LabelKey>of(new LabelKey(ss[81]), new LabelKey(ss[72]), new LabelKey(ss[2]));
        licenseActivated = false;
    }

    public static boolean isLicenseActivated() {
        return licenseActivated;
    }

    /**
     *
     * @param owner
     *            parent window
     * @param lic
     *            session
     */
    public LicenseDialog(Window owner, AppSession lic) {
        // APPLICATION_MODAL blocks input to the application's other windows, and setVisible(true)
        // does not return until the dialog is hidden.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        // Guard value from AppUtils; the constructor only compares it with zero.
        var al = AppUtils.guardA();
        var ss = LicenseDialog.strings;
        icon = IconLoader.load(ss[102], ss[82], 24);
        escapeAction = e -> closeDialog();
        this.owner = lic;
        this.lm = this.owner.getLicenseManager();
        var img = IconLoader.load(ss[84]);
        if (img != null) {
            setIconImage(img);
        }

        setResizable(false);
        // Resize and window-close handling go to helper listeners that receive this dialog.
        addComponentListener(new DialogResizeListener(this));
        addWindowListener(new WindowCloseListener(this));
        // Builds all panels and buttons; the fields stay empty because the constructor never calls
        // refresh().
        initLayout();
        var escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Only when lm is ready and al is non-zero does the constructor end with the dialog packed
        // and centred on owner; in every other case closeDialog runs, which hides the dialog and
        // may open the registration dialog.
        if (this.lm.isReady()) {
            pack();
            setLocationRelativeTo(owner);
            if (al != 0) {
                return;
            }
        }
        closeDialog();
    }

    /**
     * Falls back to the MYSURVEYAPPLICATION edition when lm has no manager or the manager reports
     * no edition.
     */
    private ProductEdition getProduct() {
        var manager = this.lm.getManager();
        if (manager == null || manager.getProductEdition() == null) {
            return ProductEdition.MYSURVEYAPPLICATION;
        }
        return manager.getProductEdition();
    }

    /**
     * Since the dialog is modal, this call blocks until the dialog is hidden.
     */
    public void showAt(JFrame component) {

        setLocationRelativeTo(component);
        setVisible(true);
    }

    @Override
    public void dispose() {
        if (!this.lm.isFinished()) {
            System.exit(-1);
        }
        super.dispose();
    }

    /**
     * With no license it clears the user fields, disables the buttons and shows the status in red;
     * when al is non-zero it stops after updateFields and resizing, otherwise it carries on
     * through the licensed path below.
     */
    final void refresh() {
        var al = AppUtils.guardA();
        licensePanel.setVisible(true);
        userPanel.setVisible(true);
        // Product id is shown in both paths, so the licensed path below sets it a second time
        // along with name and serial.
        productIdField.setText(this.lm.getProductId());
        if (!this.lm.hasLicense()) {
            prodLabel.setText(LicenseDialog.strings[6]);
            setButtonsEnabled(false);
            statusField.setText(Messages2.get(LicenseDialog.strings[57])); // $NON-NLS-1$
            statusField.setForeground(Color.red);
            nameField.setText(""); //$NON-NLS-1$
            emailField.setText(""); //$NON-NLS-1$
            companyField.setText(""); //$NON-NLS-1$
            updateRegisterButton(false);
            if (al != 0) {
                updateFields();
                setSize(getWidth(), computeHeight());
                pack();
                return;
            }
        }
        // Licensed path: enables the buttons, fills product name and serial (also as tooltip, so a
        // long serial can be read in full), then re-runs field updates and sizing.
        setButtonsEnabled(true);
        updateRegisterButton(true);

        prodLabel.setText(this.lm.getProductName());
        productIdField.setText(this.lm.getProductId());
        serialField.setText(this.lm.getSerial());
        serialField.setToolTipText(this.lm.getSerial());
        updateFields();
        // setSize applies the computed height first, and pack() then resizes the window to the
        // layout's preferred size.
        setSize(getWidth(), computeHeight());
        pack();
    }

    /**
     * Height is a 50-pixel margin plus the bottom edge of the user panel when visible, else of the
     * product panel, plus the footer height; for example a user panel ending at y=300 with a
     * 40-pixel footer gives 50+300+40=390.
     */
    private int computeHeight() {

        var b = 50;
        var h = b + (int) productPanel.getBounds().getMaxY();
        if (userPanel.isVisible()) {
            h = b + (int) userPanel.getBounds().getMaxY();
        }
        h += footerPanel.getHeight();
        return h;
    }

    /**
     * Status text comes from lm first; when lm is finished updateActivationStatus may replace it,
     * and when lm is not finished or bm is non-zero the error message replaces it, is logged,
     * turns red and all action buttons are hidden.
     */
    private void updateFields() {
        var bm = AppUtils.guardB();
        statusField.setText(this.lm.getStatusText());
        var finished = this.lm.isFinished();
        if (finished) {
            updateActivationStatus();
        }
        if (!finished || bm != 0) {
            var errorMessage = this.lm.getErrorMessage();
            statusField.setText(errorMessage);
            Log.log.error(new StringBuilder(strings[103]).append(errorMessage).toString());
            statusField.setForeground(Color.red);
            updateButtons(ButtonAction.NONE);
            updateRegisterButton(false);
        }

        // A warning is appended after a single space to whatever status text the steps above left.
        if (this.lm.hasWarning()) {
            statusField.setText(new StringBuilder(String.valueOf(statusField.getText())).append(" ") //$NON-NLS-1$
                    .append(Messages2.get(strings[101])).toString());
        }
        // Expiry and the id and user fields are written on every path, after the status handling.
        updateExpiry();

        idField.setText(this.lm.getId());
        nameField.setText(this.lm.getUserField(UserField.USER_NAME));
        emailField.setText(this.lm.getUserField(UserField.USER_MAIL));
        companyField.setText(this.lm.getUserField(UserField.USER_COMPANY));
    }

    /**
     * An expired license turns the expiry red and puts the footer button in its false state; the
     * blue colour is applied unless the license is expired and bl is non-zero.
     */
    private void updateExpiry() {
        var bl = AppUtils.guardA();
        expiryField.setText(this.lm.getExpiryText());
        if (this.lm.isExpired()) {
            expiryField.setForeground(Color.RED);
            updateRegisterButton(false);
            if (bl != 0) {
                return;
            }
        }
        expiryField.setForeground(Color.BLUE);
    }

    /**
     * Picks one of three states: licensed, trial, or neither. For CRYPTLEX licenses the status
     * text is never overwritten here, so lm's own status text stays. Each state returns only when
     * al is zero; otherwise the next state's settings are applied on top.
     */
    private void updateActivationStatus() {
        var al = AppUtils.guardB();

        if (this.lm.isLicensed()) {
            if (this.lm.getLicenceKind() != LicenceKind.CRYPTLEX) {
                statusField.setText(Messages2.get(strings[115])); // $NON-NLS-1$
            }
            // Green is RGB(0,130,0); the licensed state offers deactivation.
            statusField.setForeground(new Color(0, 130, 0));
            updateRegisterButton(true);
            updateButtons(ButtonAction.DEACTIVATE_LICENSE);
            exitButton.setEnabled(true);
            if (al == 0) {
                return;
            }
        }

        if (this.lm.isTrial()) {
            if (this.lm.getLicenceKind() != LicenceKind.CRYPTLEX) {
                statusField.setText(Messages2.get(strings[69])); // $NON-NLS-1$
            }
            // The later setForeground(Color.blue) is the colour that remains for a trial.
            statusField.setForeground(new Color(0, 130, 0));
            expiryField.setText(Messages2.get(strings[104])); // $NON-NLS-1$
            statusField.setForeground(Color.blue);
            expiryField.setForeground(Color.blue);
            updateButtons(ButtonAction.NONE);
            updateRegisterButton(true);
            exitButton.setEnabled(true);
            if (al == 0) {
                return;
            }
        }

        if (this.lm.getLicenceKind() != LicenceKind.CRYPTLEX) {
            statusField.setText(Messages2.get(strings[92])); // $NON-NLS-1$
        }

        // Neither licensed nor trial: the expiry shows a prefix followed by formatExpiry(null),
        // and the activation buttons are offered.
        expiryField.setText(
                new StringBuilder(String.valueOf(Messages2.get(strings[108]))).append(this.lm.formatExpiry((Date) null)).toString()); // $NON-NLS-1$
        statusField.setForeground(Color.blue);
        expiryField.setForeground(Color.blue);
        updateButtons(ButtonAction.ACTIVATE_LICENSE);
        updateRegisterButton(false);
    }

    /**
     * Sets text, enabled state, visibility and action command of the activate, request and load
     * buttons for one mode. ACTIVATE_LICENSE and DEACTIVATE_LICENSE return only when bl is
     * non-zero; otherwise control falls into the next case and finally into default, which hides
     * and disables all three. NONE goes straight to default.
     */
    private void updateButtons(ButtonAction action) {
        var bl = AppUtils.guardA();

        switch (action) {
        case ACTIVATE_LICENSE:
            // Button text depends on whether lm can activate directly; the action command records
            // the mode so onActivate can read it back.
            activateButton.setText(this.lm.canActivate() ? LicenseDialog.strings[32] : Messages2.get(strings[110]));
            activateButton.setActionCommand(action.name());
            activateButton.setVisible(true);
            activateButton.setEnabled(true);

            requestButton.setEnabled(this.lm.isRequestAvailable());
            requestButton.setVisible(true);
            requestButton.setActionCommand(action.name());
            requestButton.setText(Messages2.get(strings[34])); // $NON-NLS-1$

            loadButton.setText(Messages2.get(strings[7])); // $NON-NLS-1$
            // In activate mode the load button follows isRequestAvailable, while in deactivate
            // mode it follows isLoadAllowed.
            loadButton.setEnabled(this.lm.isRequestAvailable());
            loadButton.setVisible(true);
            if (bl != 0) {
                return;
            }
            // falls through
        case DEACTIVATE_LICENSE:
            activateButton.setActionCommand(action.name());
            activateButton.setText(Messages2.get(strings[44]));
            // This text replaces the one set on the previous line, so the text shown depends only
            // on canActivate.
            activateButton.setText(this.lm.canActivate() ? strings[75] : Messages2.get(strings[53]));
            activateButton.setEnabled(true);
            activateButton.setVisible(true);

            // The request button's command tells sendActivationRequest whether to activate or
            // deactivate.
            requestButton.setActionCommand(action.name());
            requestButton.setText(Messages2.get(strings[77])); // $NON-NLS-1$
            requestButton.setEnabled(this.lm.isRequestAllowed());
            requestButton.setVisible(true);

            loadButton.setActionCommand(action.name());
            loadButton.setText(Messages2.get(strings[37])); // $NON-NLS-1$
            loadButton.setEnabled(this.lm.isLoadAllowed());
            loadButton.setVisible(true);
            if (bl != 0) {
                return;
            }
            // falls through
        default:
            activateButton.setActionCommand(ButtonAction.NONE.name());
            activateButton.setVisible(false);
            activateButton.setEnabled(false);

            requestButton.setActionCommand(ButtonAction.NONE.name());
            requestButton.setVisible(false);
            requestButton.setEnabled(false);

            loadButton.setActionCommand(ButtonAction.NONE.name());
            loadButton.setVisible(false);
            loadButton.setEnabled(false);
            break;
        }
    }

    /**
     * Registration uses the mode dialog when lm supports import; when al is non-zero the key
     * dialog also runs and its result replaces the import result. A true result sets the shared
     * activated flag and refreshes the view.
     */
    private void onRegister(ActionEvent e) {
        var al = AppUtils.guardB();
        boolean result;
        if (this.lm.supportsImport()) {
            result = importLicense();
            if (al != 0) {
                result = enterLicenseKey();
            }
        } else {
            result = enterLicenseKey();
        }
        if (result) {
            licenseActivated = true;
            refresh();
        }
    }

    private boolean importLicense() {

        var d = this.lm.getDistribution();
        var modeDialog = new ModeDialog(this, d);
        modeDialog.setVisible(true);
        // A result of zero means the mode dialog was accepted; any other value leaves lm
        // unchanged.
        if (modeDialog.getResult() != 0) {
            return false;
        }

        this.lm.applyMode(modeDialog.getMode());
        return true;
    }

    /**
     * Returns true whenever the input dialog's result is zero, even if the key was null or lm
     * rejected it (the error is then shown), so the caller refreshes in both cases.
     */
    private boolean enterLicenseKey() {
        var inputDialog = new InputDialog2(this);
        inputDialog.setVisible(true);
        if (inputDialog.getResult() != 0) {
            return false;
        }

        var licenseKey = inputDialog.getEnteredValue();
        if (licenseKey != null && !this.lm.applyLicenseKey(licenseKey)) {
            JOptionPane.showMessageDialog(this, new StringBuilder(strings[18]).append(this.lm.getErrorMessage()).toString(),
                    strings[74], JOptionPane.ERROR_MESSAGE);
        }
        return true;
    }

    private void onActivate(ActionEvent e) {
        var bl = AppUtils.guardB();
        // The footer button is switched to its false state before any worker starts.
        updateRegisterButton(false);

        var buttonAction = ButtonAction.fromCommand(activateButton.getActionCommand());
        // The mode is read back from the command set by updateButtons; ACTIVATE_LICENSE starts
        // activation and, when bl is non-zero, also goes on to deactivation; DEACTIVATE_LICENSE
        // starts only deactivation; any other mode does nothing.
        switch (buttonAction) {
        case ACTIVATE_LICENSE:
            startActivationWorker(e);
            if (bl != 0) {
                break;
            }
            return;
        case DEACTIVATE_LICENSE:
            break;
        default:
            return;
        }

        startDeactivation(e);
    }

    /**
     * All buttons, the footer continue button included, are disabled both before and after
     * starting the worker, and the message label shows the progress text.
     */
    private void startActivationWorker(ActionEvent e) {
        setButtonsEnabled(false);
        contButton.setEnabled(false);
        new ActivationWorker(this).execute();
        messageLabel.setText(Messages2.get(strings[33])); // $NON-NLS-1$
        setButtonsEnabled(false);
        contButton.setEnabled(false);
    }

    /**
     * Request and load buttons need both the flag and lm's permission, so enable=true can still
     * leave them disabled.
     */
    private void setButtonsEnabled(boolean enable) {
        activateButton.setEnabled(enable);
        requestButton.setEnabled(enable && this.lm.isRequestAvailable());
        loadButton.setEnabled(enable && this.lm.isLoadAllowed());
    }

    /**
     * Starts deactivation, shows its progress text and disables all buttons while it runs.
     */
    private void startDeactivation(ActionEvent evt) {
        new DeactivationWorker(this).execute();
        messageLabel.setText(Messages2.get(strings[1]));
        setButtonsEnabled(false);
        contButton.setEnabled(false);
    }

    /**
     * Switches the footer exit button between two texts and icons, all loaded at size 24. With
     * enabled true the first pair is set and kept only when bl is zero; otherwise the false pair
     * is set over it.
     */
    private void updateRegisterButton(boolean enabled) {
        var bl = AppUtils.guardB();
        var ss = LicenseDialog.strings;
        var icn = ss[96];

        if (enabled) {
            exitButton.setText(Messages2.get(ss[47])); // $NON-NLS-1$
            exitButton.setIcon(IconLoader.load(icn, ss[107], 24));
            if (bl == 0) {
                return;
            }
        }

        exitButton.setText(Messages2.get(ss[17])); // $NON-NLS-1$
        exitButton.setIcon(IconLoader.load(icn, ss[66], 24));
    }

    /**
     * Closes the current AppContext2 if there is one, shows the registration dialog first when the
     * distribution is UNDEFINED, then only hides this dialog, so the exit check in dispose does
     * not run here.
     */
    final void closeDialog() {
        if (AppContext2.current() != null) {
            AppContext2.current().close();
        }

        if (this.lm.getDistribution() == Distribution.UNDEFINED) {
            LicenseDialogs.showRegistration(this);
        }
        setVisible(false);
    }

    /**
     * Does nothing until a registration has succeeded. Otherwise it shows an information message;
     * with bl non-zero the yes/no question is skipped, else any answer other than NO_OPTION
     * returns before the workspace flush.
     */
    private void onExit() {
        var bl = AppUtils.guardA();

        if (!isLicenseActivated()) {
            return;
        }

        confirm: {
            if (true) {
                JOptionPane.showMessageDialog(this, Messages2.get(LicenseDialog.strings[61]),
                        Messages2.get(LicenseDialog.strings[78]), JOptionPane.INFORMATION_MESSAGE); // $NON-NLS-1$
                if (bl != 0) {
                    break confirm;
                }
            }

            if (JOptionPane.showOptionDialog(this, Messages2.get(strings[113]), Messages2.get(strings[94]),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null,
                    null) != JOptionPane.NO_OPTION) {
                return;
            }
        }
        // Flushes the workspace only when both the context and its workspace exist.
        var co = AppContext3.instance();
        var ws = co == null ? null : co.getWorkspace();
        if (ws != null) {
            ws.flush();
        }
    }

    private void initLayout() {
        // Closing through the window frame therefore goes through dispose() and its exit check.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        var ss = LicenseDialog.strings;
        setTitle(Messages2.get(ss[23]));
        // MigLayout takes layout, column and row constraints in that order; the same pattern is
        // used for every panel below.
        this.getContentPane().setLayout(new MigLayout("", ss[76], ss[58])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$

        var titlePanel = new JPanel();
        titlePanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        titlePanel.setLayout(new MigLayout(ss[19], ss[85], ss[111])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$

        var label = new JLabel(""); //$NON-NLS-1$
        var img = IconLoader.load(ss[52]);
        if (img != null) {
            label.setIcon(new ImageIcon(img));
        }
        titlePanel.add(label, ss[95]); // $NON-NLS-1$
        this.getContentPane().add(titlePanel, ss[39]); // $NON-NLS-1$

        // hidden check box
        var debugCheck = new JCheckBox(Messages2.get(ss[20]));
        this.getContentPane().add(debugCheck, ss[50]); // $NON-NLS-1$
        debugCheck.setVisible(false);

        // Panels are added in this order, product, user, footer, which MigLayout uses for
        // placement, and refresh() and computeHeight need all three to exist.
        initProductPanel();

        initUserPanel();

        initFooterPanel();
    }

    private void initProductPanel() {
        productPanel = new JPanel();
        var ss = LicenseDialog.strings;
        productPanel.setBorder(new TitledBorder(UIManager.getBorder(ss[62]), Messages2.get(ss[22]), TitledBorder.LEADING,
                TitledBorder.TOP, null));
        productPanel.setLayout(new MigLayout("", ss[112], ss[79])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$

        // This local label shadows the field; this.prodLabel below is the one that refresh()
        // updates.
        var prodLabel = new JLabel(Messages2.get(ss[14])); // $NON-NLS-1$
        productPanel.add(prodLabel, ss[49]); // $NON-NLS-1$

        this.prodLabel = new JLabel();
        this.prodLabel.setFont(new Font(ss[30], Font.BOLD, 14));
        productPanel.add(this.prodLabel, ss[46]);

        var prodIdLabel = new JLabel(Messages2.get(ss[68])); // $NON-NLS-1$
        productPanel.add(prodIdLabel, ss[98]);

        productIdField = new JTextField();
        // Disabled as well as read-only, so the product id cannot be focused or selected.
        productIdField.setEnabled(false);
        productIdField.setEditable(false);
        productIdField.setColumns(10);
        productPanel.add(productIdField, ss[99]); // $NON-NLS-1$

        // The license panel is nested inside the product panel, so computeHeight's product bounds
        // include it.
        initLicensePanel();
        this.getContentPane().add(productPanel, ss[51]); // $NON-NLS-1$
    }

    private void initLicensePanel() {
        licensePanel = new JPanel();
        var ss = LicenseDialog.strings;
        // Status, expiry, id and serial are read-only fields filled by refresh() and updateFields.
        licensePanel.setLayout(new MigLayout(ss[114], ss[26], ss[67])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$

        var statsLabel = new JLabel();
        statsLabel.setText(Messages2.get(ss[65])); // $NON-NLS-1$
        licensePanel.add(statsLabel, ss[87]); // $NON-NLS-1$

        statusField = new JTextField();
        statusField.setEditable(false);
        licensePanel.add(statusField, ss[5]);

        var expLabel = new JLabel();
        expLabel.setText(Messages2.get(ss[89])); // $NON-NLS-1$
        licensePanel.add(expLabel, ss[10]);

        expiryField = new JTextField();
        expiryField.setEditable(false);
        licensePanel.add(expiryField, ss[24]);

        var idLabel = new JLabel();
        idLabel.setText(Messages2.get(ss[15])); // $NON-NLS-1$
        licensePanel.add(idLabel, ss[21]);

        idField = new JTextField();
        idField.setFont(new Font(ss[109], Font.PLAIN, 11));
        idField.setEditable(false);
        licensePanel.add(idField, ss[91]); // $NON-NLS-1$

        var serialLabel = new JLabel();
        serialLabel.setText(Messages2.get(ss[25])); // $NON-NLS-1$
        licensePanel.add(serialLabel, ss[100]);

        serialField = new JTextField();
        serialField.setFont(new Font(ss[30], Font.ITALIC, 10));
        serialField.setEditable(false);
        licensePanel.add(serialField, ss[35]);

        // Buttons are added here because they are placed in licensePanel, which must already
        // exist.
        initButtons();
        JPanel messagePanel;
        (messagePanel = new JPanel()).setLayout(new MigLayout(ss[19], ss[0], ss[41])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
        (messageLabel = new JLabel()).setForeground(Color.red);
        // Holds a single space until a worker posts progress text.
        messageLabel.setText(" "); //$NON-NLS-1$
        messagePanel.add(messageLabel, ss[11]);
        licensePanel.add(messagePanel, ss[64]); // $NON-NLS-1$
        productPanel.add(licensePanel, ss[4]);
    }

    /**
     * All three buttons start with the ACTIVATE_LICENSE command until updateButtons changes them.
     */
    private void initButtons() {
        var ss = LicenseDialog.strings;

        activateButton = new JButton(Messages2.get(ss[93]));
        activateButton.setFont(new Font(ss[30], Font.BOLD, 11));
        licensePanel.add(activateButton, ss[80]); // $NON-NLS-1$
        activateButton.addActionListener(e -> onActivate(e));
        activateButton.setActionCommand(ButtonAction.ACTIVATE_LICENSE.name());

        requestButton = new JButton(Messages2.get(ss[40]));
        requestButton.addActionListener(e -> sendActivationRequest());
        requestButton.setFont(new Font(ss[30], Font.BOLD, 11));
        requestButton.setActionCommand(ButtonAction.ACTIVATE_LICENSE.name());
        licensePanel.add(requestButton, ss[56]); // $NON-NLS-1$

        loadButton = new JButton(Messages2.get(ss[12])); // $NON-NLS-1$
        loadButton.addActionListener(e -> chooseLicenseFile());
        loadButton.setFont(new Font(ss[30], Font.BOLD, 11));
        loadButton.setActionCommand(ButtonAction.ACTIVATE_LICENSE.name());
        // Files dropped on the load button go to onFilesDropped, the same loading path as the
        // chooser.
        new DropHandler(loadButton, f -> onFilesDropped(f));
        licensePanel.add(loadButton, ss[43]); // $NON-NLS-1$
    }

    /**
     * The mode comes from the request button's command; outside activate mode the current license
     * file is first deleted quietly (FileUtils.deleteQuietly does not throw). A CRYPTLEX-specific
     * dialog or the general feedback dialog receives the session key and a hardware id derived
     * from the host name, and refresh() runs once setVisible returns.
     */
    private void sendActivationRequest() {
        String acceptedMessage;
        acceptedMessage = ""; //$NON-NLS-1$
        var activate = requestButton.getActionCommand().equals(ButtonAction.ACTIVATE_LICENSE.name());

        var akey = owner.getSessionKey();
        var ha = HardwareID.getHardwareIDFromHostName();
        if (!activate) {
            FileUtils.deleteQuietly(this.lm.getLicenseFile(false));
        }

        FeedbackDialog dlg = null;
        if (this.lm.getLicenceKind() == LicenceKind.CRYPTLEX) {
            dlg = new CryptlexActivationDialog(this, activate, akey, ha, this.lm);
        } else {
            dlg = new FeedbackDialog(this, activate, akey, ha, this.lm);
        }
        dlg.setVisible(true);
        refresh();
    }

    /**
     * Opens a single-file chooser restricted to the accepted extensions. The loop ends either way
     * after one pass: with an approved file and kl non-zero cancel stays false, otherwise cancel
     * becomes true and nothing is loaded.
     */
    private void chooseLicenseFile() {
        var kl = AppUtils.guardA();

        var fileChooser = new PathChooser();
        fileChooser.setMultiSelectionEnabled(false);
        var ss = LicenseDialog.strings;
        fileChooser.setDialogTitle(Messages2.get(ss[70])); // $NON-NLS-1$
        {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(Messages2.get(ss[3]), LabelKey.extensions(fileTypes)));
        }

        File file = null;
        var cancel = false;
        while (!cancel && file == null) {
            if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                file = fileChooser.getSelectedFile();
                if (kl != 0) {
                    continue;
                }
            }
            cancel = true;
        }

        if (!cancel) {
            // The file is read again from the chooser rather than from the loop variable.
            var f = fileChooser.getSelectedFile();
            this.lm.loadLicenseFile(f);
            refresh();

            // After loading and refreshing, an error naming the license file is shown if lm still
            // reports no valid license.
            if (!this.lm.isLicensed()) {
                JOptionPane.showMessageDialog(this, new StringBuilder(String.valueOf(Messages2.get(ss[27]))) // $NON-NLS-1$
                        .append(this.lm.getLicenseFileName())
                        .append(ss[86]) // $NON-NLS-1$
                        .toString(), Messages2.get(ss[106]), // $NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The continue button runs registration; the exit button only hides the dialog, and its text
     * and icon are later switched by updateRegisterButton.
     */
    private void initFooterPanel() {
        footerPanel = new JPanel();
        var ss = LicenseDialog.strings;
        footerPanel.setLayout(new MigLayout(ss[19], ss[71], ss[63])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
        contButton = new JButton();
        contButton.setIcon(IconLoader.load(ss[102], ss[16], 24));
        contButton.setText(Messages2.get(ss[97])); // $NON-NLS-1$
        contButton.addActionListener(e -> onRegister(e));
        footerPanel.add(contButton, ss[28]);

        exitButton = new JButton(Messages2.get(ss[55]));
        exitButton.addActionListener(e -> closeDialog());
        exitButton.setIcon(IconLoader.load(ss[102], ss[59], 24));
        footerPanel.add(exitButton, ss[90]);
        this.getContentPane().add(footerPanel, ss[60]); // $NON-NLS-1$
    }

    /**
     * Name, email and company are read-only and are filled from lm's user fields in updateFields,
     * or cleared by refresh() when there is no license.
     */
    private void initUserPanel() {
        userPanel = new JPanel();
        var ss = LicenseDialog.strings;
        userPanel.setBorder(new TitledBorder(UIManager.getBorder(ss[42]), Messages2.get(ss[36]),
                TitledBorder.LEADING, TitledBorder.TOP, null));
        userPanel.setLayout(new MigLayout("", ss[73], ss[117])); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$

        JLabel nameLabel;
        (nameLabel = new JLabel()).setText(Messages2.get(ss[83])); // $NON-NLS-1$
        nameField = new JTextField();
        nameField.setEditable(false);
        userPanel.add(nameLabel, ss[8]);
        userPanel.add(nameField, ss[13]);
        var emailLabel = new JLabel();
        emailLabel.setText(Messages2.get(ss[38])); // $NON-NLS-1$
        emailField = new JTextField();
        emailField.setEditable(false);
        userPanel.add(emailLabel, ss[29]);
        userPanel.add(emailField, ss[31]);

        var companyLabel = new JLabel();
        companyLabel.setText(Messages2.get(ss[48])); // $NON-NLS-1$
        companyField = new JTextField();
        companyField.setEditable(false);
        userPanel.add(companyLabel, ss[105]);
        userPanel.add(companyField, ss[88]);
        this.getContentPane().add(userPanel, ss[54]);
    }

    /**
     * Only the first dropped file is used; it must match one of fileTypes, or the drop is ignored
     * without a message.
     */
    private void onFilesDropped(File[] files) {
        if (EmptyChecks.isEmpty(files)) {
            return;
        }

        var f = files[0];
        var okFile = fileTypes.contains(LabelKey.fromFile(f));
        if (!okFile) {
            return;
        }

        // Same follow-up as the chooser path: load, refresh, then an error naming the file if lm
        // still reports no valid license.
        this.lm.loadLicenseFile(f);
        refresh();
        if (!this.lm.isLicensed()) {
            JOptionPane.showMessageDialog(this,
                    new StringBuilder(String.valueOf(Messages2.get(strings[116]))).append(this.lm.getLicenseFileName())
                            .append(strings[9]).toString(),
                    Messages2.get(strings[45]), JOptionPane.ERROR_MESSAGE);
        }
    }
}
