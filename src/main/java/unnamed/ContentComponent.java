package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/** The content tree of the application, shown in the left dock panel; it scrolls sideways where that is enabled. */
public class ContentComponent extends JPanel implements Scrollable {

	private static final long serialVersionUID = 1L;

	private final transient AppContext2 app;
	private boolean horizontalScrollEnabled;
	private final ElementTreeTable tree;

	/** Shows the tree of the elements of the application's layout, with the columns of the settings' tags. */
	public ContentComponent(AppContext2 app) {
		this.app = app;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// The root comes from the static options, not from the given app.
		ElementRoot root = AppContext4.getConnectOptions().getLayout().getRoot();
		tree = new ElementTreeTable(root, new TreeModel(root.getView(), AppSettings2.getTags()), AppSettings2.store, false, 0,
				new PropertyMap(), new PropertyMap(), new ArrayList<>(), new PropertyMap());
		add(tree);
	}

	public ElementTreeTable getTree() {
		return tree;
	}

	/** The page view of the specification open in the workspace, or null. */
	public HtmlPageView getPageView() {
		Workspace workspace = app.getWorkspace();
		DefaultSpec spec = workspace != null ? workspace.getActiveSpec() : null;
		return spec != null ? spec.getPageView() : null;
	}

	public void setHorizontalScrollEnabled(boolean enabled) {
		horizontalScrollEnabled = enabled;
		// Revalidating lets the enclosing scroll pane lay out again and show or hide its
		// horizontal bar.
		revalidate();
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One step is a fixed 16 pixels, in either direction and orientation.
		return 16;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A block step scrolls one visible page.
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Tracking the width keeps the tree as wide as the viewport, so no horizontal bar appears
		// until scrolling is enabled.
		return !horizontalScrollEnabled;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// The height never tracks, so a tall tree scrolls vertically.
		return false;
	}
}
