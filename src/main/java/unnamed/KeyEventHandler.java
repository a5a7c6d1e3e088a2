package unnamed;

import java.awt.event.KeyListener;

/** A component that takes key events. */
public interface KeyEventHandler extends KeyListener {

	@Override
	default void keyPressed(java.awt.event.KeyEvent e) {
	}

	@Override
	default void keyReleased(java.awt.event.KeyEvent e) {
	}

	@Override
	default void keyTyped(java.awt.event.KeyEvent e) {
	}

	/** Told of a change of the application's state, such as a new selection. */
	default void onStateEvent(StateEvent event) {
	}
}
