package unnamed;

import java.awt.Color;

import geometry.Point3;
import geometry.Transform2;
import geometry.Vector3f;

/** A picking ray's hit on a face of a solid: the point, the face's normal and the transform into the document. */
public class HitRecord extends RayHit {

	private Point3 position;
	private final Vector3f normal;
	private Transform2 transform;

	public HitRecord(Point3 point, double distance, Vector3f normal) {
		super(point, distance);
		// getPoint reports this position, so setPosition moves what the hit reports.
		this.position = new Point3(point);
		this.normal = normal;
	}

	@Override
	public Point3 getPoint() {
		return position;
	}

	public Point3 getPosition() {
		return position;
	}

	public void setPosition(Point3 position) {
		this.position = position;
	}

	/** The normal of the face that was hit; changes to it stay with the hit. */
	public Vector3f getNormal() {
		return normal;
	}

	public void setColor(Color color) {
		// A null colour is stored as 0.
		setColor(color != null ? color.getRGB() : 0);
	}

	public void setRgb(int rgb) {
		// The same as setColor with the packed value.
		setColor(rgb);
	}

	public Transform2 getTransform() {
		return transform;
	}

	public void setTransform(Transform2 transform) {
		// Null until set.
		this.transform = transform;
	}
}
