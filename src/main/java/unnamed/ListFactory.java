/*
 * Loads each definition string as Java properties text and copies its keys and values into a new
 * TextBuffer, keeping the input order.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Builds lists of parsed definitions. */
public class ListFactory {

	/** One TextBuffer per definition, each read as "key=value" lines. */
	public static List<TextBuffer> create(String[] definitions) {
		List<TextBuffer> result = new ArrayList<>();
		for (String definition : definitions) {
			Properties values = new Properties();
			try {
				values.load(new StringReader(definition));
			} catch (IOException e) {
				// A failed load is only logged; the buffer is still added, keeping one entry per
				// definition.
				Log.log.error(Log.format(e));
			}
			TextBuffer buffer = new TextBuffer();
			for (String key : values.stringPropertyNames()) {
				buffer.put(key, values.getProperty(key));
			}
			result.add(buffer);
		}
		return result;
	}
}
