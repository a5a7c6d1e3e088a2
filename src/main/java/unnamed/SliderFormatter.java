package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/** Shows slider values as text: as labels under the slider, or as the tool tip of the current value. */
public class SliderFormatter {

    /** Shows the slider's current value, formatted, as its tool tip. */
    public static void install(JSlider slider, Function<Integer, String> format) {
        // Set now as well, so the tool tip is right before the first change.
        slider.setToolTipText(format.apply(slider.getValue()));
        // Each call adds another listener, so repeated installs stack listeners on one slider.
        slider.addChangeListener(e -> slider.setToolTipText(format.apply(slider.getValue())));
    }

    /** Labels the slider's minimum, middle and maximum with the formatted values. */
    public static void installLabels(JSlider slider, Function<Integer, String> format) {
        Hashtable<Integer, JComponent> labels = new Hashtable<>();
        int min = slider.getMinimum();
        int max = slider.getMaximum();
        // The middle rounds toward zero: 0 to 99 labels 49. Where min equals max the keys coincide
        // and one label remains.
        for (int value : new int[] { min, (min + max) / 2, max }) {
            labels.put(value, new JLabel(format.apply(value)));
        }
        slider.setLabelTable(labels);
        slider.setPaintLabels(true);
        // Also shows the current value as the tool tip.
        install(slider, format);
    }

    /** Labels the slider with its plain values. */
    public static void installDefaultLabels(JSlider slider) {
        installLabels(slider, String::valueOf);
    }

    public static void bind(JSlider slider, Function<Integer, String> format) {
        install(slider, format);
    }
}
