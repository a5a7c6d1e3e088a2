/*
 * Keeps int arrays in static fields shared by the whole program. Each setter replaces a stored
 * reference, and each getter returns the stored array itself, so element changes a caller makes
 * are seen by every later reader. Each field starts as an empty array, so a getter gives null only
 * after null was set.
 */
package unnamed;

public class Settings2 {

	private static int[] flags = new int[0];
	private static int[] indices = new int[0];
	private static int[] override = new int[0];

	private static int[] state = new int[0];
	/**
	 * One array behind many names: setValues, update, check and consume all replace it, and every
	 * getter that returns values sees the newest array.
	 */
	private static int[] values = new int[0];
	private static int[] codes = new int[0];
	private static int[] active = new int[0];
	private static int[] cached = new int[0];
	private static int[] verified = new int[0];

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] newFlags) {
		flags = newFlags;
	}

	public static void setIndices(int[] newIndices) {
		indices = newIndices;
	}

	public static int[] getOverride() {
		return override;
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] newState) {
		state = newState;
	}

	public static void setValues(int[] newValues) {
		values = newValues;
	}

	public static void update(int[] newValues) {
		values = newValues;
	}

	public static int[] getSettings() {
		return values;
	}

	/**
	 * Not a separate default: it returns the same current values as getSettings.
	 */
	public static int[] getDefault() {
		return values;
	}

	public static int[] getDefaults() {
		return values;
	}

	public static void check(int[] newValues) {
		values = newValues;
	}

	public static void prepare(int[] newCodes) {
		codes = newCodes;
	}

	public static void setCodes(int[] newCodes) {
		codes = newCodes;
	}

	public static int[] getCurrent() {
		return values;
	}

	public static int[] getSetting() {
		return values;
	}

	public static int[] getActive() {
		return active;
	}

	public static int[] getCached() {
		return cached;
	}

	/** Stores the values that a panel checked. */
	public static void verify(int[] values) {
		verified = values;
	}

	public static int[] getInstance() {
		return values;
	}

	public static int[] get() {
		return values;
	}

	public static int[] current() {
		return values;
	}

	public static void consume(int[] newValues) {
		values = newValues;
	}
}
