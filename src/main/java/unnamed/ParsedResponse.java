package unnamed;

import java.util.Map;

/** An answer that came over the web-socket bridge: the request it answers and its fields. */
public class ParsedResponse {

	/**
	 * The fields are final, but the map is kept as given, not copied.
	 */
	public final boolean invalid;
	public final String requestId;
	public final Map<String, String> content;

	public ParsedResponse(boolean invalid, String requestId, Map<String, String> content) {
		this.invalid = invalid;
		this.requestId = requestId;
		this.content = content;
	}
}
