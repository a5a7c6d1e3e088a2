package unnamed;

import java.io.InputStreamReader;

import geometry.Transform;

/** Reads a file of documents into the place its configuration names, and logs how it goes. */
public abstract class BaseLoader {

	/**
	 * Each loader has its own configuration, made with it.
	 */
	protected final LoaderConfig config = new LoaderConfig();
	/** The name and type of the root of what is read. */
	protected String rootName;
	protected String rootType;
	/** Applied to each entry read; none where null. */
	protected Transform transform;
	/** What was read, by kind. */
	protected final PropertyMap report = new PropertyMap();
	/** The file that was read, once it is read. */
	protected DocumentInfo document;
	private final ProgressLog log;

	/** A loader that logs to the program's log only. */
	protected BaseLoader() {
		this(new ProgressLog(null));
	}

	protected BaseLoader(ProgressLog log) {
		this.log = log;
	}

	public LoaderConfig getConfig() {
		return config;
	}

	public ProgressLog getLog() {
		return log;
	}

	public abstract ResourceNode getRootNode();

	/** Reads the input; the document read, or null where the input holds none that fits. */
	public abstract Document2 load(BinaryInput input) throws Exception;

	public abstract void consumeReader(InputStreamReader reader) throws Exception;

	/** Shows the share of the input read. */
	protected void updateProgress(Long done, Long total) {
		// A total of zero or less shows 0 instead of dividing by zero; 50 of 200 gives 0.25. A
		// null argument throws on unboxing.
		log.setProgress(total > 0 ? done.floatValue() / total : 0f);
	}
}
