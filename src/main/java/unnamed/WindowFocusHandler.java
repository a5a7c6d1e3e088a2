package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler
  implements WindowFocusListener
{
  WindowFocusHandler(AbstractEditor parent) { this.owner = parent; }

  /** For any window, such as the recording dialog: it follows the window where it is an editor, else tells no one. */
  WindowFocusHandler(Window window) { this(window instanceof AbstractEditor editor ? editor : null); }
  
  final AbstractEditor owner;
  @Override
  public void windowLostFocus(WindowEvent e) { if (this.owner != null) this.owner.focusManager.focusLost(this.owner); }
  
  @Override
  public void windowGainedFocus(WindowEvent e) {
    if (this.owner != null) this.owner.focusManager.focusGained(this.owner);
  }
}
