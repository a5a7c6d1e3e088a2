package app.batch;

import java.nio.file.Path;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/** Finds resources and hands out handles that load them. */
public class Dispatcher {

	public static final Dispatcher INSTANCE = new Dispatcher();

	/**
	 * The same object as INSTANCE, under a second name.
	 */
	public static final Dispatcher instance = INSTANCE;

	/** The dispatcher of the resources that are streamed in from their providers. */
	public static final Dispatcher STREAMING = new Dispatcher();
	/** Runs the loading of this dispatcher's resources in the background. */
	private final Executor executor = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, "resource loader");
		thread.setDaemon(true);
		return thread;
	});

	/** Makes the image readers on the class path known to the loads that follow. */
	public void initialize() {
		// Readers added to the class path after ImageIO was first used become visible only after
		// this call.
		ImageIO.scanForPlugins();
	}

	public Executor executor() {
		return executor;
	}

	/** The location of a resource given relative to a place of the given kind. */
	public Path resolve(ResourceType type, Object relative) {
		// An absolute path is returned as is by Path.resolve.
		return type.baseDirectory().resolve(relative.toString());
	}

	public TextureHandle load(Path location) {
		// Nothing is read here; the handle reads on request.
		return new TextureHandle(location);
	}
}
