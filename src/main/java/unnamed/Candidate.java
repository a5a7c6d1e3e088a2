package unnamed;

/** A circle found in a cut through scanned points: its centre, its diameter as the score, and the cut's frame. */
public class Candidate {

	private final double x;
	private final double y;
	private final double z;
	/**
	 * This is public and mutable. It holds the diameter, not the radius, and candidates are ranked
	 * and grouped by it.
	 */
	public double score;
	/** The root mean square distance of the cut's points from the circle. */
	public double error;
	private final AxisFrame segment;

	/**
	 * The score passed in is the diameter.
	 */
	public Candidate(double x, double y, double z, double score, double error, AxisFrame segment) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.score = score;
		this.error = error;
		this.segment = segment;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The frame of the cut: its direction is that of the axis through the circle. */
	public AxisFrame getSegment() {
		return segment;
	}
}
