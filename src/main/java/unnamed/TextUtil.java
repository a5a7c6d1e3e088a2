package unnamed;

/** Helpers for texts. */
public class TextUtil {

	public static boolean isEmpty(String text) {
		// True for null and "", but false for blank text such as " ".
		return text == null || text.isEmpty();
	}
}
