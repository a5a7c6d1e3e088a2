package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reading values from DOM elements. */
public class DomUtil {

    /** The text of the first child element with the given tag, or null when there is none. */
    public static String getText(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }
}
