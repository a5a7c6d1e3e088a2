package unnamed;

/** Shows the hand cursor over the left button of the divider toolbar's split pane divider. */
public class DividerMouseListener extends DividerMouseAdapter {

	/**
	 * Adds nothing; it behaves exactly as DividerMouseAdapter.
	 */
	public DividerMouseListener(DividerToolBar toolBar) {
		super(toolBar);
	}
}
