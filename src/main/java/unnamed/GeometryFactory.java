package unnamed;

/** A coordinate system that shapes are built in: its name and its axes. */
public interface GeometryFactory {

	String getName();

	AxisFrame getAxisFrame();
}
