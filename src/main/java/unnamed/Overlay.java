package unnamed;

import java.awt.Component;

/** Something shown over the main window, such as a pop-up message. */
public interface Overlay {

	/** The component that shows the overlay. */
	Component getComponent();
}
