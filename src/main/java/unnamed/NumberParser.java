package unnamed;

import java.nio.file.Path;
import java.text.ParseException;

import org.w3c.dom.Element;

/** Reads numbers that the user typed. */
public class NumberParser {
	/** The number in the text; a ParseException when it holds none, or one outside min..max. */
	public static Double parseInRange(String text, double min, double max) throws ParseException {
		double value;
		try {
			// Comma or point works as the decimal separator: "2,5" reads as 2.5. A null text ends
			// up in the catch.
			value = Double.parseDouble(text.trim().replace(',', '.'));
		} catch (NumberFormatException | NullPointerException e) {
			throw new ParseException("Not a number: " + text, 0);
		}
		// Both bounds are inclusive.
		if (value < min || value > max)
			throw new ParseException(value + " is not within " + min + " and " + max, 0);
		return value;
	}

	/** The number in the text, a point or a comma as decimal separator; the fallback where the text holds none. */
	public static Number parse(String text, Number fallback) {
		// Blank text gives the fallback without an attempt to parse.
		if (text == null || text.trim().isEmpty())
			return fallback;
		try {
			// Every comma becomes a point, so grouped text like 1,234.5 fails and gives the
			// fallback.
			return Double.valueOf(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Adds a child element with the tag and the text to the parent. */
	public static void appendText(org.w3c.dom.Document document, Element parent, String tag, String text) {
		Element element = document.createElement(tag);
		element.setTextContent(text);
		parent.appendChild(element);
	}

	/** Adds a child element with the tag and the path to the parent, where there is a path. */
	public static void appendPath(org.w3c.dom.Document document, Element parent, String tag, Path path) {
		// A null path writes no element at all, rather than an empty one.
		if (path != null)
			appendText(document, parent, tag, path.toString());
	}

	/** The number in the text, NaN where it holds none. */
	public static Number parseNumber(String text) {
		// NaN marks missing input. Test it with isNaN, because NaN never equals itself.
		return parse(text, Double.valueOf(Double.NaN));
	}
}
