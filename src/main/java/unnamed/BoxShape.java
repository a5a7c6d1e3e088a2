package unnamed;

/** The box drawn for a rectangular contour. */
public class BoxShape extends Cuboid {

	public BoxShape(AppContext2 application, ConnectOptions options) {
		super(application, options);
	}

	/**
	 * x0, y0, z0 and x1, y1, z1 are opposite corners; they go to setCorners unchanged, along with
	 * the frame.
	 */
	public void setBox(AxisFrame frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		setCorners(frame, x0, y0, z0, x1, y1, z1);
	}
}
