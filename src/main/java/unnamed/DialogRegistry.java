package unnamed;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The dialogs of the program that are open. */
public class DialogRegistry {

	private final List<Window> dialogs = new CopyOnWriteArrayList<>();

	public void register(Window dialog) {
		// A dialog registered twice is kept once; unregistering an absent one does nothing.
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
	}

	public void unregister(Window dialog) {
		dialogs.remove(dialog);
	}

}
