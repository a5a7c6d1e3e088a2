package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The editor of the main frame's open sequences: the sequences attached to it are the ones it works on. */
public class Editor {

	private final List<SaveCallback> attached = new ArrayList<SaveCallback>();
	private boolean active = true;

	/** Whether the editor works: it does from its start. */
	public boolean isActive() {
		return active;
	}

	public void attach(SaveCallback sequence) {
		// Each sequence is attached once, compared by equals.
		if (!attached.contains(sequence))
			attached.add(sequence);
	}

	public void detach(SaveCallback sequence) {
		attached.remove(sequence);
	}

	public List<SaveCallback> getAttached() {
		// The live list itself, so changes to it change what is attached.
		return attached;
	}
}
