package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A grid index of components: each is filed under the cells that its box covers. */
public class IndexConfig2 {

	private final double cellSize;
	/**
	 * List.of keys compare by value, so the same cell numbers find the same list.
	 */
	private final Map<List<Long>, List<Component2>> cells = new HashMap<>();

	public IndexConfig2(double cellSize) {
		this.cellSize = cellSize;
	}

	public void add(Component2 component, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		// A box over several cells is filed in each, so a component can be in many lists; a box
		// within one cell goes in one.
		for (long i = cell(minX); i <= cell(maxX); i++)
			for (long j = cell(minY); j <= cell(maxY); j++)
				for (long k = cell(minZ); k <= cell(maxZ); k++)
					cells.computeIfAbsent(List.of(i, j, k), key -> new ArrayList<>()).add(component);
	}

	/** The components filed under the cell that holds the point. */
	public List<Component2> query(double x, double y, double z) {
		return cells.getOrDefault(List.of(cell(x), cell(y), cell(z)), Collections.emptyList());
	}

	private long cell(double v) {
		// Floor rather than a cast, so negatives go to the cell below: with size 10, -0.5 is cell
		// -1 and 9.9 is cell 0.
		return (long) Math.floor(v / cellSize);
	}
}
