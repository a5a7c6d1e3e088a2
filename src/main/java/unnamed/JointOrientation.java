/*
 * Works out the orientation frame of a joint on a shape. The constructor reads the host node's
 * owner; when it is an Owner, its key, flip flag and axis indices are used. compute passes the key
 * and flag to computeByName, which matches the key against the static keys table. Depending on the
 * key, it either adjusts a tracked frame stored on the shape or builds a frame from the shape's
 * own axes through computeFrameAlt or computeFrame. The static MODE, set to 0 during class
 * initialisation, picks through modeOffset which adjustment rules computeByName follows.
 */
package unnamed;

import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class JointOrientation {

	public Node2 host;

	public Owner data;

	/**
	 * Default axis indices; setup replaces all three only when the host's owner is an Owner.
	 */
	public int axisX = 1;
	public int axisY = 2;
	public int axisZ = -1;

	public JointOrientation(Node2 node) {
		host = node;
		// setup reads host, so host must be assigned before this call.
		setup();
	}

	private void setup() {
		if (host.getOwner() instanceof Owner) {
			data = (Owner)host.getOwner();
			axisX = data.getAxisX();
			axisY = data.getAxisY();
			axisZ = data.getAxisZ();
		}
	}

	public boolean hasData() {
		return (data != null) ? true : false;
	}

	/**
	 * Returns null when there is no Owner or its key is null; otherwise the result comes from
	 * computeByName.
	 */
	public AxisFrame compute(BaseShape geom) {
		String key = (data != null) ? data.getKey() : null;
		if (key == null) return null;

		boolean flipped = (data != null) ? data.isFlipped() : false;

		AxisFrame aJFrame = null;

		if (data != null) {
			aJFrame = computeByName(geom, key, flipped);
		} else {
			aJFrame = computeByName(geom, key, flipped);
		}

		return aJFrame;
	}

	// Builds a frame from the axes of the shape itself.
	private static AxisFrame computeFrame(BaseShape obj, int item) {
		if (obj == null) return null;

		Vector3f yAxisFlipped = Rounding.getDefault();

		Point3 origin = obj.getOrigin();
		Vector3d xVec = obj.getXAxis();
		Vector3d yVec = obj.getYAxis();
		Vector3d zVec = obj.getZAxis();
		// noTwist holds only when the z axis's y component is exactly 1 or -1, with no tolerance,
		// unlike computeFrameAlt.
		boolean noTwist = (Math.abs(zVec.y) == 1.0) ? true : false;

		AxisFrame frame = new AxisFrame();
		frame.setOrigin((Tuple3d) origin);

		Vector3f eX = null;
		Vector3f eY = null;

		// Item 1 passes the pair to setAxes with eY first. In the twisting branch, flipping the
		// first axis also flips the second: z=(1,0,0) gives eY=(-1,0,0), s=-1, and eX=+x instead
		// of -x.
		switch (item) {
			case 1:
				if (noTwist) {
					eY = new Vector3f(xVec);
					// Only an x component of exactly 1.0f passes this test.
					if (Math.abs(eY.x) == 1.0f && eY.x == 1.0f) {
						eY.set(-eY.x, -eY.y, -eY.z);
					}
					eX = yAxisFlipped;
				} else {
					int s = 1;
					eY = new Vector3f(zVec);
					if (Math.abs(eY.x) == 1.0f && eY.x == 1.0f) {
						eY.set(-eY.x, -eY.y, -eY.z);
						s = -1;
					}
					eX = new Vector3f((float)(-s * xVec.x), (float)(-s * xVec.y), (float)(-s * xVec.z));
				}
				frame.setAxes(eY, eX, false, false);
				break;

			default:
				if (noTwist) {
					eX = new Vector3f(yVec);
					if (Math.abs(eX.x) == 1.0f && eX.x == 1.0f) {
						eX.set(-eX.x, -eX.y, -eX.z);
					}
					eY = yAxisFlipped;
				} else {
					int s = 1;
					eX = new Vector3f(zVec);
					if (Math.abs(eX.x) == 1.0f && eX.x == 1.0f) {
						eX.set(-eX.x, -eX.y, -eX.z);
						s = -1;
					}
					eY = new Vector3f((float)(s * yVec.x), (float)(s * yVec.y), (float)(s * yVec.z));
				}
				frame.setAxes(eX, eY, false, false);
				break;
		}

		return frame;
	}

	// Builds a frame from the frame stored on the shape; null when the shape has none.
	private static AxisFrame computeFrameAlt(BaseShape obj, int item) {
		if (obj == null) return null;

		Vector3f yAxisFlipped = Rounding.getDefault();

		AxisFrame geomFrame = obj.getFrame();
		// A null here lets computeByName fall back to computeFrame.
		if (geomFrame == null) return null;

		Point3 origin = geomFrame.getOrigin();
		Vector3d xVec = geomFrame.getXAxis();
		Vector3d yVec = geomFrame.getYAxis();
		Vector3d zVec = geomFrame.getZAxis();
		// Tolerance for near-vertical axes: zVec.y=0.9995 counts as noTwist here but not in
		// computeFrame.
		double threshold = 0.999;
		boolean noTwist = (Math.abs(zVec.y) > threshold) ? true : false;

		AxisFrame frame = new AxisFrame();
		frame.setOrigin((Tuple3d) origin);

		Vector3f eX = null;
		Vector3f eY = null;

		switch (item) {
			case 1:
				if (noTwist) {
					eY = new Vector3f(xVec);
					if (Math.abs(eY.x) > threshold && eY.x > threshold) {
						eY.negate();
					}
					eX = yAxisFlipped;
				} else {
					int s = 1;
					eY = new Vector3f(zVec);
					if (Math.abs(eY.x) > threshold && eY.x > threshold) {
						eY.negate();
						s = -1;
					}
					eX = new Vector3f((float)(-s * xVec.x), (float)(-s * xVec.y), (float)(-s * xVec.z));
				}
				frame.setAxes(eY, eX, true, true);
				break;

			default:
				if (noTwist) {
					eX = new Vector3f(yVec);
					if (Math.abs(eX.x) > threshold && eX.x > threshold) {
						eX.negate();
					}
					eY = yAxisFlipped;
				} else {
					int s = 1;
					eX = new Vector3f(zVec);
					if (Math.abs(eX.x) > threshold && eX.x > threshold) {
						eX.negate();
						s = -1;
					}
					eY = new Vector3f((float)(s * yVec.x), (float)(s * yVec.y), (float)(s * yVec.z));
				}
				frame.setAxes(eX, eY, true, true);
				break;
		}

		return frame;
	}


	public static AxisFrame computeByName(BaseShape obj, String key, boolean flipped) {
		// Offset is 6 when MODE is 0 and 0 otherwise. The static initialiser sets MODE to 0, so it
		// is 6 until setMode is called.
		int offset = modeOffset();
		if (obj == null) return null;

		AxisFrame frame = null;

		int item = -1;
		if (key.equals(keys[5]) || key.equals(keys[1])) {
			// Selects which tracked frame obj.getFrame returns.
			item = (key.equals(keys[2])) ? 1 : 2;
			AxisFrame cFrame = obj.getFrame(item);
			if (cFrame == null) return null;

			frame = new AxisFrame();
			if (item == 1) {
				frame.copyFrom(cFrame);
				// With offset 0, item 1 takes the origin and the negated x axis; otherwise the
				// copied frame stays unchanged.
				if (offset == 0) {
					frame.setOrigin((Tuple3f) cFrame.getOriginVector());

					Vector3f cX = cFrame.getXAxisVector();
					Vector3f xA = new Vector3f(cX);
					xA.negate();

					frame.setAxes(xA, obj.getFrame(item).getYAxisVector(), false, false);
				}
			} else {
				frame.setOrigin((Tuple3f) cFrame.getOriginVector());

				Vector3f cX = cFrame.getXAxisVector();
				Vector3f xA = new Vector3f(cX);
				xA.negate();

				frame.setAxes(xA, obj.getFrame(item).getYAxisVector(), false, false);
			}
			double threshold = 0.99;
			// Adjusts a steep axis only when the z axis is not near vertical. For example,
			// x=(0,0.995,0.1) gives apply=1 and s=1.
			if (Math.abs(frame.getZAxisVector().y) < threshold) {
				Vector3d xA = new Vector3d(frame.getXAxisVector());
				Vector3d yA = new Vector3d(frame.getYAxisVector());

				int apply = 0;
				int s = 0;
				if (Math.abs(xA.y) > threshold) {
					apply = 1;
					s = (xA.y > 0.0) ? 1 : -1;
				}
				// With a non-zero offset a steep x axis takes precedence over the y axis.
				if ((apply == 0 || offset == 0) && Math.abs(yA.y) > threshold && yA.y < 0.0) {
					apply = 2;
				}
				switch (apply) {
					case 1:
						Vector3d eY = null;
						Vector3d eX = null;
						if (s == 1) {
							eY = new Vector3d(-yA.x, -yA.y, -yA.z);
							eX = new Vector3d(xA);
							if (offset == 0) {
								eY = new Vector3d(yA);
								eX = new Vector3d(-xA.x, -xA.y, -xA.z);
							}
						} else {
							eY = new Vector3d(yA);
							eX = new Vector3d(-xA.x, -xA.y, -xA.z);
						}
						frame.setAxes(eY, eX, false, false);
						if (offset == 0) {
							xA.negate();
							yA.negate();
							frame.setAxes(xA, yA, false, false);
						}
						break;

					case 2:
						xA.negate();
						yA.negate();
						frame.setAxes(xA, yA, false, false);
						break;
				}
				// A non-zero offset returns here and skips the sign normalisation below.
				if (offset != 0) return frame;
			}
			Vector3d xA = new Vector3d(frame.getXAxisVector());
			Vector3d yA = new Vector3d(frame.getYAxisVector());
			// Negates x and y together so that the y axis's z component is non-negative; the pair
			// flips as one.
			if (yA.z < 0.0) {
				xA.negate();
				yA.negate();
				frame.setAxes(xA, yA, false, false);
			}
		} else if (key.equals(keys[4]) || key.equals(keys[3])) {
			item = (key.equals(keys[0])) ? 1 : 2;
			// When flipped, tries the frame stored on the shape first and uses the shape's axes
			// only if that yields null.
			if (flipped) {
				frame = computeFrameAlt(obj, item);
			}
			if (frame == null) {
				frame = computeFrame(obj, item);
			}
		}

		return frame;
	}

	private static int MODE;

	public static void setMode(int mode) {
		MODE = mode;
	}

	public static int getMode() {
		return MODE;
	}

	/**
	 * Mode 0 maps to 6; every other mode maps to 0.
	 */
	public static int modeOffset() {
		return (getMode() == 0) ? 6 : 0;
	}

	private static final String[] keys;

	// Decodes the string table.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0011';
		// Runs during class loading, so MODE starts at 0 before any setMode call.
		setMode(0);
		int position = -1;
		int seed = 122;
		boolean secondPart = false;
		// Each chunk's length is the char just before it. Each char is XORed with the seed and a
		// mask that cycles over seven values, and each result is interned into decoded. The loop
		// makes two passes over different data with different seeds.
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 29;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = '\u0011';
			position = -1;
			seed = 40;
			secondPart = true;
		}
		keys = decoded;
	}

	/**
	 * Same as hasData: true exactly when an Owner was found in setup.
	 */
	public boolean isActive() {
		return hasData();
	}

	/** The frame of the joint on the shape: computed for placed shapes, else the shape's tracked frame. */
	public AxisFrame resolveFrame(Connection2 shape) {
		return shape instanceof BaseShape ? compute((BaseShape) shape) : shape.getFrame(1);
	}
}
