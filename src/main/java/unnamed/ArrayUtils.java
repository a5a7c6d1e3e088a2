/*
 * Array helpers; reset zeroes every element of an int array in place.
 */
package unnamed;

import java.util.Arrays;

public class ArrayUtils {

	public static void reset(int[] values) {
		Arrays.fill(values, 0);
	}
}
