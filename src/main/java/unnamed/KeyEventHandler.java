package unnamed;

import java.awt.event.KeyListener;

/** A component that takes key events. */
public interface KeyEventHandler extends KeyListener {
}
