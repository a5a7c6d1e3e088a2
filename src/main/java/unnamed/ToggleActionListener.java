/*
 * Reacts to a check box in one of two ways, chosen by the constructor, which leaves the other
 * target null. It either adds or removes a settings panel's options panel, or it shows exactly one
 * of a toggle panel's two panels.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class ToggleActionListener implements ActionListener {
    final TogglePanel owner;

    final SettingsPanel settings;

    ToggleActionListener(TogglePanel panel) {
        owner = panel;
        settings = null;
    }

    /** Shows the options panel of the settings panel while the check box is ticked. */
    ToggleActionListener(SettingsPanel panel) {
        owner = null;
        settings = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When settings is set, owner is null, so this branch must return before owner is used.
        if (settings != null) {
            if (((JCheckBox) e.getSource()).isSelected())
                settings.detailPanel.add(settings.optionsPanel, "span, growx");
            else
                settings.detailPanel.remove(settings.optionsPanel);
            // Adding or removing a child needs a new layout pass, and the repaint, requested
            // within 50 ms, clears the old drawing.
            settings.validate();
            settings.repaint(50L);
            return;
        }
        boolean selected = owner.toggleBox.isSelected();
        owner.panelWhenSelected.setVisible( selected );
        owner.panelWhenUnselected.setVisible( !selected );
    }
}
