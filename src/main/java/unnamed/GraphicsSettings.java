package unnamed;

/** How an element is drawn when it is opened. */
public class GraphicsSettings {

	public static final GraphicsSettings DEFAULT = new GraphicsSettings();

	private static final int MIN_ZOOM = 100;
	private static final int MAX_ZOOM = 1000;

	/** Brightness and contrast limits of the overlay, 0 to 255. */
	public static int minBrightness = 0;
	public static int maxBrightness = 255;
	public static int minContrast = 0;
	public static int maxContrast = 255;
	/** Saturation and tint of the overlay: a range shift (-1 to 1) and a factor (1/2 to 2). */
	public static float minSaturation = 0.0F;
	public static float maxSaturation = 1.0F;
	public static float minTint = 0.0F;
	public static float maxTint = 1.0F;
	/** Whether the views snap to their grid; the touch mode button is offered with it. */
	public static boolean snapToGrid = false;
	/** Whether the views show their compass, and the toolbar its mode toggle. */
	public static boolean showCompass = true;
	/** Scale of the camera zoom, 1/4 to 4. */
	public static float cameraZoomScale = 1.0F;

	/** The largest value of the lower zoom range slider, in metres. */
	public static int getMinZoom() {
		return MIN_ZOOM;
	}

	/** The largest value of the upper zoom range slider, in metres. */
	public static int getMaxZoom() {
		return MAX_ZOOM;
	}

	/** A range shift of -1..1 as -100..100 percent. */
	public static int rangeToPercent(float range) {
		// For example, 0.5 gives 50 and -1 gives -100.
		return Math.round(range * 100.0F);
	}

	public static float percentToRange(int percent) {
		return percent / 100.0F;
	}

	/** A factor of 1/2..2 as -100..100 percent, 0 percent being the factor 1. */
	public static int factorToPercent(float factor) {
		// This is the base-2 logarithm times 100: factor 2 gives 100, 1/2 gives -100, 1.5 gives
		// 58. A factor of 0 rounds to Integer.MIN_VALUE, and a negative one to 0.
		return Math.round((float) (Math.log(factor) / Math.log(2.0) * 100.0));
	}

	public static float percentToFactor(int percent) {
		// This is the inverse of factorToPercent: 100 gives 2, and 50 gives about 1.41.
		return (float) Math.pow(2.0, percent / 100.0);
	}

	/** A scale of 1/4..4 as -100..100 percent, 0 percent being the scale 1. */
	public static int scaleToPercent(float scale) {
		// This works as factorToPercent does, with base 4: scale 4 gives 100, and 2 gives 50.
		return Math.round((float) (Math.log(scale) / Math.log(4.0) * 100.0));
	}

	public static float percentToScale(int percent) {
		return (float) Math.pow(4.0, percent / 100.0);
	}

	/** Puts the overlay values back to the ones the program starts with. */
	public static void restoreCachedDefaults() {
		minBrightness = 0;
		maxBrightness = 255;
		minContrast = 0;
		maxContrast = 255;
		minSaturation = 0.0F;
		maxSaturation = 1.0F;
		minTint = 0.0F;
		maxTint = 1.0F;
		cameraZoomScale = 1.0F;
	}
}
