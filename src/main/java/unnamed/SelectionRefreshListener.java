/*
 * On each action, reads the current balance, formats it into a column and adds that column to the
 * controller's table model with the panel's selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionRefreshListener
  implements ActionListener
{
  SelectionRefreshListener(SelectionPanel parent) { this.owner = parent; }
  
  final SelectionPanel owner;
  @Override
  public void actionPerformed(java.awt.event.ActionEvent e) {
    Balance bal = this.owner.balanceSource.getBalance();
    Column col = BoolFormatter.format(bal);
    this.owner.controller.getTableModel().addColumn(col, SelectionPanel.selectionOf(this.owner));
  }
}
