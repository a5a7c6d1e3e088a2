package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Keeps whether the toolbar panel is expanded in the application's properties, once its button is released. */
public class SaveClickListener extends MouseAdapter {

	private final ToolbarPanel panel;

	public SaveClickListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		AppContext2 app = AppContext2.getInstance();
		// Without an application instance the expanded state is not stored.
		if (app != null)
			app.getProperties().put("toolbar.expanded", panel.isExpanded());
	}
}
