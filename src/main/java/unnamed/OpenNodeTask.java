package unnamed;

import geometry.Point3;

/** Opens a node in an {@link HtmlPageView}: shows it in the view it belongs to, at the given point. */
public class OpenNodeTask implements Runnable {

    private final HtmlPageView pageView;
    private final Catalog node;
    private final String key;
    private final boolean ensureVisible;
    private final Point3 point;
    private final ExportKey source;

    public OpenNodeTask(HtmlPageView pageView, Catalog node, String key, boolean ensureVisible, Point3 point, ExportKey source) {
        this.pageView = pageView;
        this.node = node;
        this.key = key;
        this.ensureVisible = ensureVisible;
        this.point = point;
        this.source = source;
    }

    @Override
    public void run() {
        // A null source falls back to the view that is current when the task runs, not when it was
        // made.
        ExportKey view = source != null ? source : AppContext5.getInstance().getCurrentView();
        pageView.showNode(view, node, point);
        // the zoom panels of the open documents show the node the page view shows
        for (Document5 document : AppContext3.getInstance().getDocuments())
            if (document.getZoomPanel() != null)
                document.getZoomPanel().runCommand(pageView.getNode());
        // The refresh comes last, after the page view and the zoom panels already show the node.
        if (ensureVisible) {
            pageView.refreshView();
        }
    }
}
