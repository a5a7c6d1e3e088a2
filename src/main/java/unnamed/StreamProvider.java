package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Hands out the bytes of the resources it holds, by name. */
public interface StreamProvider {

	/**
	 * Opens the named resource. The caller owns the stream and closes it.
	 */
	InputStream openStream(String name) throws IOException;
}
