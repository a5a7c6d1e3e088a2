package unnamed;

import java.nio.file.Path;

/** The settings of meshing a scanned volume: folders, mode, frame, resolution and the steps to run. */
public class MeshConfig {

	public boolean enabled;
	public Path inputDir;
	public Path outputDir;
	public String mode;
	public boolean meshing, smoothing, filtering, decimation, closing;
	public int subdivisions;

	private AxisFrame frame;
	private AxisFrame exportFrame;
	private double resolutionX, resolutionY, resolutionZ, resolutionT;

	public AxisFrame getFrame() {
		return frame;
	}

	public void setFrame(AxisFrame frame) {
		this.frame = frame;
	}

	/** Sets the frame as the context exports it: its origin and axes in the user's coordinates. */
	public void setFrameIn(AxisFrame frame, CoordinateContext context) {
		// A new export frame is built on each call; the frame given is not stored, so getFrame
		// stays as it was.
		exportFrame = new AxisFrame();
		exportFrame.setOrigin(context.toExportPoint(frame.getOrigin(), true));
		exportFrame.setAxes(context.toExportVector(frame.getXAxisVector(), true),
				context.toExportVector(frame.getYAxisVector(), true), true, true);
	}

	public void setResolutionX(double resolutionX) {
		this.resolutionX = resolutionX;
	}

	public void setResolutionY(double resolutionY) {
		this.resolutionY = resolutionY;
	}

	public void setResolutionZ(double resolutionZ) {
		this.resolutionZ = resolutionZ;
	}

	public void setResolutionT(double resolutionT) {
		this.resolutionT = resolutionT;
	}

	public double[] getResolution() {
		// A new array on each call, in the order x, y, z, t; a value never set is 0.
		return new double[] { resolutionX, resolutionY, resolutionZ, resolutionT };
	}
}
