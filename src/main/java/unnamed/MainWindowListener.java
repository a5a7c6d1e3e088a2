package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Selects the dialog's language when it opens, and asks before it closes with changes. */
class MainWindowListener extends WindowAdapter {

	final LanguageDialog owner;

	MainWindowListener(LanguageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.ensureLanguage();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing goes through cancel, which deals with unsaved changes.
		owner.cancel();
	}
}
