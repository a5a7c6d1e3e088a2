package unnamed;

import java.awt.Color;

/** Colours the user interface marks states with. */
public class UiColors {
	/** For input that is valid but needs attention, such as a path that does not exist yet. */
	public static Color warning = new Color(230, 140, 0);
}
