package app.batch;

import java.io.IOException;
import java.io.InputStream;

/** Where the bytes of resources are read from; T is the kind of thing that holds them. */
public interface DataSource<T> {

	/** A new stream over the bytes of the named resource. */
	InputStream open(String name) throws IOException;
}
