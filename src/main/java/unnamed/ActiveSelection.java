package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import geometry.Point2;
import geometry.Transform2;
import geometry.Transform;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;

/** Conversions between the coordinate forms of the selection tools. */
public class ActiveSelection {

	/** Puts the azimuth (from the x axis towards y) and the elevation (towards z) of the vector, in radians, into angles. */
	public static void toSpherical(double x, double y, double z, Point2 angles) {
		angles.x = Math.atan2(y, x);
		angles.y = Math.atan2(z, Math.hypot(x, y));
	}

	/** Puts the unit vector of the azimuth and elevation, as toSpherical gives them, into point. */
	public static void toCartesian(double azimuth, double elevation, Tuple3d point) {
		point.set(Math.cos(elevation) * Math.cos(azimuth), Math.cos(elevation) * Math.sin(azimuth), Math.sin(elevation));
	}

	/** The frame whose axes are look, up and right, turned by the angle round the axis. */
	public static Transform rotation(Tuple3d axis, double angle, Tuple3d look,
			Tuple3d up, Tuple3d right) {
		Transform turn = new Transform();
		turn.set(new AxisAngle4d(axis.x, axis.y, axis.z, angle));
		turn.mul(new Transform(new double[] { look.x, up.x, right.x, 0, look.y, up.y, right.y, 0, look.z, up.z,
				right.z, 0, 0, 0, 0, 1 }));
		return turn;
	}

	/** The product of the given transforms (double or single precision) in order; null ones are left out. */
	public static Transform combine(Object[] transforms) {
		Transform result = new Transform();
		for (Object t : transforms) {
			if (t instanceof Matrix4d m)
				result.mul(m);
			else if (t instanceof Matrix4f f)
				result.mul(new Transform(f));
		}
		return result;
	}

	/** The transform of the selected element where it is placed by one, else the identity. */
	public static Transform current() {
		Object selected = AppContext4.getInstance().getSelected();
		return selected instanceof Balance ? new Transform(((Balance) selected).getTransform()) : new Transform();
	}

	public static Transform compose(Transform[] transforms) {
		return combine(transforms);
	}

	/** Writes the matrix's sixteen numbers, row by row. */
	public static void write(Transform2 matrix, DataOutputStream stream) throws IOException {
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				stream.writeFloat(matrix.getElement(row, col));
	}

	/** Reads what {@link #write} wrote; transposed where asked. */
	public static Transform2 read(DataInputStream stream, boolean transposed) throws IOException {
		Transform2 matrix = new Transform2();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				matrix.setElement(row, col, stream.readFloat());
		if (transposed)
			matrix.transpose();
		return matrix;
	}

	/** The product of the transforms, in order. */
	public static Transform multiply(Transform... transforms) {
		return compose(transforms);
	}

	/** The inverse of the transform, as a new one. */
	public static Transform invert(Transform transform) {
		Transform inverse = new Transform(transform);
		inverse.invert();
		return inverse;
	}
}
