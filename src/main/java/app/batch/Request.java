package app.batch;

import java.util.concurrent.CompletableFuture;

import unnamed.Target;

/** A resource that is asked for and loaded in the background; T is what loading it gives. */
public interface Request<T> {

	/** What loading gives, once it is done; the load starts where it has not yet. */
	CompletableFuture<T> resultFuture();

	/** Whether the other request asks for the same resource. */
	<G> boolean sameKey(Request<G> request);

	/** The number of bytes the resource holds; 0 where it is not known yet. */
	long contentLength(boolean refresh);

	/** Whether the resource can be read from its source. */
	boolean isStreamable(boolean refresh);

	/** The format of the resource's content. */
	Target formatOf();

	/** The resource, named for messages. */
	String describe();

	/**
	 * Named in ErrorWrapper's message.
	 */
	ResourceType2 kind();

	/** Where the resource's bytes are read from. */
	DataSource<?> createSource();
}
