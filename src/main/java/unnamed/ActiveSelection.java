package unnamed;

import geometry.Point2;

/** Conversions between the coordinate forms of the selection tools. */
public class ActiveSelection {

	/** Puts the azimuth (from the x axis towards y) and the elevation (towards z) of the vector, in radians, into angles. */
	public static void toSpherical(double x, double y, double z, Point2 angles) {
		angles.x = Math.atan2(y, x);
		angles.y = Math.atan2(z, Math.hypot(x, y));
	}

	/** Puts the unit vector of the azimuth and elevation, as toSpherical gives them, into point. */
	public static void toCartesian(double azimuth, double elevation, org.jogamp.vecmath.Tuple3d point) {
		point.set(Math.cos(elevation) * Math.cos(azimuth), Math.cos(elevation) * Math.sin(azimuth), Math.sin(elevation));
	}

	/** The frame whose axes are look, up and right, turned by the angle round the axis. */
	public static geometry.Transform rotation(org.jogamp.vecmath.Tuple3d axis, double angle, org.jogamp.vecmath.Tuple3d look,
			org.jogamp.vecmath.Tuple3d up, org.jogamp.vecmath.Tuple3d right) {
		geometry.Transform turn = new geometry.Transform();
		turn.set(new org.jogamp.vecmath.AxisAngle4d(axis.x, axis.y, axis.z, angle));
		turn.mul(new geometry.Transform(new double[] { look.x, up.x, right.x, 0, look.y, up.y, right.y, 0, look.z, up.z,
				right.z, 0, 0, 0, 0, 1 }));
		return turn;
	}

	/** The product of the given transforms (double or single precision) in order; null ones are left out. */
	public static geometry.Transform combine(Object[] transforms) {
		geometry.Transform result = new geometry.Transform();
		for (Object t : transforms) {
			if (t instanceof org.jogamp.vecmath.Matrix4d m)
				result.mul(m);
			else if (t instanceof org.jogamp.vecmath.Matrix4f f)
				result.mul(new geometry.Transform(f));
		}
		return result;
	}

	/** The transform of the selected element where it is placed by one, else the identity. */
	public static geometry.Transform current() {
		Object selected = AppContext4.getInstance().getSelected();
		return selected instanceof Balance ? new geometry.Transform(((Balance) selected).getTransform()) : new geometry.Transform();
	}

	public static geometry.Transform compose(geometry.Transform[] transforms) {
		return combine(transforms);
	}

	/** Writes the matrix's sixteen numbers, row by row. */
	public static void write(geometry.Transform2 matrix, java.io.DataOutputStream stream) throws java.io.IOException {
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				stream.writeFloat(matrix.getElement(row, col));
	}

	/** Reads what {@link #write} wrote; transposed where asked. */
	public static geometry.Transform2 read(java.io.DataInputStream stream, boolean transposed) throws java.io.IOException {
		geometry.Transform2 matrix = new geometry.Transform2();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				matrix.setElement(row, col, stream.readFloat());
		if (transposed)
			matrix.transpose();
		return matrix;
	}

	/** The product of the transforms, in order. */
	public static geometry.Transform multiply(geometry.Transform... transforms) {
		return compose(transforms);
	}

	/** The inverse of the transform, as a new one. */
	public static geometry.Transform invert(geometry.Transform transform) {
		geometry.Transform inverse = new geometry.Transform(transform);
		inverse.invert();
		return inverse;
	}
}
