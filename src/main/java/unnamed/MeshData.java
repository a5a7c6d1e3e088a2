package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform;
import geometry.Vector3d;
import geometry.Vector3f;
import org.jogamp.vecmath.TexCoord2f;

/** A mesh built for export: its points, texture coordinates and polygons, and the transform into the document. */
public class MeshData {

	public final String name;
	public Point3[] points;
	public TexCoord2f[] texCoords;
	public List<MeshPolygon> polygons;
	private Transform transform;

	public MeshData(String name) {
		this.name = name;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	/**
	 * Names the face and gives it its material and, with calcNormals, its normal (turned round where flip). Where the
	 * mesh has texture coordinates and a texture mode is set, the face's coordinates follow from texCoordIndex: its
	 * points along uAxis (its first side where null) and across it, in repeats of the resolution at the unit scale; the
	 * range is added to the paths. The index after the face's coordinates is returned.
	 */
	public int appendRing(MeshRing ring, GeometryFactory system, String material, String polygonName, int texCoordIndex,
			List<Path2i> paths, boolean calcNormals, double resolution, double unitScale, int textureMode, boolean flip,
			Vector3d uAxis) {
		ring.name = polygonName;
		ring.material = material;
		List<Point3f> corners = new ArrayList<>();
		for (int index : ring) {
			corners.add(new Point3f(points[index]));
		}
		Vector3d normal = Normals.of(corners);
		// Where no normal can be found, the face keeps its name and material but gets no normal or
		// coordinates, and the index does not move.
		if (normal == null) {
			return texCoordIndex;
		}
		if (flip) {
			normal.negate();
		}
		if (calcNormals) {
			ring.normal = new Vector3f(normal);
		}
		// Coordinates are written only where they fit; a face that would run past the array leaves
		// the index unchanged.
		if (texCoords == null || textureMode == 0 || texCoordIndex + ring.size() > texCoords.length) {
			return texCoordIndex;
		}
		Point3 first = points[ring.get(0)];
		// Without a given axis, u runs from the first point to the second.
		Vector3d u = uAxis != null ? new Vector3d(uAxis) : new Vector3d(points[ring.get(1)].x - first.x,
				points[ring.get(1)].y - first.y, points[ring.get(1)].z - first.z);
		u.normalize();
		Vector3d v = new Vector3d();
		// v stands at right angles to both the normal and u.
		v.cross(normal, u);
		// Unit scale 1 and resolution 0.5 give a scale of 2, so a point 0.25 along u gets u = 0.5;
		// a resolution of 0 or less counts as 1.
		double scale = unitScale / (resolution > 0 ? resolution : 1);
		for (int k = 0; k < ring.size(); k++) {
			Point3 p = points[ring.get(k)];
			Vector3d d = new Vector3d(p.x - first.x, p.y - first.y, p.z - first.z);
			// The first point always gets the coordinates (0, 0).
			texCoords[texCoordIndex + k] = new TexCoord2f((float) (d.dot(u) * scale), (float) (d.dot(v) * scale));
		}
		if (paths != null) {
			paths.add(new Path2i(polygonName, material, texCoordIndex, ring.size()));
		}
		// A face of four corners starting at index 8 fills 8 to 11, and 12 is returned.
		return texCoordIndex + ring.size();
	}

	/** Moves the points and normals into the document by the transform, once. */
	public void finish() {
		// With no transform, or after a first call, there is nothing to move.
		if (transform == null) {
			return;
		}
		for (Point3 p : points) {
			transform.transform(p);
		}
		if (polygons != null) {
			for (MeshPolygon polygon : polygons) {
				for (MeshRing ring : polygon.rings) {
					if (ring.normal != null) {
						transform.transform(ring.normal);
						// Normalized again because the transform may scale the normal.
						ring.normal.normalize();
					}
				}
			}
		}
		// Clearing the transform makes later calls do nothing, so points are never moved twice.
		transform = null;
	}
}
