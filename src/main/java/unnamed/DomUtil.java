package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reading values from DOM elements. */
public class DomUtil {

    /** The text of the first child element with the given tag, or null when there is none. */
    public static String getText(Element parent, String tag) {
        // getElementsByTagName searches all descendants in document order, so the first match may
        // be nested deeper than a direct child.
        NodeList nodes = parent.getElementsByTagName(tag);
        // getTextContent joins the text of every node below the element.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    public static String getString(Element parent, String tag) {
        return getText(parent, tag);
    }

    /** The whole number in the child element with the tag; 0 where there is none. */
    public static int getInt(Element parent, String tag) {
        String text = getText(parent, tag);
        // An empty or non-numeric element throws NumberFormatException. Surrounding whitespace is
        // allowed.
        return text == null ? 0 : Integer.parseInt(text.trim());
    }

    /** The number in the child element with the tag; the fallback where there is none. */
    public static double getDouble(Element parent, String tag, double fallback) {
        String text = getText(parent, tag);
        // The same rules as getInt. Double.parseDouble also accepts forms such as "NaN" and "1e3".
        return text == null ? fallback : Double.parseDouble(text.trim());
    }

    /** The nodes of the list, as a list. */
    public static List<Node> toList(NodeList nodes) {
        List<Node> list = new ArrayList<>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++)
            list.add(nodes.item(i));
        return list;
    }

    /** Adds a child element with the tag and the text to the parent, and returns it. */
    public static Element appendChild(Element parent, String tag, String text) {
        // Created through the parent's own document, so the append cannot fail for belonging to
        // another document.
        Element child = parent.getOwnerDocument().createElement(tag);
        child.setTextContent(text);
        parent.appendChild(child);
        return child;
    }
}
