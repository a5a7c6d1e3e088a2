/*
 * A modal dialog that asks for a length through a LengthEditor inside a JOptionPane with two
 * Messages buttons. The constructor builds the editor from a value in metres and lays it out.
 * propertyChange records whether the chosen button's key matches the confirming key, then hides
 * the dialog. setVisible keeps the dialog's entry in AppContext2's dialog registry in step with
 * showing and hiding. Callers check isConfirmed and hasValue after the dialog closes, and only
 * then call getMetres.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class LengthInputDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler, Converter {

	JOptionPane pane;
	private boolean confirmed = false;
	private LengthEditor measure;

	private static final Messages[] buttons;

	private static final String[] strings;

	// Decodes two packed blocks of length-prefixed, XOR-encoded entries.
	static {
		// Eleven strings are decoded from two blocks with keys 36 and 127; later code picks layout
		// constraints, property names, the confirm key and the description from them by index.
		String[] tempStrings = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 13;
		int key = 36;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 58;
					break;
				case 4:
					mask = 110;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 95;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			tempStrings[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 5;
			key = 127;
			pos = -1;
			lastBlock = true;
		}
		strings = tempStrings;

		// The two button labels come from strings[2] and strings[4]; the first is passed as the
		// pane's initial value.
		Messages[] buildList = new Messages[2];
		buildList[0] = new Messages(strings[2]);
		buildList[1] = new Messages(strings[4]);
		buttons = buildList;
	}

	public JOptionPane getPane() {
		return pane;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean hasValue() {
		if (measure == null || measure.getValue() == null)
			return false;
		else
			return true;
	}

	public LengthInputDialog(JFrame parent, Component relativeTo, float metres, Messages title, Messages message) {

		super(parent, true);
		measure = ComponentUtil.createLengthEditor(PositionFormat.LENGTH, LengthUnit.METRE, metres, strings[6], message);

		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setResizable(false);

		setTitle(title.toString());
		// A null relativeTo yields a zero size, so the dialog is placed at the origin. E.g. an
		// 800x600 component puts the 300x110 dialog at (400,300). A non-null parent later
		// re-centres it.
		Dimension windowSize = (relativeTo == null) ? new Dimension(0, 0) : relativeTo.getSize();
		if (windowSize != null) {
			setLocationRelativeTo(relativeTo);
			setBounds(windowSize.width / 2, windowSize.height / 2, 300, 110);
		}

		JPanel editorPanel = new JPanel();
		editorPanel.setLayout(new MigLayout(strings[3], strings[5], strings[8]));

		JComponent measureComponent = measure.getEditorComponent();

		// Force refresh by calling setter
		if (measure instanceof LengthEditor)
			measure.refresh();

		editorPanel.add(measureComponent, strings[0]);

		// A 1x1 transparent image replaces the warning-message icon, so the pane shows no visible
		// icon.
		final BufferedImage emptyIcon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

		pane = new JOptionPane(editorPanel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, new ImageIcon(emptyIcon),
				buttons, buttons[0]);
		setContentPane(pane);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new DialogWindowListener(this));
		addComponentListener(new DialogResizeListener(this));
		// Handle events in propertyChange method, below.
		pane.addPropertyChangeListener(this);
		if (parent != null) {
			setLocationRelativeTo(parent);
		}
	}

	/**
	 * This needs hasValue() to be true, because a null value throws here.
	 */
	public float getMetres() {
		return measure.getValue().convertTo(LengthUnit.METRE).floatValue();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Only changes from this pane while the dialog is visible, for one of two property names,
		// are handled.
		if (isVisible() && (e.getSource() == pane)
				&& (strings[9].equals(prop) || strings[1].equals(prop))) {
			Object value = pane.getValue();
			if (value instanceof Messages) {
				// confirmed is set only here and never reset, so once confirmed it stays true for
				// later uses of this instance.
				if (strings[7].equals(((Messages) value).getKey())) {
					confirmed = true;
				}
			}

			// Any button or close through the pane unregisters and hides the dialog, whether or
			// not it was confirmed.
			AppContext2.getDialogRegistry().unregister(this);
			setVisible(false);
		}

	}

	public boolean consumeKeyEvent(KeyEvent e) {
		// Key events are claimed for as long as the dialog is shown.
		return isVisible();
	}

	@Override
	public void setVisible(boolean visible) {
		String aToken = ProgressDialog.getToken();
		// On show the dialog registers itself but unregisters at once if ProgressDialog.getToken()
		// is null. On hide it always unregisters before the superclass call, which for this modal
		// dialog blocks until it is hidden.
		if (visible) {
			AppContext2.getDialogRegistry().register(this);
			if (aToken == null)
				AppContext2.getDialogRegistry().unregister(this);
		} else
			AppContext2.getDialogRegistry().unregister(this);
		super.setVisible(visible);
	}

	@Override
	public Stream<Binding> getBindings() {

		// No bindings are exposed, so getFieldState just reports UNKNOWN.
		return Stream.<Binding> of();
	}

	@Override
	public FieldState getFieldState(Binding binding, Object item) {
		return FieldState.UNKNOWN;
	}

	@Override
	public String getDescription() {
		return strings[10];

	}
}
