package unnamed;

public class Geometry2 {

	public static class Vector3 {
		public double x, y, z;
	}

	public static class Point3 {
		public double x, y, z;
	}
}
