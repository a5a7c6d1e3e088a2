package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * Follows the main toggle of the divider toolbar: while it is selected the main view takes the whole split pane (the
 * divider location is kept under the key), and the toggle shows the tooltip of its state.
 */
public class MainItemListener implements ItemListener {

	private final DividerToolBar toolBar;
	private final JSplitPane splitPane;
	private final String key;
	private final JToggleButton toggle;
	private final TooltipText selectedTip;
	private final TooltipText deselectedTip;

	public MainItemListener(DividerToolBar toolBar, JSplitPane splitPane, String key, JToggleButton toggle,
			TooltipText selectedTip, TooltipText deselectedTip) {
		this.toolBar = toolBar;
		this.splitPane = splitPane;
		this.key = key;
		this.toggle = toggle;
		this.selectedTip = selectedTip;
		this.deselectedTip = deselectedTip;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Any state other than SELECTED counts as a deselection.
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		toggle.setToolTipText((selected ? selectedTip : deselectedTip).getText());
		// Without a split pane, only the tooltip and the main mode change.
		if (splitPane != null) {
			if (selected) {
				// The location is saved before the divider collapses, so a deselection can put it
				// back.
				splitPane.putClientProperty(key, splitPane.getDividerLocation());
				splitPane.setDividerLocation(0);
			} else if (splitPane.getClientProperty(key) instanceof Integer location) {
				splitPane.setDividerLocation(location);
			}
		}
		toolBar.getWorkspace().setMainMode(selected);
	}
}
