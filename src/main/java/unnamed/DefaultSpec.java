package unnamed;

import java.net.URL;

/** The open specification of a workspace and the page view that shows it. */
public class DefaultSpec {

    private final HtmlPageView pageView;

    /** A specification shown from its page, in the editor's views. */
    public DefaultSpec(URL pageUrl, AppContext2 editor) {
        // The page view is made once here and the same one is always returned.
        this.pageView = new HtmlPageView(pageUrl, editor);
    }

    public HtmlPageView getPageView() {
        return pageView;
    }
}
