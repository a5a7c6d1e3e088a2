package unnamed;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** A check box that shows one of two panels, the first while it is ticked. */
public class TogglePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final JCheckBox toggleBox = new JCheckBox();
	final JPanel panelWhenSelected = new JPanel();
	final JPanel panelWhenUnselected = new JPanel();

	public TogglePanel() {
		super(new BorderLayout());
		// Both panels share one FlowLayout panel, so hiding one lets the other take its place.
		JPanel panels = new JPanel();
		panels.add(panelWhenSelected);
		panels.add(panelWhenUnselected);
		add(toggleBox, BorderLayout.NORTH);
		add(panels, BorderLayout.CENTER);
		toggleBox.addActionListener(new ToggleActionListener(this));
		// The box starts unticked, so the panel for the unticked state shows first.
		panelWhenSelected.setVisible(false);
	}
}
