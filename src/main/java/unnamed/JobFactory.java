package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes the jobs of the windows; the registered tree views show the shapes again when a job ends. */
public class JobFactory {

	/**
	 * The same list is handed to every job, so a view registered later is refreshed by jobs
	 * already made.
	 */
	private static final List<Owner> views = new CopyOnWriteArrayList<>();

	public static void register(Owner view) {
		views.add(view);
	}

	/** A job for the shapes and their parameters, one map each; null where there is nothing to do. */
	public static Job createJob(List<BaseShape> elements, List<PropertyMap> parameters, String label,
			PropertyMap settings, LoadOptions report) {
		// No job for no shapes, so callers must check for null.
		if (elements == null || elements.isEmpty())
			return null;
		return new Job(elements, parameters, label, settings, report, views);
	}
}
