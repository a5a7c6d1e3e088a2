package unnamed;

import java.awt.FlowLayout;

/** Lays a toolbar's buttons out in rows from the leading edge, the gap between them and around them. */
public class ToolBarLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public ToolBarLayout(int gap) {
		// The one gap serves both between buttons and between rows.
		super(FlowLayout.LEADING, gap, gap);
	}
}
