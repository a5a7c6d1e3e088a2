package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The application context offers each key to its registered windows, the last registered first, until one takes it. */
class KeyHandlerDispatchTest {

	@Test
	void lastRegisteredWindowTakesTheKeyWhateverItsMethodIsCalled() {
		AppContext2 app = new AppContext2();
		List<String> asked = new ArrayList<>();
		KeyHandler dialog = new KeyHandler() {
			@Override
			public boolean consumeKeyEvent(KeyEvent e) {
				asked.add("dialog");
				return e.getKeyCode() == KeyEvent.VK_ESCAPE;
			}
		};
		KeyHandler frame = new KeyHandler() {
			@Override
			public boolean accepts(KeyEvent e) {
				asked.add("frame");
				return true;
			}
		};
		app.addKeyHandler(frame);
		app.addKeyHandler(dialog);
		try {
			press(KeyEvent.VK_ESCAPE);
			assertEquals(List.of("dialog"), asked);
			asked.clear();
			press(KeyEvent.VK_UP);
			assertEquals(List.of("dialog", "frame"), asked);
			asked.clear();
			app.removeKeyHandler(dialog);
			press(KeyEvent.VK_ESCAPE);
			assertEquals(List.of("frame"), asked);
		} finally {
			app.removeKeyHandler(frame);
			app.close();
		}
	}

	private static void press(int keyCode) {
		KeyEvent event = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0L, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(event);
	}
}
