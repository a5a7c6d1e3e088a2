/*
 * A modal dialog wraps a JOptionPane that holds a text field, filled in with a given word, and two
 * option buttons. The dialog listens to the option pane's property changes. When a watched
 * property changes while the dialog is visible, it hides itself and records whether the chosen
 * option equals the first option's text. Callers show the dialog, then read isAccepted() and
 * getInputText() once showing returns. A window listener and a component listener are attached as
 * well, and closing is left to the window listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class InputDialog extends JDialog implements ActionListener,
		PropertyChangeListener {

	private static final String[] strings;
	static {
		// Decodes the string table: two parts, each a run of length-prefixed chunks
		String[] values = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 5;
		int key = 104;
		boolean secondPart = false;
		int pos = -1;
		for (;;) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0: mask = 4; break;
				case 1: mask = 45; break;
				case 2: mask = 94; break;
				case 3: mask = 5; break;
				case 4: mask = 66; break;
				case 5: mask = 6; break;
				default: mask = 12; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			values[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = data.length();
			chunkLength = 6;
			key = 99;
			pos = -1;
			secondPart = true;
		}
		strings = values;
	}

	JOptionPane optionPane;

	public JOptionPane getOptionPane() {
		return optionPane;
	}

	/**
	 * This is only ever set to true, never reset, so a reused dialog still reports accepted after
	 * its first acceptance.
	 */
	private boolean accepted = false;

	public boolean isAccepted() {
		return accepted;
	}

	private JTextField textField;

	/**
	 * Reads the field at call time, so the result holds whatever was typed, even if the other
	 * option was chosen.
	 */
	public String getInputText() {
		return this.textField.getText();
	}

	public InputDialog(Frame aFrame, String aWord, String titleText) {
		super(aFrame, true);
		expectedText = strings[2];
		// The first option is expectedText and is also the initial selection; propertyChange
		// compares the chosen value with it.
		options = new Object[] { expectedText, strings[1] };
		inputValue = "";

		setTitle(titleText);
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		textField = new JTextField(15);
		textField.setText(aWord);
		aPanel.add(textField, strings[3]);
		// A blank 1x1 ARGB image serves as the icon, so no warning glyph is drawn even though the
		// message type is WARNING_MESSAGE.
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		optionPane = new JOptionPane(	aPanel,
										JOptionPane.WARNING_MESSAGE,

										JOptionPane.DEFAULT_OPTION,
										new ImageIcon(img),
										options,
										options[0]);

		setContentPane(optionPane);
		// Closing the window does nothing by itself; only the attached WindowCloseHandler reacts
		// to it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowCloseHandler(this));
		addComponentListener(new DialogResizeListener2(this));
		optionPane.addPropertyChangeListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		}

	/** This method reacts to state changes in the option pane. */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Events are acted on only while the dialog is visible and come from its own pane, and
		// only for the two property names in the table.
		if (isVisible()
				&& (e.getSource() == optionPane)
				&& (strings[0].equals(prop) || strings[4]
						.equals(prop))) {
			Object value = optionPane.getValue();

			// Any other value, including a value that is not a String, leaves accepted false but
			// still hides the dialog.
			if (value instanceof String
					&& (expectedText.equals((String) value))) {
				accepted = true;
			}
			setVisible(false);
		}
	}

	private Object[] options;

	private String expectedText;

	private String inputValue;
}
