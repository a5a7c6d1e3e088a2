package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows the camera panel of the editor in the panel while the check box is set, and takes it away when it is cleared. */
class CheckBoxHandler implements ActionListener {

	final CameraSequenceEditor owner;
	final JPanel panel;

	CheckBoxHandler(CameraSequenceEditor owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a JCheckBox, or the cast fails.
		if (((JCheckBox) e.getSource()).isSelected())
			panel.add(owner.selectionPanel, "newline, span, grow");
		else
			panel.remove(owner.selectionPanel);
		// The layout is redone after the change, and pack then resizes the window to fit.
		panel.revalidate();
		panel.repaint();
		owner.pack();
	}
}
