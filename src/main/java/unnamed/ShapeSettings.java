package unnamed;

import app.batch.LabelMode;

/** The drawing settings of a shape: its range, offset, visibility, precision and labels. */
public class ShapeSettings {

	public double offset;
	public boolean visible;
	public boolean enabled;
	public int precision;
	public LabelMode mode;
	public boolean useHighlight;
	public double defaultLabelOffset;
	public double labelPadding;
	public double labelSpacing;

	private double minX, maxX, minY, maxY;

	public void setMinX(double minX) {
		this.minX = minX;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	public void setMinY(double minY) {
		this.minY = minY;
	}

	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}

	/** The range as (minX, maxX, minY, maxY). */
	public double[] getRange() {
		// A new array each call, so changing it leaves the settings as they are; the order is x
		// range then y range, and the setters never check that min is at most max.
		return new double[] { minX, maxX, minY, maxY };
	}
}
