package unnamed;

import geometry.Point3;

/** A cylinder fitted to points: its axis ends, the shape made and the model that fits it. */
public class FitResult {

	/**
	 * Public fields, each null until the fit fills it in.
	 */
	public Point3 start;
	public Point3 end;
	public Cylinder shape;
	public FitModel model;
	public PathGuide guide;
}
