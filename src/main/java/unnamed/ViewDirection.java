package unnamed;

/** The directions a view's camera can be turned to look in, by their angle around the vertical and up or down. */
public enum ViewDirection {
	FRONT(0, 0),
	RIGHT(90, 0),
	BACK(180, 0),
	LEFT(270, 0),
	UP(0, 90),
	DOWN(0, -90),
	LEFT_45(315, 0),
	RIGHT_45(45, 0);

	private final int heading;
	private final int pitch;

	ViewDirection(int heading, int pitch) {
		this.heading = heading;
		this.pitch = pitch;
	}

	/** The angle up (positive) or down, in degrees. */
	public int getPitch() {
		return pitch;
	}
}
