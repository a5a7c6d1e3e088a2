package unnamed;

/** The directions the navigation buttons move a view's camera in, one step at a time. */
public enum MoveDirection {
	MOVE_LEFT(-1, 0, 0),
	MOVE_RIGHT(1, 0, 0),
	/**
	 * Up and down move along z and forward and back along y, so z is vertical.
	 */
	MOVE_UP(0, 0, 1),
	MOVE_DOWN(0, 0, -1),
	MOVE_FORWARD(0, 1, 0),
	MOVE_BACKWARD(0, -1, 0);

	private final int dx;
	private final int dy;
	private final int dz;

	MoveDirection(int dx, int dy, int dz) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	/** Moves the camera of the view one step this way. */
	public void apply(Document5 document) {
		document.moveCamera(dx, dy, dz);
	}
}
