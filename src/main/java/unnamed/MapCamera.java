package unnamed;

import geometry.Point3;

/** Where a {@link MapView} looks: the centre of the view in map coordinates and the zoom. */
public class MapCamera {

    private Point3 center = new Point3(0, 0, 0);
    private float zoom = 1.0F;

    /** Looks at the origin at zoom 1. */
    public void reset() {
        center = new Point3(0, 0, 0);
        zoom = 1.0F;
    }

    /** The centre, copied into the given point, or into a new one when it is null. */
    public Point3 getCenter(Point3 into) {
        // Filling a given point spares a new object per call; the camera's own point is never
        // handed out.
        Point3 result = into != null ? into : new Point3(0, 0, 0);
        result.x = center.x;
        result.y = center.y;
        result.z = center.z;
        return result;
    }

    public void setCenter(Point3 center) {
        // Copied, so later changes to the caller's point do not move the camera.
        this.center = new Point3(center.x, center.y, center.z);
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
