package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler
  implements WindowFocusListener
{
  WindowFocusHandler(AbstractEditor parent) { this.owner = parent; }

  /** For a window that is not an editor of the main frame, such as the recording dialog: it tells no one. */
  WindowFocusHandler(java.awt.Window window) { this.owner = null; }
  
  final AbstractEditor owner;
  @Override
  public void windowLostFocus(WindowEvent e) { if (this.owner != null) this.owner.focusManager.focusLost(this.owner); }
  
  @Override
  public void windowGainedFocus(WindowEvent e) {
    if (this.owner != null) this.owner.focusManager.focusGained(this.owner);
  }
}
