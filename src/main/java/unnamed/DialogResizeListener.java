package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Fills a dialog and fits its size to its content when it is shown.
 */
class DialogResizeListener extends ComponentAdapter {

	/**
	 * The licence dialog is refreshed, the length dialog packed, each time the dialog is shown.
	 */
	private final Runnable onShown;

	DialogResizeListener(LicenseDialog dialog) {
		this.onShown = dialog::refresh;
	}

	DialogResizeListener(LengthInputDialog dialog) {
		this.onShown = dialog::pack;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		onShown.run();
	}
}
