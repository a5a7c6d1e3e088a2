package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window that takes key events from the application context while it is registered there
 * (AppContext2.addKeyHandler). The windows name the method in several ways; each name hands on to
 * the next, so the one a window overrides is reached. Returns true when the window took the key.
 */
public interface KeyHandler {

	/**
	 * Each link calls the next, down to accepts; a link that is overridden without calling on cuts
	 * off those after it.
	 */
	default boolean handleKey(KeyEvent e) {
		return consumeKey(e);
	}

	default boolean consumeKey(KeyEvent e) {
		return consumeKeyEvent(e);
	}

	default boolean consumeKeyEvent(KeyEvent e) {
		return consumesKeyEvent(e);
	}

	default boolean consumesKeyEvent(KeyEvent e) {
		return handleKeyEvent(e);
	}

	default boolean handleKeyEvent(KeyEvent e) {
		return handleEscapeKey(e);
	}

	default boolean handleEscapeKey(KeyEvent e) {
		return acceptKey(e);
	}

	default boolean acceptKey(KeyEvent e) {
		return accepts(e);
	}

	/**
	 * The end of the chain: a window that overrides no link takes no key.
	 */
	default boolean accepts(KeyEvent e) {
		return false;
	}

	/** Whether the window lets the cursor keys move through its content. */
	default boolean isNavigationEnabled() {
		return true;
	}
}
