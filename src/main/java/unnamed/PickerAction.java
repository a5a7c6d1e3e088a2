package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The picker's main button: starts picking a direction in the view, or ends the picking in progress. */
public class PickerAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final DirectionPicker picker;

	public PickerAction(DirectionPicker picker, String name) {
		super(name);
		this.picker = picker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// One button toggles: pressed during a selection, it ends that selection instead of
		// starting another.
		if (picker.hasSelection()) {
			picker.endSelection();
		} else {
			picker.startSelection();
		}
	}
}
