package unnamed;

/** The settings of fitting shapes to scanned points. */
public class FitSettings {

	/** The distance in metres beyond which a point is left out of a fit. */
	public static double tolerance = 0.002;
}
