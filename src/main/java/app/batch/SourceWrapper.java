package app.batch;

import java.io.IOException;
import java.io.InputStream;

import unnamed.StreamProvider;

/** The resources of a stream provider, as a source. */
public class SourceWrapper implements DataSource<StreamProvider> {

	private final StreamProvider provider;

	public SourceWrapper(StreamProvider provider) {
		this.provider = provider;
	}

	@Override
	public InputStream open(String name) throws IOException {
		// A new stream for each call. The caller closes it, as LoadTask does.
		return provider.openStream(name);
	}
}
