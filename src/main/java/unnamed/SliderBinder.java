package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** Shows a slider's value as text: the same as {@link SliderFormatter#install}. */
public class SliderBinder {
	public static void bindValueLabel(JSlider slider, Function<Integer, String> format) {
		// Each call adds one more change listener to the slider, so bind a slider once.
		SliderFormatter.install(slider, format);
	}
}
