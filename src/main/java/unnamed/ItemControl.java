package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A row of an item panel with a button, check box or toggle that the button factory makes. */
public class ItemControl extends ItemAction {

	private final ButtonFactory button;

	public ItemControl(Messages label, ItemKey key, Model model, ButtonFactory button, LayoutUtil style) {
		super(label, key, model, style);
		this.button = button;
	}

	public ButtonFactory getButton() {
		return button;
	}

	@Override
	public JComponent createComponent() {
		// The label takes the free width in the center, and the control keeps its preferred width
		// at the east edge.
		JPanel row = new JPanel(new BorderLayout());
		row.add(new JLabel(getLabel().toString()), BorderLayout.CENTER);
		row.add(button.build(), BorderLayout.EAST);
		return row;
	}
}
