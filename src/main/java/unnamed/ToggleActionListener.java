package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    final TogglePanel owner;

    ToggleActionListener(TogglePanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean selected = owner.toggleBox.isSelected();
        owner.panelWhenSelected.setVisible( selected );
        owner.panelWhenUnselected.setVisible( !selected );
    }
}
