package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/** Shows the transform panel of the keyframe selector while the mode's check box is set. */
class ModeToggleListener implements ActionListener {

	final KeyframeSelector owner;

	ModeToggleListener(KeyframeSelector owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast means this listener may only be registered on a check box.
		if (((JCheckBox) e.getSource()).isSelected())
			owner.add(owner.transformPanel, "newline, span, grow");
		else
			owner.remove(owner.transformPanel);
		// Adding or removing the panel changes the layout, and revalidate and repaint make the
		// change show at once.
		owner.revalidate();
		owner.repaint();
	}
}
