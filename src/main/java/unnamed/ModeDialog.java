package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog for choosing the distribution mode.
 */
public class ModeDialog extends JDialog {
	private static final long serialVersionUID = -1385175209613859822L;

	public Style defaultStyle, fontStyle, errorStyle;

	public int result = 2;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String text = "";
	private Distribution mode = Distribution.UNDEFINED;

	/**
	 * Create the dialog.
	 * 
	 * @param mode
	 *            Current distribution.
	 */
	public ModeDialog(JDialog r, Distribution mode) {
		super(r, ModalityType.APPLICATION_MODAL);
		// listener for the ESC key to cancel the dialog
		escapeAction = event -> onCancel();
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setIconImage(Toolkit.getDefaultToolkit().getImage(ModeDialog.class.getResource(labels[31])));
		this.mode = mode;

		addWindowListener(new ModeWindowListener(this, mode));
		setTitle(labels[13]);
		setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", labels[14], labels[26]));
		{
			sidePanel = new HeaderPanel(false);
			getContentPane().add(sidePanel, labels[24]);
		}
		{
			modePanel = new JPanel();
			modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(modePanel, labels[2]);
			modePanel.setLayout(new MigLayout("", labels[32], labels[3]));
			{
				standardButton = new JRadioButton(labels[17]);
				standardButton.setFont(new Font(labels[21], Font.PLAIN, 12));
				standardButton.addActionListener(l -> refreshLog());
				modeGroup.add(standardButton);
				standardButton.setSelected(true);
				modePanel.add(standardButton, labels[4]);
			}
			{
				advancedButton = new JRadioButton(labels[36]);
				advancedButton.setFont(new Font(labels[42], Font.PLAIN, 12));
				advancedButton.addActionListener(l -> refreshLog());
				modeGroup.add(advancedButton);
				modePanel.add(advancedButton, labels[16]);
			}
		}
		{
			buttonPanel = new JPanel();
			buttonPanel.setBorder(null);
			getContentPane().add(buttonPanel, labels[27]);
			buttonPanel.setLayout(new MigLayout(labels[33], labels[37], labels[8]));
			{
				JPanel panel = new JPanel();
				buttonPanel.add(panel, labels[11]);
				panel.setLayout(new MigLayout(labels[18], labels[41], labels[0]));
				{
					JButton cancelButton = new JButton(labels[39]);
					cancelButton.setActionCommand(labels[23]);
					cancelButton.setIcon(IconLoader.getIcon(labels[30], labels[34], 16));
					cancelButton.addActionListener(l -> onCancel());
					panel.add(cancelButton, labels[20]);
				}
				{
					confirmButton = new JButton(labels[1]);
					confirmButton.setFont(new Font(labels[42], Font.BOLD, 11));
					confirmButton.setActionCommand(labels[9]);
					confirmButton.setIcon(IconLoader.getIcon(labels[7], labels[29], 16));
					confirmButton.addActionListener(l -> onConfirm());
					getRootPane().setDefaultButton(confirmButton);
					panel.add(confirmButton, labels[12]);
				}
			}
		}
		{
			logScroll = new JScrollPane();
			getContentPane().add(logScroll, labels[10]);
			logPane = new JTextPane();
			logScroll.setViewportView(logPane);
			logPane.setText(labels[28]);
		}

		pack();
		setLocationRelativeTo(r);

		defaultStyle = logPane.getStyle(labels[5]);
		fontStyle = logPane.addStyle(labels[22], defaultStyle);
		StyleConstants.setFontFamily(fontStyle, labels[6]);
		errorStyle = logPane.addStyle(labels[25], fontStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);
	}

	final void refreshLog() {
		Document doc = logPane.getDocument();
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			Log.log.debug(Log.stackTrace(e));
		}
		appendLog(labels[15]);
		appendLog(labels[35]);
		for (final FeatureFlag flag : FeatureFlag.values()) {
			if (flag.isEnabled()) {
				appendLog(flag.getLabel() + "\n");
			}
		}
		appendLog("\n");
		appendLog(labels[38]);
		appendLog(labels[40]);
		for (final FeatureFlag flag : FeatureFlag.values()) {
			if (!flag.isEnabled()) {
				appendLog(flag.getLabel() + "\n");
			}
		}
		confirmButton.setEnabled(true);
	}

	public void appendLog(String message) {
		final Document doc = logPane.getDocument();
		try {
			logPane.setCaretPosition(doc.getLength());
			logPane.replaceSelection(message);
			final Rectangle rect = logPane.modelToView(doc.getLength());
			if (rect != null) {
				logPane.scrollRectToVisible(rect);
			}
		} catch (BadLocationException e1) {
			System.out.println(labels[19] + e1);
		}
	}

	/**
	 * On confirm button click.
	 */
	private void onConfirm() {
		result = 0;
		setVisible(false);
		text = "";
		// retrieve mode from the radio group
		mode = standardButton.isSelected() ? Distribution.EDFSTANDARD : Distribution.EDFAVANCEE;
	}

	/**
	 * On cancel button click or ESC key.
	 */
	final void onCancel() {
		result = 2;
		setVisible(false);
	}

	/**
	 *
	 * Returns dialog result (0 if confirmed, 2 if canceled).
	 *
	 * @return dialog result
	 */
	public int getResult() {
		return result;
	}

	/**
	 *
	 * Returns selected operation mode (standard/ advanced).
	 *
	 * @return selected operation mode.
	 */
	public Distribution getMode() {
		return mode;
	}

	JRadioButton standardButton;
	JRadioButton advancedButton;
	private JPanel buttonPanel;
	private JPanel modePanel;
	private HeaderPanel sidePanel;
	private JButton confirmButton;
	ActionListener escapeAction;
	private JTextPane logPane;
	private JScrollPane logScroll;
	private static final String[] labels;

	// decodes the string table from two encoded blocks
	static {
		String[] out = new String[43];
		int count = 0;
		String src = "";
		int srcLength = "".length();
		char segmentLength = '\u0007';
		int pos = -1;
		int mask = 44;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = src.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 103;
					break;
				case 4:
					key = 19;
					break;
				case 5:
					key = 51;
					break;
				default:
					key = 7;
					break;
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += segmentLength) < srcLength) {
				segmentLength = src.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			src = "";
			srcLength = "".length();
			segmentLength = '\u0015';
			pos = -1;
			mask = 31;
			secondBlock = true;
		}
		labels = out;
	}

}
