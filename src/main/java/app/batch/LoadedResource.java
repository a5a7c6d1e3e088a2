package app.batch;

/** The content of a resource, as it was read. */
public class LoadedResource {

	private final byte[] data;

	public LoadedResource(byte[] data) {
		// The array is kept and handed out as given, without a copy.
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
