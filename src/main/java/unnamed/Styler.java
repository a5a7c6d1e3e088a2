package unnamed;

import javax.swing.JComponent;

/** Gives a component of a settings panel its look. */
public interface Styler {

	/**
	 * Called with each component that is to take the panel's look.
	 */
	void style(JComponent component);

	/** The style flag of the settings panels: 0, as the program sets no other. */
	static int getStyle() {
		return 0;
	}
}
