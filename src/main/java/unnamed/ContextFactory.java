package unnamed;

import java.util.ServiceLoader;
import java.util.function.Supplier;

/** Finds the context that a plug-in on the class path provides in place of the desktop one. */
public class ContextFactory {

	/** The provider of a ClientContext registered as a service, or null when there is none. */
	public static Supplier<? extends ClientContext> createFor(String[] args) {
		// The first provider ServiceLoader finds wins. The context itself is created only when get
		// is called.
		return ServiceLoader.load(ClientContext.class).stream().findFirst().orElse(null);
	}
}
