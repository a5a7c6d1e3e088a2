package unnamed;

import java.util.List;

/** Runs the detection on shapes. */
public interface Detector {

	/**
	 * Analyses every shape of the list; analyze handles a single shape.
	 */
	void analyzeAll(List<BaseShape> shapes);

	void analyze(BaseShape shape);
}
