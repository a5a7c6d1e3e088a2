package unnamed;

/** Makes the points shown to the user from the document's coordinates and back, through the connect options. */
public class PointFactory {

	private final ConnectOptions options;

	public PointFactory(ConnectOptions options) {
		this.options = options;
	}

	public Vector3 toDisplay(double x, double y, double z, boolean toUser) {
		// Coordinates are narrowed to float before converting, so double precision is lost.
		return options.convertPoint((float) x, (float) y, (float) z, toUser);
	}

	public Vector3 fromDisplay(double x, double y, double z, boolean fromUser) {
		// The flag is inverted: fromUser true asks for a conversion away from the user's
		// coordinates.
		return options.convertPoint((float) x, (float) y, (float) z, !fromUser);
	}
}
