package unnamed;

import geometry.Point3;

/** Finds the slab that a shape is cut into for a child item. */
public class SectionFinder {

	/**
	 * The box of the thickness, given in the unit system, through the center, as wide and high as the shape's
	 * diameter, in the axes of the document; null where the shape has no size.
	 */
	public static Cuboid find(double thickness, ShapeBase shape, Point3 center, UnitSystem units) {
		double diameter = 2 * shape.getRadius(false);
		// A shape with no positive size gives null.
		if (diameter <= 0)
			return null;
		// Without a unit system the thickness is used as given.
		double depth = units != null ? units.toMetres(thickness) : thickness;
		AxisFrame frame = new AxisFrame();
		frame.setOrigin(center);
		Cuboid cuboid = new Cuboid(null, shape.getConnectOptions());
		// Centred on the origin. For example, depth 0.2 and radius 1 give x from -0.1 to 0.1, and
		// y and z from -1 to 1.
		cuboid.setCorners(frame, -depth / 2, -diameter / 2, -diameter / 2, depth / 2, diameter / 2, diameter / 2);
		cuboid.complete();
		return cuboid;
	}
}
