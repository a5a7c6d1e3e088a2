/*
 * Accepts a status whose point lies inside a Column near it: the spatial index is queried at x, y,
 * z, each returned component's visit callback collects the Columns into a set, which drops
 * repeats, and containment is checked for each of them.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

class NearbyShapeFilter implements Predicate<Status> {

	private final IndexConfig2 spatialIndex;

	NearbyShapeFilter(IndexConfig2 spatialIndex) {
		this.spatialIndex = spatialIndex;
	}

	@Override
	public boolean test(Status status) {
		double 
		x = status.getX()
		;
		double y = status.getY();
		double 
		z = status.getZ();
		List<Component2> filter = spatialIndex
				.query(x, y, z);
		Set<Column> columns = new HashSet<>();
		for (Component2 f : filter) {
			f.visit(k -> {
				if (k instanceof Column) {
					columns.add((Column) k);
				}
			});
		}
		for (Column column : columns) {
			if (column.contains(x, y, z))
				return true;
		}
		return false;
	}
}
