package unnamed;

import app.batch.DataSource;

/** Hands out the source that its resources are read from. */
public interface SourceProvider {

	/**
	 * The source its resources are read from; its element type is left open.
	 */
	DataSource<?> getSource();
}
