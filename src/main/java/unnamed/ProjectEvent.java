package unnamed;

import java.util.EventObject;

/** Tells a listener that the data of its source (a panel, a project) changed. */
public class ProjectEvent extends EventObject {
	/**
	 * Fixed, so serialized events stay readable while the class changes.
	 */
	private static final long serialVersionUID = 1L;

	public ProjectEvent(Object source) {
		super(source);
	}
}
