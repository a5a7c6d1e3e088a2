package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from min to max in steps of step; its integer positions count the steps. */
public class RangeSlider extends JSlider {
	private static final long serialVersionUID = 1L;
	private final double min;
	private final double step;

	public RangeSlider(double min, double max, double step) {
		// The slider counts steps: min 0, max 1 and step 0.1 give positions 0 to 10.
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** Turns a position of the slider into its value. */
	public Function<Integer, Double> valueMapper() {
		// Position 3 of the slider above gives 0 + 3 * 0.1, about 0.3.
		return position -> min + position * step;
	}

	public double getDoubleValue() {
		return valueMapper().apply(getValue());
	}

	/** Moves the slider to the position nearest to the value. */
	public void setDoubleValue(double value) {
		// JSlider clamps the position, so values outside the range land on an end.
		setValue((int) Math.round((value - min) / step));
	}
}
