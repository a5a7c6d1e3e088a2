package geometry;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/** A colour as three floats from 0 to 1, as Java 3D materials take it. */
public class RgbColor extends Color3f {

	public RgbColor() {
	}

	public RgbColor(float r, float g, float b) {
		super(r, g, b);
	}

	public RgbColor(Color color) {
		// Alpha is dropped. 255 maps to 1.0 and 128 to about 0.502.
		super(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
	}
}
