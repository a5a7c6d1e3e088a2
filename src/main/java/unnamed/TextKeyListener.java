package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Applies the filter's text when Enter is pressed in its field.
 */
class TextKeyListener extends KeyAdapter {

	private final SearchFilterPanel panel;

	TextKeyListener(SearchFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Only Enter commits the text. Other keys leave the filter as it is.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			panel.onTextCommitted();
		}
	}
}
