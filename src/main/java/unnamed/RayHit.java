package unnamed;

import geometry.Point3;

/** A hit of a picking ray, with the colour of the surface it met. */
public class RayHit extends Hit {

	/**
	 * Zero until setColor is called; the constructor leaves it unset.
	 */
	private int color;

	public RayHit(Point3 point, double distance) {
		super(point, distance);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
