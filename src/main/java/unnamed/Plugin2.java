package unnamed;

import java.util.List;

/** A plug-in that {@link PluginLoader} loads from a jar file; the plug-in's jar brings the class that implements it. */
public interface Plugin2 extends Plugin {

	String getName();

	/** Whether the plug-in can be registered. */
	boolean isReady();

	/** Whether the plug-in is switched on. */
	boolean isActive();

	void setClassLoader(ClassLoader classLoader);

	/**
	 * Gives the plug-in the running program and the loader that loaded it.
	 */
	void init(App host, PluginLoader loader);

	/** Adds the plug-in's results for the object to the list. */
	void collect(Object object, List<Result> results);
}
