package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** A component that takes key events. */
public interface KeyEventHandler extends KeyListener {

	/**
	 * Empty defaults, so a component overrides only the key events it needs.
	 */
	@Override
	default void keyPressed(KeyEvent e) {
	}

	@Override
	default void keyReleased(KeyEvent e) {
	}

	@Override
	default void keyTyped(KeyEvent e) {
	}

	/** Told of a change of the application's state, such as a new selection. */
	default void onStateEvent(StateEvent event) {
	}
}
