/*
 * A modal dialog where the user picks an input mode from a combo box and then sees either a
 * key-entry panel or a server-query panel. Every label, layout constraint and resource name comes
 * from a string table that the static block builds once and the code reads by index. The
 * constructor adds the header, then the form and button panels, then calls updateVisibility, which
 * runs again each time the mode box fires. OK stores YES_OPTION, plus the typed text in ENTER_KEY
 * mode; Cancel and Escape store CANCEL_OPTION; both hide the dialog so the caller can then read
 * getResult and getEnteredValue.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class InputDialog2 extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private static final String decodedKey;
	JTextField inputField;
	private JPanel modePanel;
	private HeaderPanel headerPanel;
	private JPanel buttonPanel;
	private JPanel formPanel;
	private JPanel enterKeyPanel;
	private JPanel queryPanel;
	private JComboBox<InputMode> modeBox;
	JButton okButton;
	/**
	 * Stays null until the first updateVisibility call or mode-box event fills it from the box's
	 * current selection.
	 */
	private InputMode selectedMode = null;
	/**
	 * Starts as cancel, so if the dialog is hidden without confirm running, the caller sees
	 * CANCEL_OPTION.
	 */
	private int result = JOptionPane.CANCEL_OPTION;
	private String enteredValue = "";
	/**
	 * A single listener object, bound to the Escape key in setUpDialog.
	 */
	ActionListener cancelListener = e -> cancel();
	private JTextField textField;
	private JTextField portField;
	private static final String[] decodedStrings;
	
	static {
		// Decodes the string table: each source holds chunks prefixed by their length,
		// every char is XORed with the source key and a rotating mask.
		final String[] strings = new String[59];
		final String[] sources = { "", "" };
		// Only the first chunk's length is given here; each later length is read from the source
		// itself, as one char just before its chunk.
		final int[] firstLengths = { 8, 45 };
		final int[] keys = { 67, 49 };
		final int[] mask = { 86, 53, 93, 73, 38, 111, 121 };
		int count = 0;
		for (int pass = 0; pass < sources.length; pass++) {
			final String source = sources[pass];
			int chunkLength = firstLengths[pass];
			int pos = 0;
			while (true) {
				final char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
				int n = 0;
				do {
					// The mask index starts again at zero for each chunk, so an 8-char chunk uses
					// mask entries 0 to 6 and then entry 0 again for its eighth char.
					chars[n] = (char) (chars[n] ^ (keys[pass] ^ mask[n % 7]));
				} while (++n < chars.length);
				// count is not reset between passes, so the second source's strings follow the
				// first's in the same array, and interning makes equal strings share one instance.
				strings[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= source.length()) {
					break;
				}
				// The length char is consumed here, and pos moves past it to the start of the next
				// chunk.
				chunkLength = source.charAt(pos);
				pos++;
			}
		}
		decodedStrings = strings;
		decodedKey = decodedStrings[14];
	}
	
	public int getResult() {
		return result;
	}
	
	public String getEnteredValue() {
		return enteredValue;
	}
	
	public InputDialog2(final Window window) {
		// With APPLICATION_MODAL, the caller's setVisible(true) blocks until confirm or cancel
		// hides the dialog.
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		setUpDialog(window);
		buildLayout();
		updateVisibility();
	}
	
	private void setUpDialog(final Window window) {
		setResizable(false);
		// Key code 27 is Escape, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape cancels
		// wherever focus is inside the dialog.
		final KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);
		rootPane.registerKeyboardAction(cancelListener, keyStroke, 2);
		final BufferedImage image = IconLoader.loadImage(InputDialog2.decodedStrings[48]);
		if (image != null) {
			setIconImage(image);
		}
		addWindowListener(new CloseListener(this));
		setTitle(Messages.get(InputDialog2.decodedStrings[28], new Object[0]));
		setSize(509, 339);
		getContentPane().setLayout(new MigLayout("", InputDialog2.decodedStrings[58], InputDialog2.decodedStrings[34]));
		headerPanel = new HeaderPanel();
		getContentPane().add(headerPanel, InputDialog2.decodedStrings[17]);
		// pack resizes the window to its preferred size and replaces the fixed 509x339 size;
		// updateVisibility packs again after it shows or hides the mode panels.
		setLocationRelativeTo(window);
		pack();
	}
	
	private void buildLayout() {
		formPanel = new JPanel();
		formPanel.setBorder(new EtchedBorder(1, null, null));
		getContentPane().add(formPanel, InputDialog2.decodedStrings[56]);
		formPanel.setLayout(new MigLayout("", InputDialog2.decodedStrings[31], InputDialog2.decodedStrings[15]));
		buildModePanel();
		buildButtonPanel();
		getContentPane().add(buttonPanel, InputDialog2.decodedStrings[32]);
		// Makes Enter press the OK button, though only while updateVisibility has not left that
		// button disabled.
		getRootPane().setDefaultButton(okButton);
	}
	
	private void buildModePanel() {
		formPanel.add(modePanel = new JPanel(), InputDialog2.decodedStrings[5]);
		modePanel.setLayout(new MigLayout(InputDialog2.decodedStrings[6], InputDialog2.decodedStrings[11], InputDialog2.decodedStrings[2]));
		final JLabel label = new JLabel(Messages.get(InputDialog2.decodedStrings[4], new Object[0]));
		modePanel.add(label, InputDialog2.decodedStrings[30]);
		modeBox = new JComboBox<InputMode>();
		// Each selection change re-reads the mode and re-lays out the form, so only the matching
		// panel is shown.
		modeBox.addActionListener(e -> {
			selectedMode = (InputMode)modeBox.getSelectedItem();
			updateVisibility();
		});
		modeBox.setModel(new DefaultComboBoxModel<InputMode>(InputMode.values()));
		modePanel.add(modeBox, InputDialog2.decodedStrings[43]);
		buildEnterKeyPanel();
		// Both mode panels are always in the form; updateVisibility decides which one is visible.
		formPanel.add(enterKeyPanel, InputDialog2.decodedStrings[23]);
		buildQueryPanel();
		formPanel.add(queryPanel, InputDialog2.decodedStrings[12]);
	}
	
	private void buildEnterKeyPanel() {
		enterKeyPanel = new JPanel();
		enterKeyPanel.setLayout(new MigLayout("", InputDialog2.decodedStrings[50], InputDialog2.decodedStrings[41]));
		final JLabel label = new JLabel(Messages.get(InputDialog2.decodedStrings[22], new Object[0]));
		enterKeyPanel.add(label, InputDialog2.decodedStrings[0]);
		inputField = new JTextField();
		inputField.addFocusListener(new FocusHandler(this));
		inputField.getDocument().addDocumentListener(new DocumentHandler(this));
		// Alignment 0 is SwingConstants.CENTER; the same value centers the port field below.
		inputField.setHorizontalAlignment(0);
		inputField.setText(InputDialog2.decodedStrings[45]);
		inputField.setFont(new Font(InputDialog2.decodedStrings[26], 0, 11));
		enterKeyPanel.add(inputField, InputDialog2.decodedStrings[25]);
		inputField.setColumns(10);
	}
	
	private void buildQueryPanel() {
		queryPanel = new JPanel();
		queryPanel.setLayout(new MigLayout("", InputDialog2.decodedStrings[27], InputDialog2.decodedStrings[3]));
		final JLabel label = new JLabel(Messages.get(InputDialog2.decodedStrings[54], new Object[0]));
		queryPanel.add(label, InputDialog2.decodedStrings[39]);
		textField = new JTextField();
		queryPanel.add(textField, InputDialog2.decodedStrings[42]);
		textField.setColumns(10);
		final JLabel label2 = new JLabel(InputDialog2.decodedStrings[8]);
		queryPanel.add(label2, InputDialog2.decodedStrings[18]);
		portField = new JTextField();
		portField.setHorizontalAlignment(0);
		portField.setText(InputDialog2.decodedStrings[9]);
		portField.setColumns(10);
		queryPanel.add(portField, InputDialog2.decodedStrings[47]);
		final JLabel label3 = new JLabel(Messages.get(InputDialog2.decodedStrings[19], new Object[0]));
		queryPanel.add(label3, InputDialog2.decodedStrings[53]);
		final JLabel label4 = new JLabel(Messages.get(InputDialog2.decodedStrings[57], new Object[0]));
		queryPanel.add(label4, InputDialog2.decodedStrings[16]);
		// Neither combo box is given a model or kept in a field, so this class never fills them or
		// reads their values.
		final JComboBox comboBox = new JComboBox();
		queryPanel.add(comboBox, InputDialog2.decodedStrings[7]);
		final JLabel label5 = new JLabel(Messages.get(InputDialog2.decodedStrings[20], new Object[0]));
		queryPanel.add(label5, InputDialog2.decodedStrings[46]);
		final JComboBox comboBox2 = new JComboBox();
		queryPanel.add(comboBox2, InputDialog2.decodedStrings[10]);
	}
	
	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(InputDialog2.decodedStrings[13], InputDialog2.decodedStrings[55], InputDialog2.decodedStrings[49]));
		final JPanel panel = new JPanel();
		buttonPanel.add(panel, InputDialog2.decodedStrings[21]);
		panel.setLayout(new MigLayout(InputDialog2.decodedStrings[6], InputDialog2.decodedStrings[37], InputDialog2.decodedStrings[38]));
		// Both button icons are loaded with this same first argument and differ only in their
		// second.
		final String decodedString = InputDialog2.decodedStrings[24];
		final JButton button = new JButton(Messages.get(InputDialog2.decodedStrings[44], new Object[0]));
		button.setActionCommand(InputDialog2.decodedStrings[51]);
		button.setIcon(IconLoader.loadIcon(decodedString, InputDialog2.decodedStrings[29], 16));
		button.addActionListener(e -> cancel());
		panel.add(button, InputDialog2.decodedStrings[52]);
		okButton = new JButton(Messages.get(InputDialog2.decodedStrings[35], new Object[0]));
		okButton.setFont(new Font(InputDialog2.decodedStrings[36], 1, 11));
		okButton.setActionCommand(InputDialog2.decodedStrings[1]);
		okButton.setIcon(IconLoader.loadIcon(decodedString, InputDialog2.decodedStrings[33], 16));
		okButton.addActionListener(e -> confirm());
		panel.add(okButton, InputDialog2.decodedStrings[40]);
	}
	
	private void updateVisibility() {
		final int flag = AppUtils.getFlag();
		// Both mode panels are hidden first; the two lines below then show only the one that
		// matches selectedMode.
		enterKeyPanel.setVisible(false);
		queryPanel.setVisible(false);
		modePanel.setVisible(true);
		if (selectedMode == null) {
			selectedMode = (InputMode)modeBox.getSelectedItem();
		}
		// Each mode change leaves OK disabled; this method never enables it.
		okButton.setEnabled(false);
		enterKeyPanel.setVisible(selectedMode == InputMode.ENTER_KEY);
		queryPanel.setVisible(selectedMode == InputMode.QUERY_SERVER);
		// In QUERY_SERVER mode, every child of the query panel ends up disabled, both labels and
		// fields.
		if (selectedMode == InputMode.QUERY_SERVER) {
			final Component[] components = queryPanel.getComponents();
			int i = 0;
			// With the flag set, the first component is disabled before any bounds check.
			if (flag != 0) {
				components[i++].setEnabled(false);
			}
			for (; i < components.length; ++i) {
				components[i].setEnabled(false);
			}
		}
		// Packing again lets the window shrink or grow to fit whichever panel is now visible.
		pack();
	}
	
	private void confirm() {
		// The result is set before the dialog is hidden, because hiding it is what returns control
		// to the code waiting on the modal dialog.
		result = JOptionPane.YES_OPTION;
		setVisible(false);
		// In QUERY_SERVER mode, enteredValue is not updated and keeps whatever value it already
		// had.
		if (selectedMode == InputMode.ENTER_KEY) {
			enteredValue = inputField.getText();
		}
	}
	
	/**
	 * The Cancel button and the Escape binding both call this method.
	 */
	final void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}
}
