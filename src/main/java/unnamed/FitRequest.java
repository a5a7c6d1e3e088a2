package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Vector3d;

/** What a path fit is asked to do: where to start, in which items, the sizes it may find, and how to report. */
public class FitRequest {

	public Cylinder seedShape;
	public boolean linear;
	public boolean split;
	public boolean interactive;
	public String title;
	public Path outputPath;
	public ProgressMonitor progress;
	public float progressMax;
	public final LengthRange range;
	/** The ends of the axis where they are given, each in the coordinates of its anchor document. */
	public Point3 startPoint;
	public Point3 endPoint;
	public ConnectOptions startAnchor;
	public ConnectOptions endAnchor;
	/** The direction of the axis where it is given, in the coordinates of its anchor document. */
	public Vector3d axisVector;
	public ConnectOptions axisAnchor;
	private Point3 location;
	private ConnectOptions locationAnchor;
	/**
	 * Starts empty, not null; setItems puts the caller's list itself in its place.
	 */
	private List<Item> items = new ArrayList<>();

	public FitRequest(boolean rangeEnabled, double min, double max) {
		range = new LengthRange(rangeEnabled, min, max);
	}

	/** The point the fit starts from, in the coordinates of the document given. */
	public void setLocation(Point3 point, ConnectOptions anchor) {
		location = point;
		locationAnchor = anchor;
	}

	public Point3 getFirstPoint() {
		return location;
	}

	/** The anchor of the first point: the document whose coordinates it is given in. */
	public ConnectOptions getSecondPoint() {
		return locationAnchor;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public List<Item> getItems() {
		return items;
	}

	/**
	 * The least number of surface points and the most number of points inside that a window of the bins along a
	 * cylinder of the radius holds, for samples the spacing apart.
	 */
	public static int[] sampleLimits(double radius, double spacing) {
		// The length of the window along the axis.
		double window = RenderOptionRegistry.WINDOW_BINS * RenderOptionRegistry.BIN_WIDTH;
		// Cylinder wall area over the area each sample covers: radius 0.1, a window 0.5 long and
		// spacing 0.01 give 2π·0.1·0.5/0.0001 ≈ 3141.6.
		double expected = 2 * Math.PI * radius * window / (spacing * spacing);
		// Both rounded up: 3142 surface points, and 1571 as the bound inside. A zero spacing with
		// a positive radius and window makes both Integer.MAX_VALUE.
		return new int[] { (int) Math.ceil(expected), (int) Math.ceil(expected / 2) };
	}
}
