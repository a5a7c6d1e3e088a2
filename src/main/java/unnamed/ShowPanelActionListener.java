/*
 * Makes the owner's dialog panel visible on every action; this listener never hides it again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPanelActionListener
  implements ActionListener
{
  ShowPanelActionListener(SettingsPanel parent) { this.owner = parent; }
  
  final SettingsPanel owner;
  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.dialogPanel.setVisible(true);
  }
}
