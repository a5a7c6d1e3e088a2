package app.batch;

import java.nio.file.Path;

/** A kind of place that resources are read from. */
public interface ResourceType {

	/** The folder that relative resource paths of this kind start from. */
	Path baseDirectory();
}
