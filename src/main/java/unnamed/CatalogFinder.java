package unnamed;

import c.ScanPoint;

/** Finds the catalog of a place. */
public class CatalogFinder {

	/** The catalog below the current root whose centre is nearest to the point; null where there is none. */
	public static Catalog find(ScanPoint point) {
		return nearest(AppContext4.current().getRoot(), point, null);
	}

	private static Catalog nearest(Catalog parent, ScanPoint point, Catalog best) {
		for (Catalog child : parent.getChildren()) {
			// Only a strictly nearer node replaces the best, so the first met, depth first, wins
			// ties. The root itself is never returned.
			if (best == null || distance(child, point) < distance(best, point))
				best = child;
			best = nearest(child, point, best);
		}
		return best;
	}

	private static double distance(Catalog catalog, ScanPoint point) {
		return Math.hypot(catalog.getCenterX() - point.x, catalog.getCenterY() - point.y);
	}
}
