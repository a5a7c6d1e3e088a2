package app.align;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

/** A camera's matrix and lens distortion, which its pictures are straightened with. */
public class CameraIntrinsics {

	private final Mat cameraMatrix;
	private final MatOfFloat distortion;
	private final DistortionModel model;

	public CameraIntrinsics(Mat cameraMatrix, MatOfFloat distortion, DistortionModel model) {
		this.cameraMatrix = cameraMatrix;
		this.distortion = distortion;
		this.model = model;
	}

	/** The picture with the lens distortion taken out. */
	public Mat undistort(Mat image) {
		Mat result = new Mat();
		// The fisheye call passes the camera matrix as the new matrix, so both models keep the
		// picture's scale.
		if (model == DistortionModel.FISHEYE)
			Calib3d.fisheye_undistortImage(image, result, cameraMatrix, distortion, cameraMatrix);
		else
			Calib3d.undistort(image, result, cameraMatrix, distortion);
		return result;
	}
}
