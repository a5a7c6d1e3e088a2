package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Links the camera of the view to the other views', or unlinks it, where the edition allows it. */
public class CameraLinkListener extends MouseAdapter {

	private final ToolbarPanel panel;
	private final AppContext5 context;
	private final Document5 document;
	private final boolean allowed;

	public CameraLinkListener(ToolbarPanel panel, AppContext5 context, Document5 document, boolean allowed) {
		this.panel = panel;
		this.context = context;
		this.document = document;
		this.allowed = allowed;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Both the flag given at construction and the context must allow it; otherwise the click
		// does nothing.
		if (!allowed || !context.isAllowed(true))
			return;
		// Each click flips the link, and the buttons are refreshed to show the new state.
		document.setCameraLinked(!document.isCameraLinked());
		panel.refreshButtons();
	}
}
