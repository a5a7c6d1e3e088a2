package unnamed;

import java.util.EventListener;

/**
 * Listens to changes of a project's data, such as the path of a path chooser panel. The listeners name the
 * method in several ways; each name hands on to the next, so the one a listener overrides is reached.
 */
public interface ProjectListener extends EventListener {
	/**
	 * A listener that overrides an earlier name in the chain cuts off the later ones.
	 */
	default void projectChanged(ProjectEvent e) {
		onDataChanged(e);
	}

	default void onDataChanged(ProjectEvent e) {
		onRefresh(e);
	}

	/**
	 * Does nothing unless overridden.
	 */
	default void onRefresh(ProjectEvent e) {
	}
}
