package unnamed;

/** Conversion of angles between degrees and radians. */
public class Angles {

	/**
	 * 180 degrees gives π radians.
	 */
	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}
}
