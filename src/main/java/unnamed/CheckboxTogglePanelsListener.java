/*
 * Shows or hides six controls of a SettingsPanel, and enables or disables them, to match whether
 * the checkbox that fired the event is ticked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckboxTogglePanelsListener
  implements ActionListener
{
  CheckboxTogglePanelsListener(SettingsPanel parent) { this.owner = parent; }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The event source must be a JCheckBox; any other source makes this cast throw
    // ClassCastException.
    JCheckBox source = (JCheckBox)e.getSource();
    boolean enabled = source.isSelected();
    // Visibility and enabled state are set to the same value, so a hidden control is never left
    // enabled.
    this.owner.statusLabel.setVisible(enabled);
    this.owner.statusLabel.setEnabled(enabled);
    this.owner.primaryOptionCombo.setVisible(enabled);
    this.owner.primaryOptionCombo.setEnabled(enabled);
    this.owner.addButton.setVisible(enabled);
    this.owner.addButton.setEnabled(enabled);
    this.owner.countLabel.setVisible(enabled);
    this.owner.countLabel.setEnabled(enabled);
    this.owner.secondaryOptionCombo.setVisible(enabled);
    this.owner.secondaryOptionCombo.setEnabled(enabled);
    this.owner.editButton.setVisible(enabled);
    this.owner.editButton.setEnabled(enabled);
  }
  
  final SettingsPanel owner;
}
