/*
 * Builds the geometry of one edge from a start frame and an optional end frame, after converting
 * each through ConnectOptions. For each end present, it builds an AxisFrame, derives upper and
 * lower points at half the width on either side of the origin along the axis, and makes direction
 * labels with formatCoordinate. When the end frame is present, it also takes cross products of
 * each start/end point pair and projects them onto the start frame's axis, normal and plane
 * normal. The valid and otherValid flags record which halves were filled; ArcMetrics reads fields
 * only when both are set.
 */
package unnamed;

import geometry.Point2;
import geometry.Point3;
import geometry.Vector3d;

import org.jogamp.vecmath.Tuple3d;

public class Edge {
	private static final int decimals = 3;
	public Point3 origin = null;
	public Vector3d axis = null;
	public Vector3d normal = null;
	public Vector3d planeNormal = null;
	public Point3 upper = null;
	public Point3 lower = null;
	public String axisLabel;
	public String planeLabel;
	public AxisFrame frame;
	public Point3 otherOrigin = null;
	public Vector3d otherAxis = null;
	public Vector3d otherNormal = null;
	public Vector3d otherPlaneNormal = null;
	public Point3 otherUpper = null;
	public Point3 otherLower = null;
	public String otherAxisLabel;
	public String otherPlaneLabel;
	public AxisFrame otherFrame;
	/**
	 * Set only when frameSource and options are both non-null; the start-side fields stay null
	 * otherwise.
	 */
	public boolean valid;
	/**
	 * Cross products of start and end points; set only together with otherValid, otherwise null.
	 */
	public Vector3d crossOrigin;
	public Vector3d crossUpper;
	public Vector3d crossLower;
	public double dotAxis;
	public double dotNormal;
	public double dotPlaneNormal;
	/**
	 * Length of the origin cross product's axis and normal components, e.g. 3 and 4 give 5.
	 */
	public double projLength;
	public double upperAxis;
	public double upperNormal;
	public double upperLength;
	public double upperPlane;
	public double lowerAxis;
	public double lowerNormal;
	public double lowerLength;
	public double lowerPlane;
	/**
	 * Set only when the start side was built and otherFrameSource is non-null; all other-prefixed
	 * fields depend on it.
	 */
	public boolean otherValid;
	/**
	 * formatCoordinate stops after its first matching branch only while this array is non-null.
	 * With null, the later azimuth branches also append their text.
	 */
	private static String[] labelCache;
	private static final String[] labels;

	static {
		// Decodes the label table in two blocks; each following part is prefixed by its length.
		String[] decoded = new String[24];
		String[] cacheMarker = new String[4];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		int partLength = 2;
		// Installs a fresh four-element array before decoding, so labelCache is non-null for every
		// later formatCoordinate call unless setLabelCache replaces it.
		setLabelCache(cacheMarker);
		int position = -1;
		int key = 12;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 107;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = 2;
			position = -1;
			key = 48;
			secondBlock = true;
		}
		labels = decoded;
	}

	public Edge(AxisFrame frameSource, AxisFrame otherFrameSource, double width, ConnectOptions options) {
		// All flags and derived fields start cleared, so a null frameSource or null options leaves
		// an Edge that has valid and otherValid both false.
		this.crossOrigin = null;
		this.crossUpper = null;
		this.crossLower = null;
		this.frame = null;
		this.otherFrame = null;
		this.valid = false;
		this.otherValid = false;
		if (frameSource != null && options != null) {
			this.origin = options.convertPoint(frameSource.getOrigin(), true);
			this.axis = options.convertVector(frameSource.getAxis(), true);
			this.normal = options.convertVector(frameSource.getNormal(), true);
			this.frame = new AxisFrame();
			this.frame.setOrigin((Tuple3d) this.origin);
			this.frame.setAxes(this.axis, this.normal, false, false);
			this.planeNormal = this.frame.getPlaneNormal();
			// Upper and lower lie at +0.5 and -0.5 times width along the axis; width 4 passes 2
			// and -2. The end points below use the same width.
			this.upper = Rounding.offset(this.origin, this.axis, 0.5D * width);
			this.lower = Rounding.offset(this.origin, this.axis, -0.5D * width);
			this.axisLabel = labels[6] + formatCoordinate(this.axis, 3);
			this.planeLabel = labels[19] + formatCoordinate(this.planeNormal, 3);
			this.valid = true;
			if (otherFrameSource != null) {
				this.otherOrigin = options.convertPoint(otherFrameSource.getOrigin(), true);
				this.otherAxis = options.convertVector(otherFrameSource.getAxis(), true);
				this.otherNormal = options.convertVector(otherFrameSource.getNormal(), true);
				this.otherFrame = new AxisFrame();
				this.otherFrame.setOrigin((Tuple3d) this.otherOrigin);
				this.otherFrame.setAxes(this.otherAxis, this.otherNormal, false, false);
				this.otherPlaneNormal = this.otherFrame.getPlaneNormal();
				this.otherUpper = Rounding.offset(this.otherOrigin, this.otherAxis, 0.5D * width);
				this.otherLower = Rounding.offset(this.otherOrigin, this.otherAxis, -0.5D * width);
				this.crossOrigin = Rounding.cross(this.origin, this.otherOrigin);
				this.crossUpper = Rounding.cross(this.upper, this.otherUpper);
				this.crossLower = Rounding.cross(this.lower, this.otherLower);
				this.dotAxis = Rounding.dot(this.crossOrigin, this.axis);
				this.dotNormal = Rounding.dot(this.crossOrigin, this.normal);
				this.dotPlaneNormal = Rounding.dot(this.crossOrigin, this.planeNormal);
				this.upperAxis = Rounding.dot(this.crossUpper, this.axis);
				this.upperNormal = Rounding.dot(this.crossUpper, this.normal);
				// Length of the upper cross product's axis and normal parts, leaving out its
				// plane-normal part, which is kept separately as upperPlane.
				this.upperLength = Math.sqrt(this.upperAxis * this.upperAxis + this.upperNormal * this.upperNormal);
				this.upperPlane = Rounding.dot(this.crossUpper, this.planeNormal);
				this.lowerAxis = Rounding.dot(this.crossLower, this.axis);
				this.lowerNormal = Rounding.dot(this.crossLower, this.normal);
				this.lowerLength = Math.sqrt(this.lowerAxis * this.lowerAxis + this.lowerNormal * this.lowerNormal);
				this.lowerPlane = Rounding.dot(this.crossLower, this.planeNormal);
				this.projLength = Math.sqrt(this.dotAxis * this.dotAxis + this.dotNormal * this.dotNormal);
				this.otherAxisLabel = labels[21] + formatCoordinate(this.otherAxis, 3);
				this.otherPlaneLabel = labels[2] + formatCoordinate(this.otherPlaneNormal, 3);
				this.otherValid = true;
			}

		}
	}

	/**
	 * Converts a vector to azimuth and elevation in degrees, then builds text from label pieces.
	 * The azimuth picks a 90-degree quadrant; within it, the angle from the quadrant's start is
	 * written if it is at most 45, otherwise its complement to 90. A signed elevation suffix
	 * follows when the elevation is nonzero. Returns null for a null vector.
	 */
	private static String formatCoordinate(Vector3d vector, int precision) {
		String[] cache = getLabelCache();
		if (vector == null) {
			return null;
		} else {
			Point2 angles = new Point2();
			ActiveSelection.toSpherical(vector.x, vector.y, vector.z, angles);
			double azimuthRadians = angles.x;
			double elevationRadians = angles.y;
			// 180 divided by pi, which converts radians to degrees.
			double degreesPerRadian = 57.29577951308232D;
			double azimuth = degreesPerRadian * angles.x;
			double elevation = degreesPerRadian * angles.y;
			double azimuthOffset = Double.NEGATIVE_INFINITY;
			double azimuthComplement = Double.NEGATIVE_INFINITY;
			// Only exactly straight up or straight down returns the empty text, before any azimuth
			// handling.
			if (elevation == 90.0D) {
				return "";
			} else if (elevation == -90.0D) {
				return "";
			} else {
				String text = "";
				format: {
					// Exact multiples of 90 degrees append nothing and end the azimuth part when
					// the cache is set.
					if (azimuth == 0.0D) {
						text = text + "";
						if (cache != null) {
							break format;
						}
					}

					// Example: azimuth 30 gives offset 30, at most 45, so labels[13] is written
					// with 30. Azimuth 60 instead uses labels[12] with 90 - 60 = 30.
					if (azimuth < 90.0D) {
						double offset = azimuth;
						if (offset <= 45.0D) {
							// The precision is placed inside the format pattern, so precision 3
							// formats the number with that setting.
							text = text + labels[13] + String.format(labels[1] + precision + "", offset) + labels[16];
							if (cache != null) {
								break format;
							}
						}

						text = text + labels[12] + String.format(labels[14] + precision + "", 90.0D - offset) + labels[8];
						if (cache != null) {
							break format;
						}
					}

					if (azimuth == 90.0D) {
						text = text + "";
						if (cache != null) {
							break format;
						}
					}

					// Example: azimuth 100 gives offset 10, so labels[3] is written with 10;
					// azimuth 170 gives offset 80, so labels[22] is written with 10.
					if (azimuth < 180.0D) {
						double offset = azimuth - 90.0D;
						if (offset <= 45.0D) {
							text = text + labels[3] + String.format(labels[14] + precision + "", offset) + labels[20];
							if (cache != null) {
								break format;
							}
						}

						text = text + labels[22] + String.format(labels[14] + precision + "", 90.0D - offset) + labels[4];
						if (cache != null) {
							break format;
						}
					}

					if (azimuth == 180.0D) {
						text = text + "";
						if (cache != null) {
							break format;
						}
					}

					if (azimuth < 270.0D) {
						double offset = azimuth - 180.0D;
						if (offset <= 45.0D) {
							text = text + labels[18] + String.format(labels[14] + precision + "", offset) + labels[15];
							if (cache != null) {
								break format;
							}
						}

						text = text + labels[23] + String.format(labels[14] + precision + "", 90.0D - offset) + labels[10];
						if (cache != null) {
							break format;
						}
					}

					if (azimuth == 270.0D) {
						text = text + "";
						if (cache != null) {
							break format;
						}
					}

					// With the cache set, only azimuths of 270 and above reach here; 300 gives
					// offset 30 and labels[11].
					double offset = azimuth - 270.0D;
					if (offset <= 45.0D) {
						text = text + labels[11] + String.format(labels[14] + precision + "", offset) + labels[7];
						if (cache != null) {
							break format;
						}
					}

					text = text + labels[5] + String.format(labels[14] + precision + "", 90.0D - offset) + labels[0];
				}

				// A zero elevation adds no suffix.
				if (elevation == 0.0D) {
					return text;
				} else {
					// Positive elevations get labels[17] and negative ones labels[9], each written
					// as a positive magnitude after a space.
					if (elevation > 0.0D) {
						text = text + " " + String.format(labels[14] + precision + "", elevation) + labels[17];
						if (cache != null) {
							return text;
						}
					}

					if (elevation < 0.0D) {
						text = text + " " + String.format(labels[14] + precision + "", -elevation) + labels[9];
					}

					return text;
				}
			}
		}
	}

	public static void setLabelCache(String[] cache) {
		labelCache = cache;
	}

	public static String[] getLabelCache() {
		return labelCache;
	}
}
