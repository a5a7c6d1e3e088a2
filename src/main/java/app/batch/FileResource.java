/*
 * Reads a whole file as the resource's bytes, loaded in the background and kept by BaseResource;
 * requests match by path.
 */
package app.batch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import unnamed.LabelKey;
import unnamed.Target;

/** A resource read from a file. */
public class FileResource extends BaseResource {

	private final Path path;

	public FileResource(Dispatcher dispatcher, Path path) {
		super(dispatcher);
		this.path = path;
	}

	@Override
	protected LoadedResource load() throws IOException {
		return new LoadedResource(Files.readAllBytes(path));
	}

	@Override
	public <G> boolean sameKey(Request<G> request) {
		// Only another FileResource with an equal path matches; other request kinds never do.
		return request instanceof FileResource other && path.equals(other.path);
	}

	@Override
	public long contentLength(boolean refresh) {
		LoadedResource loaded = cachedResult();
		// The file's size is never queried: 0 until a load has been kept, whatever refresh is.
		return loaded != null ? loaded.getData().length : 0L;
	}

	@Override
	public boolean isStreamable(boolean refresh) {
		return Files.isReadable(path);
	}

	@Override
	public Target formatOf() {
		return LabelKey.fromFile(path.toFile());
	}

	@Override
	public String describe() {
		return path.toString();
	}

	@Override
	public ResourceType2 kind() {
		return ResourceType2.FILE;
	}

	@Override
	public DataSource<Path> createSource() {
		// The name handed to open is ignored; each call opens a new stream on this same file.
		return name -> Files.newInputStream(path);
	}
}
