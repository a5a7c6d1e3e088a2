package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The result of splitting a shape: the cutters that hold the split's interior point and that no excluding filter
 * takes out.
 */
public class Settings3 {

	private double[] interiorPoint;
	private final List<SplitPart> parts = new ArrayList<>();

	public void setInteriorPoint(double[] interiorPoint) {
		this.interiorPoint = interiorPoint;
	}

	public double[] getInteriorPoint() {
		return interiorPoint;
	}

	public List<SplitPart> getParts() {
		return parts;
	}

	/** Adds to the shapes, and to this result's parts, each cutter that keeps the interior point. */
	public void compute(List<SplitPart> shapes, List<SplitPart> cutters, List<ElementFilter> filters, boolean asVector,
			int mode, ConnectOptions options, Map<ItemRef, ItemRef> parent, int units) {
		// The interior point must be set, with at least three values, before compute is called.
		double x = interiorPoint[0], y = interiorPoint[1], z = interiorPoint[2];
		// One enabled excluding filter that holds the point drops every cutter; disabled filters
		// are skipped.
		for (ElementFilter filter : filters)
			if (filter instanceof ShapeFilter && ((ShapeFilter) filter).getMode() == FilterMode.EXCLUDE
					&& filter.isEnabled() && ((ShapeFilter) filter).getShape().containsPoint(x, y, z))
				return;
		for (SplitPart cutter : cutters)
			if (cutter.getShape().containsPoint(x, y, z)) {
				parts.add(cutter);
				// A null shapes list is allowed; the parts are still collected. Each call adds
				// again, so calling twice gives duplicates.
				if (shapes != null)
					shapes.add(cutter);
			}
	}
}
