package unnamed;

/** Something that tells how well it fits: the lower the better. */
public interface ErrorMetric {

	/**
	 * Lower values mean a better fit.
	 */
	double getError();
}
