package unnamed;

import java.util.function.Predicate;

/** Decides which elements a filter lets through: by tool, by point, or by the target it is tested on. */
public interface ElementPredicate extends Predicate<FilterTarget> {

	/**
	 * Partly inside the view is enough here, unlike matchesStrict.
	 */
	boolean matches(Tool tool, ExportKey view);

	/** Like matches, but the whole element must lie inside. */
	boolean matchesStrict(Tool tool, ExportKey view);

	/**
	 * Tests a single point, given by its coordinates, in the view.
	 */
	boolean contains(double x, double y, double z, ExportKey view);
}
