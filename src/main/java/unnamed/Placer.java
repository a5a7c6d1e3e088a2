package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Vector3d;

/** Lays faces onto scanned points. */
public class Placer {

	/**
	 * Lays the face onto the items' points that the filters hold (with split, those of the groups' items too, down
	 * to the span depth): its points are those within its offset of a side of its outline, between the side's ends.
	 * With fitAxis the outline moves across its sides to the middle of its points; with fitStart and fitEnd the first
	 * and last point of an open outline move along their side to where the points begin and end, points beyond them
	 * counting too. Where an output path is given, the outline laid is written there. Returns the count of the
	 * face's points, or -1 where none lies there, where their width (twice their mean distance from the outline laid)
	 * is out of the range, or where the job was cancelled.
	 */
	public static int place(Face face, List<ElementFilter> filters, List<Item> items, boolean splitEnabled, int spanDepth,
			Path outputPath, LengthRange range, Map<CachedItem, CachedItem> cache, int maxItems, boolean fitStart,
			boolean fitEnd, boolean fitAxis, ProgressMonitor progress) {
		if (ProgressMonitor.isCancelled(progress)) {
			return -1;
		}
		List<SamplePoint> points = ItemIntersector.points(items, filters, splitEnabled, spanDepth, cache, maxItems);
		List<Tuple3f> outline = face.getOutline(true);
		// One fewer side than outline points. With fewer than two points there is no side, so no
		// point fits and -1 is returned.
		int sides = outline.size() - 1;
		boolean fitsStart = fitStart && !face.isClosed(), fitsEnd = fitEnd && !face.isClosed();
		double offset = face.getOffset(false);
		double start = Double.POSITIVE_INFINITY, end = Double.NEGATIVE_INFINITY;
		List<Vector3d> across = new ArrayList<>();
		Vector3d shift = new Vector3d();
		for (SamplePoint point : points) {
			if (ProgressMonitor.isCancelled(progress)) {
				return -1;
			}
			// Each point counts only for the first side it lies near, in outline order; the break
			// keeps it from counting twice.
			for (int i = 0; i < sides; i++) {
				Point3 a = new Point3(outline.get(i)), b = new Point3(outline.get(i + 1));
				Vector3d direction = Geometry.direction(a, b);
				// A side of zero length has no direction and takes no points.
				if (direction == null) {
					continue;
				}
				Vector3d v = Geometry.difference(a, point.getPoint());
				double along = Geometry.dot(v, direction), length = a.distance(b);
				// off is the part of v at right angles to the side: its offset from the side's
				// line.
				Vector3d off = new Vector3d(v.x - along * direction.x, v.y - along * direction.y, v.z - along * direction.z);
				// along below 0 lies before a, and above length lies past b. Only the first and
				// last sides take such points, and only while fitting that end.
				if (off.length() <= offset && (along >= 0 || fitsStart && i == 0)
						&& (along <= length || fitsEnd && i == sides - 1)) {
					across.add(off);
					shift.add(off);
					// start is the least along on the first side, negative where points lie before
					// it. Example: along -0.5 and 2 give -0.5.
					start = i == 0 ? Math.min(start, along) : start;
					// end is how far points reach past the last side's end. Example: along 5.5 on
					// a side of length 5 gives 0.5.
					end = i == sides - 1 ? Math.max(end, along - length) : end;
					break;
				}
			}
		}
		if (across.isEmpty()) {
			return -1;
		}
		// Without fitAxis the shift is zeroed, so the outline stays put and the width is measured
		// from it.
		shift.scale(fitAxis ? 1.0 / across.size() : 0);
		double width = 0;
		for (Vector3d off : across) {
			off.sub(shift);
			// Twice the mean offset. Example: offsets 0.1 and 0.3 give 2 × 0.2 = 0.4.
			width += 2 * off.length() / across.size();
		}
		if (range != null && !range.contains(width)) {
			return -1;
		}
		List<Point3> laid = new ArrayList<>();
		for (Tuple3f p : face.getOutline(false)) {
			Point3 q = new Point3(p);
			q.add(shift);
			laid.add(q);
		}
		int last = laid.size() - 1;
		// Infinity means no point fell on the first side, so the start stays where it is.
		if (fitsStart && start != Double.POSITIVE_INFINITY) {
			// A negative start moves the first point backwards along its side.
			laid.set(0, Geometry.offsetAlong(laid.get(0), Geometry.direction(laid.get(0), laid.get(1)), start));
		}
		if (fitsEnd && end != Double.NEGATIVE_INFINITY) {
			laid.set(last, Geometry.offsetAlong(laid.get(last), Geometry.direction(laid.get(last - 1), laid.get(last)), end));
		}
		face.setPoints(laid, (float) offset);
		if (outputPath != null) {
			// A face with an empty name is written as face.csv.
			write(outputPath, face.getName().isEmpty() ? "face" : face.getName(), laid);
		}
		// The count is of the points matched to a side, not of all the points read.
		return across.size();
	}

	/** Writes the outline as lines x;y;z to the file name.csv in the folder. */
	private static void write(Path folder, String name, List<Point3> outline) {
		List<String> lines = new ArrayList<>();
		for (Point3 p : outline) {
			lines.add(p.x + ";" + p.y + ";" + p.z);
		}
		try {
			// A write failure is only logged; place still returns its count.
			Files.createDirectories(folder);
			Files.write(folder.resolve(name + ".csv"), lines);
		} catch (IOException e) {
			Log.log.error(Log.format(e));
		}
	}
}
