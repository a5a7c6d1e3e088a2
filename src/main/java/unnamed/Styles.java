package unnamed;

import java.awt.Color;

/** The colors that shape overlays are drawn in. */
public class Styles {

	/** The color of the guide lines at the end points of an open line. */
	public static final Color pointSegments = new Color(255, 140, 0);
}
