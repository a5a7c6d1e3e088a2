package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.RgbColor;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Vector3f;

/**
 * A unit solid placed by a transform: a box from -1 to 1 on each axis, a cylinder of radius 1 from z 0 to 1, or a
 * sphere of radius 1 about the origin. It gives the triangles, distances, bounds and plane cuts that shapes are
 * drawn and measured with.
 */
public class SolidBody {

	public static final int BOX = 1;
	public static final int CYLINDER = 2;
	public static final int SPHERE = 3;

	/**
	 * Also the number of steps round a cylinder and round a sphere; the sphere has half as many
	 * rings.
	 */
	private static final int SEGMENTS = 32;

	private final int kind;
	private final Transform transform = new Transform();
	/** The faces drawn: for a box -x, +x, -y, +y, -z, +z; for a cylinder its two caps. */
	private boolean[] faces = { true, true, true, true, true, true };

	public SolidBody(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}

	public void setTransform(Transform transform) {
		this.transform.set(transform);
	}

	public Transform getTransform() {
		return new Transform(transform);
	}

	public void setFaces(boolean[] faces) {
		this.faces = faces.clone();
	}

	private boolean face(int i) {
		// Faces past the array's end count as drawn, so a short array can turn off only the first
		// faces.
		return i >= faces.length || faces[i];
	}

	/** The triangles in the body's placement, three points each. */
	public List<Point3> triangles() {
		List<Point3> t = new ArrayList<>();
		if (kind == SPHERE) {
			int rings = SEGMENTS / 2;
			// 16 rings of 32 quads from pole to pole; j + 1 = 32 meets j = 0 again, and the quads
			// at the poles fold into triangles of no area.
			for (int i = 0; i < rings; i++)
				for (int j = 0; j < SEGMENTS; j++) {
					Point3 a = spherePoint(i, j), b = spherePoint(i + 1, j), c = spherePoint(i + 1, j + 1),
							d = spherePoint(i, j + 1);
					quad(t, a, b, c, d);
				}
		} else if (kind == CYLINDER) {
			for (int j = 0; j < SEGMENTS; j++) {
				double a0 = 2 * Math.PI * j / SEGMENTS, a1 = 2 * Math.PI * (j + 1) / SEGMENTS;
				Point3 b0 = new Point3(Math.cos(a0), Math.sin(a0), 0), b1 = new Point3(Math.cos(a1), Math.sin(a1), 0);
				Point3 t0 = new Point3(b0.x, b0.y, 1), t1 = new Point3(b1.x, b1.y, 1);
				// The side is always drawn; only the caps follow the face flags.
				quad(t, b0, b1, t1, t0);
				// The caps are wound so their normals point down at z 0 and up at z 1.
				if (face(0))
					add(t, new Point3(0, 0, 0), b1, b0);
				if (face(1))
					add(t, new Point3(0, 0, 1), t0, t1);
			}
		} else {
			for (int axis = 0; axis < 3; axis++)
				for (int sign = -1; sign <= 1; sign += 2) {
					// Face 2 * axis is the minus side and 2 * axis + 1 the plus side, matching the
					// order of faces.
					if (!face(2 * axis + (sign + 1) / 2))
						continue;
					Point3[] c = new Point3[4];
					double[][] uv = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
					for (int k = 0; k < 4; k++) {
						double[] p = new double[3];
						p[axis] = sign;
						// Multiplying by sign mirrors the winding, so every face's normal points
						// out of the box.
						p[(axis + 1) % 3] = uv[k][0] * sign;
						p[(axis + 2) % 3] = uv[k][1];
						c[k] = new Point3(p[0], p[1], p[2]);
					}
					quad(t, c[0], c[1], c[2], c[3]);
				}
		}
		// The triangles are built in unit coordinates and placed only at the end.
		for (Point3 p : t)
			transform.transform(p);
		return t;
	}

	private static Point3 spherePoint(int ring, int segment) {
		double theta = Math.PI * ring / (SEGMENTS / 2), phi = 2 * Math.PI * segment / SEGMENTS;
		return new Point3(Math.sin(theta) * Math.cos(phi), Math.sin(theta) * Math.sin(phi), Math.cos(theta));
	}

	private static void quad(List<Point3> t, Point3 a, Point3 b, Point3 c, Point3 d) {
		add(t, a, b, c);
		add(t, a, c, d);
	}

	private static void add(List<Point3> t, Point3 a, Point3 b, Point3 c) {
		t.add(new Point3(a));
		t.add(new Point3(b));
		t.add(new Point3(c));
	}

	/** The distance of the point from the body's surface, negative inside; scaled by the smallest axis scale. */
	public double distance(double x, double y, double z) {
		Transform inverse = new Transform(transform);
		inverse.invert();
		Point3 p = new Point3(x, y, z);
		inverse.transform(p);
		double d;
		if (kind == SPHERE) {
			d = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z) - 1;
		} else if (kind == CYLINDER) {
			// The cylinder runs from z 0 to 1, so its height is measured from 0.5 with a
			// half-height of 0.5.
			double dr = Math.hypot(p.x, p.y) - 1, dz = Math.abs(p.z - 0.5) - 0.5;
			d = Math.min(Math.max(dr, dz), 0) + Math.hypot(Math.max(dr, 0), Math.max(dz, 0));
		} else {
			double qx = Math.abs(p.x) - 1, qy = Math.abs(p.y) - 1, qz = Math.abs(p.z) - 1;
			// Outside the box, the distance to its nearest point; inside, minus the distance to
			// the nearest face. The point (2, 0, 0) gives 1.
			d = Math.sqrt(sq(Math.max(qx, 0)) + sq(Math.max(qy, 0)) + sq(Math.max(qz, 0)))
					+ Math.min(Math.max(qx, Math.max(qy, qz)), 0);
		}
		double sx = Math.sqrt(sq(transform.m00) + sq(transform.m10) + sq(transform.m20));
		double sy = Math.sqrt(sq(transform.m01) + sq(transform.m11) + sq(transform.m21));
		double sz = Math.sqrt(sq(transform.m02) + sq(transform.m12) + sq(transform.m22));
		// Each axis scale is the length of a matrix column; under a uniform scale of 2 the box
		// point at (4, 0, 0) gives 2.
		return d * Math.min(sx, Math.min(sy, sz));
	}

	private static double sq(double v) {
		return v * v;
	}

	public Bounds bounds() {
		Bounds b = new Bounds();
		for (Point3 p : triangles())
			b.add(p);
		return b;
	}

	/** Where the plane through the point with the normal cuts the body's triangles. */
	public PlaneSection section(Point3 point, Vector3d normal) {
		PlaneSection section = new PlaneSection();
		List<Point3> t = triangles();
		for (int i = 0; i < t.size(); i += 3) {
			List<Point3> cut = new ArrayList<>(2);
			for (int k = 0; k < 3; k++) {
				Point3 a = t.get(i + k), b = t.get(i + (k + 1) % 3);
				double da = side(a, point, normal), db = side(b, point, normal);
				// A point exactly on the plane counts with the positive side.
				if ((da < 0) != (db < 0)) {
					Point3 c = new Point3();
					// The crossing's fraction from a: da 1 and db -3 give 0.25.
					c.interpolate(a, b, da / (da - db));
					cut.add(c);
				}
			}
			// Only triangles the plane crosses at two edges give a segment.
			if (cut.size() == 2)
				section.addSegment(cut.get(0), cut.get(1));
		}
		return section;
	}

	private static double side(Point3 p, Point3 o, Vector3d n) {
		return (p.x - o.x) * n.x + (p.y - o.y) * n.y + (p.z - o.z) * n.z;
	}

	/** The body as a lit, coloured Java 3D shape; wireframe where style says "wire". */
	public Shape3D toShape(Color color, String style) {
		List<Point3> t = triangles();
		// TriangleArray needs at least three vertices.
		TriangleArray array = new TriangleArray(Math.max(3, t.size()), GeometryArray.COORDINATES | GeometryArray.NORMALS);
		Vector3d ab = new Vector3d(), ac = new Vector3d(), n = new Vector3d();
		for (int i = 0; i + 2 < t.size(); i += 3) {
			ab.sub(t.get(i + 1), t.get(i));
			ac.sub(t.get(i + 2), t.get(i));
			n.cross(ab, ac);
			// Triangles of no area, as at the sphere's poles, keep a zero normal instead of being
			// normalized.
			if (n.lengthSquared() > 0)
				n.normalize();
			for (int k = 0; k < 3; k++) {
				array.setCoordinate(i + k, t.get(i + k));
				array.setNormal(i + k, new Vector3f(n));
			}
		}
		Appearance appearance = new Appearance();
		Color3f c = new RgbColor(color != null ? color : Color.LIGHT_GRAY);
		appearance.setColoringAttributes(new ColoringAttributes(c, ColoringAttributes.SHADE_FLAT));
		Material material = new Material();
		material.setDiffuseColor(c);
		appearance.setMaterial(material);
		PolygonAttributes polygons = new PolygonAttributes();
		// No culling, so both sides of each face show.
		polygons.setCullFace(PolygonAttributes.CULL_NONE);
		if ("wire".equalsIgnoreCase(style))
			polygons.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		appearance.setPolygonAttributes(polygons);
		return new Shape3D(array, appearance);
	}

	/** The ray parameters where the line from the origin along the direction meets the triangles. */
	public List<Double> hits(Point3 origin, Vector3d direction) {
		List<Double> result = new ArrayList<>();
		List<Point3> t = triangles();
		Vector3d e1 = new Vector3d(), e2 = new Vector3d(), p = new Vector3d(), q = new Vector3d(), s = new Vector3d();
		for (int i = 0; i + 2 < t.size(); i += 3) {
			e1.sub(t.get(i + 1), t.get(i));
			e2.sub(t.get(i + 2), t.get(i));
			p.cross(direction, e2);
			double det = e1.dot(p);
			// A ray parallel to the triangle's plane does not meet it.
			if (Math.abs(det) < 1e-12)
				continue;
			s.sub(origin, t.get(i));
			double u = s.dot(p) / det;
			if (u < 0 || u > 1)
				continue;
			q.cross(s, e1);
			double v = direction.dot(q) / det;
			if (v < 0 || u + v > 1)
				continue;
			// Hits behind the origin and on either side of a face are all kept; the parameter is
			// in lengths of direction.
			result.add(e2.dot(q) / det);
		}
		return result;
	}

	/** The smallest ray parameter of zero or more where the ray meets the body; NaN where it misses. */
	public double nearestHit(Point3 origin, Vector3d direction) {
		double best = Double.NaN;
		for (double t : hits(origin, direction))
			if (t >= 0 && !(t >= best))
				best = t;
		return best;
	}
}
