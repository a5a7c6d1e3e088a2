package unnamed;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JPanel;

/** The content of the import dialog: the dialog fits its height to it when parts come or go. */
public class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ContentPanel(ImportDialog2 dialog) {
		// This listener hears only this panel's direct children coming or going, not changes
		// deeper inside them.
		addContainerListener(new ContainerListener() {
			@Override
			public void componentAdded(ContainerEvent e) {
				dialog.resizeToContent();
			}

			@Override
			public void componentRemoved(ContainerEvent e) {
				dialog.resizeToContent();
			}
		});
	}
}
