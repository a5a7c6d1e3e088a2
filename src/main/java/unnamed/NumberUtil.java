package unnamed;

import java.awt.Color;
import java.math.BigInteger;

public class NumberUtil {

	/** The colour as #rrggbb. */
	public static String formatColor(Color color) {
		// Alpha is dropped, and each channel is two lower-case hex digits, so red is #ff0000.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/** Whether the number is whole by its type, so that it is written as it is. */
	public static boolean isPlain(Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte
				|| number instanceof BigInteger;
	}
}
