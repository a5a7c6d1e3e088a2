package unnamed;

import java.util.Arrays;
import java.util.List;

/** A shape model fitted to sample points by least squares: its parameters and the error of the fit. */
public abstract class FitModel implements ErrorMetric {

	/**
	 * One entry shared by all models; guard hands out this same array, so writing its entry
	 * changes the settings everywhere.
	 */
	private static final FitSettings[] settings = { new FitSettings() };

	protected double[] params;
	/**
	 * NaN until a fit sets it, so no fit can be told from a perfect one.
	 */
	protected double error = Double.NaN;

	/** The fit settings in force. */
	public static FitSettings[] guard() {
		return settings;
	}

	public double[] getParams() {
		return params;
	}

	public void setParams(double[] params) {
		// Copied, so later changes to the caller's array don't reach the model; getParams, though,
		// returns the model's own array.
		this.params = params.clone();
	}

	/** The root mean square distance of the fitted points from the shape; NaN where no fit was made. */
	@Override
	public double getError() {
		return error;
	}

	/** Fits the model to the samples whose mask entry is not 0 (to all where there is no mask), from the parameters set. */
	public void fit(List<SamplePoint> samples, short[] mask) {
		fitWithResiduals(samples, mask, new double[samples.size()]);
	}

	/** Fits as fit does and puts each sample's signed distance from the fitted shape into residuals. */
	public abstract void fitWithResiduals(List<SamplePoint> samples, short[] mask, double[] residuals);

	@Override
	public String toString() {
		return getClass().getSimpleName() + Arrays.toString(params) + " error " + error;
	}
}
