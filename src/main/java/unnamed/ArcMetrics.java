/*
 * Compares two edges, each described by a start frame and an end frame, and returns six
 * measurements in a PropertyMap, or null when any input is null or either edge lacks its start or
 * end geometry. Each Edge converts its frames through the shared ConnectOptions and precomputes
 * the points that compute reads. The measurements are: an angle between the end axes; the larger
 * offset of the second edge's lower and upper points from the first edge's end frame; three
 * changes in start-to-end gap measured in the first edge's start frame; and a cross-product figure
 * along a mean end-plane normal.
 */
package unnamed;

import geometry.Point3;
import geometry.Vector3d;

public class ArcMetrics {
	/**
	 * Property names for the six measurements, filled once by the static block; compute uses all
	 * six indices, 0 to 5.
	 */
	private static final String[] keys;

	static {
		// Decodes the key table in two blocks; each following part is prefixed by its length.
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		// The first part is 12 characters long, and each later part takes its length from the
		// character just before it.
		int partLength = 12;
		int position = -1;
		int key = 13;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 89;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 73;
					break;
				}
				// Each character is XORed with the block key combined with one of seven masks,
				// chosen by the character's index modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			// When characters remain, the one at position holds the next part's length. The
			// position++ at the top of the loop skips it: for example, position 12 gives a length
			// read at 12 and a part starting at 13.
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			// The loop stops only after the second block is done; the first time through it
			// switches to the second block's data, part length and key.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			partLength = 14;
			position = -1;
			key = 102;
			secondBlock = true;
		}
		keys = decoded;
	}

	public ArcMetrics() {
	}

	public static PropertyMap compute(AxisFrame firstStart, AxisFrame secondStart, AxisFrame firstEnd, AxisFrame secondEnd, double firstWidth, double firstDepth, double secondWidth, double secondDepth, ConnectOptions options) {
		if (firstStart == null) {
			return null;
		} else if (secondStart == null) {
			return null;
		} else if (firstEnd == null) {
			return null;
		} else if (secondEnd == null) {
			return null;
		} else if (options == null) {
			return null;
		} else {
			// Each edge uses its own width; the second edge is built only after the first has
			// proved complete.
			Edge first = new Edge(firstStart, firstEnd, firstWidth, options);
			if (first.valid && first.otherValid) {
				Edge second = new Edge(secondStart, secondEnd, secondWidth, options);
				if (second.valid && second.otherValid) {
					PropertyMap result = new PropertyMap();
					Vector3d firstNormal = first.normal;
					Vector3d firstAxis = first.otherAxis;
					Vector3d secondAxis = second.otherAxis;
					Vector3d alignedAxis = second.otherAxis;
					Point3 secondEndOrigin = second.otherOrigin;
					// When Rounding.dot returns a negative value, a negated copy of the second end
					// axis is compared instead, leaving second.otherAxis unchanged. Math.acos
					// returns NaN for arguments outside -1..1.
					if (Rounding.dot(secondAxis, firstAxis) < 0.0D) {
						alignedAxis = new Vector3d(secondAxis);
						alignedAxis.negate();
					}

					double value = Math.acos(Rounding.dot(firstAxis, alignedAxis));
					result.put(LabelParser.buildFullKey(keys[5], -1, -1, false, false, false, false, false), value);
					// Each offset is shifted by half the first width before taking its magnitude:
					// distances -0.3 and 0.8 with width 1.0 give 0.2 and 1.3, so 1.3 is stored.
					value = Math.max(Math.abs(first.otherFrame.distanceTo(second.lower) + 0.5D * firstWidth), Math.abs(first.otherFrame.distanceTo(second.upper) + 0.5D * firstWidth));
					result.put(LabelParser.buildFullKey(keys[0], -1, -1, false, false, false, false, false), value);
					Point3 firstOrigin = first.origin;
					Point3 firstUpper = first.upper;
					Point3 firstLower = first.lower;
					Point3 secondOrigin = second.origin;
					Point3 secondUpper = second.upper;
					Point3 secondLower = second.lower;
					Point3 firstOtherOrigin = first.otherOrigin;
					Point3 firstOtherUpper = first.otherUpper;
					Point3 firstOtherLower = first.otherLower;
					Point3 secondOtherOrigin = second.otherOrigin;
					Point3 secondOtherUpper = second.otherUpper;
					Point3 secondOtherLower = second.otherLower;
					AxisFrame frame = first.frame;
					// All three gap changes use coordinates from the first edge's start frame.
					// Example: origins at 2.0 and 3.5 give a start gap of 1.5; end origins at 1.0
					// and 4.0 give 3.0; the stored value is 3.0 - 1.5 = 1.5.
					double startGap = Math.abs(frame.coordinateOf(firstOrigin) - frame.coordinateOf(secondOrigin));
					double endGap = Math.abs(frame.coordinateOf(firstOtherOrigin) - frame.coordinateOf(secondOtherOrigin));
					result.put(LabelParser.buildFullKey(keys[4], -1, -1, false, false, false, false, false), endGap - startGap);
					startGap = Math.abs(frame.coordinateOf(firstUpper) - frame.coordinateOf(secondUpper));
					endGap = Math.abs(frame.coordinateOf(firstOtherUpper) - frame.coordinateOf(secondOtherUpper));
					result.put(LabelParser.buildFullKey(keys[3], -1, -1, false, false, false, false, false), endGap - startGap);
					startGap = Math.abs(frame.coordinateOf(firstLower) - frame.coordinateOf(secondLower));
					endGap = Math.abs(frame.coordinateOf(firstOtherLower) - frame.coordinateOf(secondOtherLower));
					result.put(LabelParser.buildFullKey(keys[1], -1, -1, false, false, false, false, false), endGap - startGap);
					Vector3d firstPlaneNormal = first.otherPlaneNormal;
					Vector3d secondPlaneNormal = second.otherPlaneNormal;
					// Sums the two end plane normals and normalizes the sum, giving one direction
					// shared by both edges' cross products below.
					Vector3d meanNormal = new Vector3d(firstPlaneNormal.x + secondPlaneNormal.x, firstPlaneNormal.y + secondPlaneNormal.y, firstPlaneNormal.z + secondPlaneNormal.z);
					meanNormal.normalize();
					firstOtherOrigin = first.otherOrigin;
					firstOtherUpper = first.otherUpper;
					firstOtherLower = first.otherLower;
					// endGap and startGap are reused here to hold the lower and upper
					// cross-product projections; the one with the larger magnitude is stored.
					endGap = Rounding.dot(Rounding.cross(first.otherLower, second.otherLower), meanNormal);
					startGap = Rounding.dot(Rounding.cross(first.otherUpper, second.otherUpper), meanNormal);
					value = Math.max(Math.abs(endGap), Math.abs(startGap));
					result.put(LabelParser.buildFullKey(keys[2], -1, -1, false, false, false, false, false), value);
					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}
}
