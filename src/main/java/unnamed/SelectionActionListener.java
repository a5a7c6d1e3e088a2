/*
 * On each action, formats the owner's current balance into a column and adds it to the
 * controller's table model with the panel's selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener
  implements ActionListener
{
  SelectionActionListener(SelectionPanel parent) { this.owner = parent; }
  
  final SelectionPanel owner;
  @Override
  public void actionPerformed(ActionEvent evt) {
    Balance bal = this.owner.balanceSource.getBalance();
    Column col = BoolFormatter.format(bal);
    this.owner.controller.getTableModel().addColumn(col, SelectionPanel.selectionOf(this.owner));
  }
}
