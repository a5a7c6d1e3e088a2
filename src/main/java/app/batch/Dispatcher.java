package app.batch;

import java.nio.file.Path;

/** Finds resources and hands out handles that load them. */
public class Dispatcher {

	public static final Dispatcher INSTANCE = new Dispatcher();

	/** The location of a resource given relative to a place of the given kind. */
	public Path resolve(ResourceType type, Object relative) {
		return type.baseDirectory().resolve(relative.toString());
	}

	public TextureHandle load(Path location) {
		return new TextureHandle(location);
	}
}
