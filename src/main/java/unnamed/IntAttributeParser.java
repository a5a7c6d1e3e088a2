package unnamed;

import org.w3c.dom.Element;

/** Reads the whole number that an index element holds: its value attribute, else its text. */
public class IntAttributeParser {

	private final Element element;

	public IntAttributeParser(Element element) {
		this.element = element;
	}

	public Integer parse() {
		String text = element.hasAttribute("value") ? element.getAttribute("value") : element.getTextContent();
		// Surrounding whitespace is trimmed; an empty or non-numeric value throws
		// NumberFormatException.
		return Integer.valueOf(text.trim());
	}
}
