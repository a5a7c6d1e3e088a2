/*
 * A menu check-box item whose preferred size is kept within its own minimum and maximum sizes, so
 * layouts that ask for the preferred size never get a value outside those bounds.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class ClampedCheckBoxMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;
	
	public ClampedCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	// Clamp the preferred size between the minimum and maximum sizes
	@Override
	public Dimension getPreferredSize() {
		Dimension sup = super.getPreferredSize();
		Dimension minSize = getMinimumSize();
		Dimension maxSize = getMaximumSize();
		// Max is applied before min, so if the minimum exceeds the maximum the maximum wins; e.g.
		// preferred 50, min 80, max 200 gives max(50,80)=80, then min(80,200)=80.
		sup.width = Math.min(Math.max(sup.width, minSize.width), maxSize.width);
		sup.height = Math.min(Math.max(sup.height, minSize.height), maxSize.height);
		return sup;
	}
	
}
