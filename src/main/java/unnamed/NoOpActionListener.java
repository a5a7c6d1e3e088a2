/*
 * Ignores every action event; it only keeps the SettingsPanel it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener
  implements ActionListener
{
  NoOpActionListener(SettingsPanel parent) { this.owner = parent; }
  
  final SettingsPanel owner;
  @Override
  public void actionPerformed(ActionEvent evt) {}
}
