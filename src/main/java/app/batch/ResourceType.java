package app.batch;

import java.nio.file.Path;

/** A kind of place that resources are read from. */
public interface ResourceType {

	/** The place of the program's own resources. */
	ResourceType INSTANCE = ResourceScope.APP_PACKAGE;

	/** The folder that relative resource paths of this kind start from. */
	Path baseDirectory();

	/** The resource of the name, read from a file of this place. */
	default BaseResource create(Dispatcher dispatcher, String name) {
		// The name is resolved against this place's folder; an absolute name is used as is.
		return new FileResource(dispatcher, dispatcher.resolve(this, name));
	}
}
