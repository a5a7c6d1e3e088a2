/*
 * Disables the panel's mode combo and remove button while the firing radio button is selected, and
 * enables them when it is not.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioDisableListener
  implements ActionListener
{
  RadioDisableListener(SettingsPanel parent) { this.owner = parent; }
  
  final SettingsPanel owner;
  @Override
  public void actionPerformed(ActionEvent e) { JRadioButton src = (JRadioButton)e.getSource();
    boolean selected = src.isSelected();
    // Each control may be null and is then skipped.
    if (this.owner.modeCombo != null) {
      this.owner.modeCombo.setEnabled(!selected);
    }
    if (this.owner.removeButton != null)
      this.owner.removeButton.setEnabled(!selected);
  }
}
