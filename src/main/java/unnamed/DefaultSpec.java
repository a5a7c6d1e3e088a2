package unnamed;

/** The open specification of a workspace and the page view that shows it. */
public class DefaultSpec {

    private final HtmlPageView pageView;

    public DefaultSpec(HtmlPageView pageView) {
        this.pageView = pageView;
    }

    public HtmlPageView getPageView() {
        return pageView;
    }
}
