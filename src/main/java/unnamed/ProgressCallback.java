package unnamed;

/** Counts the steps of a piece of work. */
public interface ProgressCallback {

	void start(int total);

	void step();
}
