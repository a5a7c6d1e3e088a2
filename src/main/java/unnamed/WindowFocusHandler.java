package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler
  implements WindowFocusListener
{
  WindowFocusHandler(AbstractEditor parent) { this.owner = parent; }
  
  final AbstractEditor owner;
  @Override
  public void windowLostFocus(WindowEvent e) { this.owner.focusManager.focusLost(this.owner); }
  
  @Override
  public void windowGainedFocus(WindowEvent e) {
    this.owner.focusManager.focusGained(this.owner);
  }
}
