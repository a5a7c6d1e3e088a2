package unnamed;

/** The sets of drag modes that shapes offer. */
public class Modes {

	/** Moving the shape's points only. */
	public static final Mode2[] DEFAULT = { Mode2.DEFAULT };
}
