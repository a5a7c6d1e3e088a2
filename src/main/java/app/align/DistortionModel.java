package app.align;

/** How a camera's lens bends the picture. */
public enum DistortionModel {
	/**
	 * PINHOLE uses Calib3d.undistort, FISHEYE uses the fisheye model.
	 */
	PINHOLE,
	FISHEYE
}
