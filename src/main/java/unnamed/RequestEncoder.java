package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the requests of the web-socket bridge into JSON objects of text fields, with their id under "id",
 * and reads the answers back; keeps the handler of each request until its answer came.
 */
public class RequestEncoder {

	private static final String ID = "id";

	/**
	 * A concurrent map, so register and decode may run on different threads.
	 */
	private final Map<String, ClientHandler> pending = new ConcurrentHashMap<>();

	/** The payload as a request with a new id. */
	public EncodedRequest encode(Map<String, String> payload) {
		// A random id per request lets an answer be matched without a shared counter.
		String id = UUID.randomUUID().toString();
		return new EncodedRequest(id, encodeMessage(id, payload));
	}

	/** The data as a JSON object with the id. */
	public String encodeMessage(String uuid, Map<String, String> data) {
		StringBuilder text = new StringBuilder("{");
		// The id always comes first in the object.
		appendField(text, ID, uuid);
		for (Map.Entry<String, String> field : data.entrySet()) {
			// A payload field named "id" is dropped, so the generated id is the only one.
			if (!ID.equals(field.getKey())) {
				text.append(',');
				appendField(text, field.getKey(), field.getValue());
			}
		}
		return text.append('}').toString();
	}

	public void register(String id, ClientHandler handler) {
		pending.put(id, handler);
	}

	/** Reads an answer; one that is no JSON object of text fields is invalid. */
	public ParsedResponse decode(String json) {
		Map<String, String> fields = new LinkedHashMap<>();
		try {
			// A one-element array, so the helpers can move the shared position on.
			int[] at = { skip(json, 0) };
			expect(json, at, '{');
			// An empty object skips the field loop; an empty text throws here and counts as
			// invalid.
			if (json.charAt(at[0]) != '}') {
				do {
					String key = readString(json, at);
					expect(json, at, ':');
					fields.put(key, readValue(json, at));
				} while (take(json, at, ','));
			}
			expect(json, at, '}');
		} catch (RuntimeException e) {
			return new ParsedResponse(true, null, fields);
		}
		// The id is taken out of the fields; an answer with an id drops its pending handler.
		String id = fields.remove(ID);
		if (id != null)
			pending.remove(id);
		return new ParsedResponse(false, id, fields);
	}

	private static void appendField(StringBuilder text, String key, String value) {
		appendString(text, key);
		text.append(':');
		// A null value is written as JSON null, not as a string.
		if (value == null)
			text.append("null");
		else
			appendString(text, value);
	}

	private static void appendString(StringBuilder text, String value) {
		text.append('"');
		for (char c : value.toCharArray()) {
			// Quotes and backslashes get a backslash; characters below 0x20 become four-digit hex
			// escapes, so a tab is written with 0009.
			if (c == '"' || c == '\\')
				text.append('\\').append(c);
			else if (c < 0x20)
				text.append(String.format("\\u%04x", (int) c));
			else
				text.append(c);
		}
		text.append('"');
	}

	private static int skip(String json, int at) {
		while (at < json.length() && Character.isWhitespace(json.charAt(at)))
			at++;
		return at;
	}

	private static boolean take(String json, int[] at, char c) {
		if (at[0] < json.length() && json.charAt(at[0]) == c) {
			at[0] = skip(json, at[0] + 1);
			return true;
		}
		return false;
	}

	private static void expect(String json, int[] at, char c) {
		if (!take(json, at, c))
			throw new IllegalArgumentException("expected " + c + " at " + at[0]);
	}

	/** A string, or a number, true, false or null as its text (null as null). */
	private static String readValue(String json, int[] at) {
		if (json.charAt(at[0]) == '"')
			return readString(json, at);
		int start = at[0];
		// A bare value runs up to a comma, a closing brace or whitespace.
		while (at[0] < json.length() && ",}".indexOf(json.charAt(at[0])) < 0 && !Character.isWhitespace(json.charAt(at[0])))
			at[0]++;
		String word = json.substring(start, at[0]);
		// Nested objects and arrays are refused, so an answer holds plain fields only.
		if (word.isEmpty() || word.startsWith("{") || word.startsWith("["))
			throw new IllegalArgumentException("no value at " + start);
		at[0] = skip(json, at[0]);
		// The word null reads as Java null; numbers, true and false stay as their text.
		return word.equals("null") ? null : word;
	}

	private static String readString(String json, int[] at) {
		if (json.charAt(at[0]) != '"')
			throw new IllegalArgumentException("expected a string at " + at[0]);
		StringBuilder text = new StringBuilder();
		int i = at[0] + 1;
		// A string that runs off the end throws, which decode turns into an invalid answer.
		for (char c = json.charAt(i); c != '"'; c = json.charAt(++i)) {
			if (c == '\\') {
				c = json.charAt(++i);
				switch (c) {
				case 'n': text.append('\n'); break;
				case 't': text.append('\t'); break;
				case 'r': text.append('\r'); break;
				case 'b': text.append('\b'); break;
				case 'f': text.append('\f'); break;
				// A u escape takes the next four hex digits: 0041 gives A.
				case 'u': text.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
				// Other escapes, such as a quote, a backslash or a slash, give the character
				// itself.
				default: text.append(c);
				}
			} else {
				text.append(c);
			}
		}
		at[0] = skip(json, i + 1);
		return text.toString();
	}
}
