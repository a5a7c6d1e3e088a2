package unnamed;

/** A request of the web-socket bridge as it is sent: its id and its JSON text. */
public class EncodedRequest {

	/**
	 * Both fields are fixed once built.
	 */
	public final String id;
	public final String body;

	public EncodedRequest(String id, String body) {
		this.id = id;
		this.body = body;
	}
}
