package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import geometry.Point3;

/** Picks circles found in cuts that belong together, and scans whole cuts for all their circles. */
public class CandidateSelector {

	/** The circles of the scanned cut. */
	public final List<Candidate> candidates;

	private CandidateSelector(List<Candidate> candidates) {
		this.candidates = candidates;
	}

	/** The indices of the candidates that are there and whose diameter is within a fifth of their median. */
	public static List<Integer> select(Candidate[] found) {
		// Nulls are left out here, but the loop below keeps indices into found itself.
		double[] scores = Arrays.stream(found).filter(c -> c != null).mapToDouble(c -> c.score).sorted().toArray();
		List<Integer> selected = new ArrayList<>();
		if (scores.length == 0) {
			return selected;
		}
		// For an even count this is the upper middle value: with 2, 4, 6 and 8 it is 6.
		double median = scores[scores.length / 2];
		for (int i = 0; i < found.length; i++) {
			// A median of 10 keeps diameters from 8 to 12.
			if (found[i] != null && Math.abs(found[i].score - median) <= 0.2 * median) {
				selected.add(i);
			}
		}
		return selected;
	}

	/**
	 * Chains the circles of cuts that follow each other into runs: a circle carries a run on where its centre lies
	 * within the tolerance of the run's last one across the cut direction, no further than the gap along it, and its
	 * diameter is within a fifth of that one's. Where the cuts are ordered, a run is carried on only forward along
	 * the cut direction; where the limits are closed, a circle right at the tolerance or the gap still counts. Runs of
	 * one circle are left out.
	 */
	public static List<List<Candidate>> groupRuns(List<List<Candidate>> slices, double tolerance, double gapLimit,
			boolean ordered, boolean closed) {
		List<List<Candidate>> runs = new ArrayList<>();
		for (List<Candidate> slice : slices) {
			for (Candidate candidate : slice) {
				// A candidate joins the first run that accepts it, in the order the runs were
				// begun.
				List<Candidate> carried = null;
				for (List<Candidate> run : runs) {
					Candidate last = run.get(run.size() - 1);
					Point3 a = new Point3(last.getX(), last.getY(), last.getZ());
					Point3 b = new Point3(candidate.getX(), candidate.getY(), candidate.getZ());
					AxisFrame frame = last.getSegment();
					// Distances are measured in the last circle's cut frame, so along runs along
					// its axis.
					double along = frame.localZ(b) - frame.localZ(a);
					if (!ordered) {
						along = Math.abs(along);
					}
					double across = Math.hypot(frame.localX(b) - frame.localX(a), frame.localY(b) - frame.localY(a));
					// along > 0 means a circle at the very same depth never joins. Unordered, a
					// circle behind the last one can join too.
					if (along > 0 && within(along, gapLimit, closed) && within(across, tolerance, closed)
							&& Math.abs(candidate.score - last.score) <= 0.2 * last.score) {
						carried = run;
						break;
					}
				}
				if (carried != null) {
					carried.add(candidate);
				} else {
					runs.add(new ArrayList<>(List.of(candidate)));
				}
			}
		}
		// Single circles are dropped only after all slices are done, so a later slice could still
		// join them.
		runs.removeIf(run -> run.size() < 2);
		return runs;
	}

	private static boolean within(double value, double limit, boolean closed) {
		return closed ? value <= limit : value < limit;
	}

	/**
	 * All circles of the cut of the frame: the points that the filter holds (all where it is null) within half the
	 * thickness of its plane and in the window, centred at the offset from the frame's origin, are grouped by
	 * touching cells of the resolution, and each group that holds a circle of at least the least score (diameter),
	 * whose error weighted by the weight is within the tolerance, gives a candidate. Where a path is given, the
	 * candidates are written to the file of the name there.
	 */
	public static CandidateSelector scan(AxisFrame frame, double width, double height, ConnectOptions options,
			List<SamplePoint> points, double resolution, double offsetX, double offsetY, Path path, String name,
			boolean robust, Predicate<SamplePoint> filter, double minScore, double thickness, double tolerance,
			double weight, int iterations) {
		Map<Long, List<SamplePoint>> cells = new HashMap<>();
		for (SamplePoint s : points) {
			Point3 p = s.getPoint();
			double x = frame.localX(p), y = frame.localY(p), z = frame.localZ(p);
			if (Math.abs(z) <= thickness / 2 && Math.abs(x - offsetX) <= width / 2 && Math.abs(y - offsetY) <= height / 2
					&& (filter == null || filter.test(s))) {
				// floor is used rather than truncation, so cells near zero do not double up: at
				// resolution 1, x values -0.5 and 0.5 fall in cells -1 and 0.
				cells.computeIfAbsent(key((long) Math.floor(x / resolution), (long) Math.floor(y / resolution)),
						k -> new ArrayList<>()).add(s);
			}
		}
		List<Candidate> found = new ArrayList<>();
		while (!cells.isEmpty()) {
			List<SamplePoint> group = new ArrayList<>();
			// This is a flood fill from any remaining cell; each pass removes one group of
			// touching cells.
			List<Long> open = new ArrayList<>(List.of(cells.keySet().iterator().next()));
			while (!open.isEmpty()) {
				long cell = open.remove(open.size() - 1);
				// A cell can be queued more than once; by its second turn it is already gone.
				List<SamplePoint> held = cells.remove(cell);
				if (held == null) {
					continue;
				}
				group.addAll(held);
				// This undoes key: the high half gives i, and the low 32 bits, read as a signed
				// int, give j.
				long i = cell >> 32, j = (int) cell;
				for (long di = -1; di <= 1; di++) {
					for (long dj = -1; dj <= 1; dj++) {
						if (cells.containsKey(key(i + di, j + dj))) {
							open.add(key(i + di, j + dj));
						}
					}
				}
			}
			// The window is infinite because the group already bounds the points. minScore is
			// passed as the least diameter.
			Candidate candidate = CandidateFinder.findInFrame(frame, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
					null, options, group, null, null, null, robust, tolerance, thickness, resolution, minScore,
					Double.POSITIVE_INFINITY, iterations);
			// With a weight of 2 and a tolerance of 0.1, errors above 0.05 are dropped.
			if (candidate != null && candidate.error * weight <= tolerance) {
				found.add(candidate);
			}
		}
		if (path != null) {
			write(path, name, found);
		}
		return new CandidateSelector(found);
	}

	private static long key(long i, long j) {
		// j is masked so that a negative index does not fill the high half taken by i.
		return (i << 32) | (j & 0xffffffffL);
	}

	/** Writes the candidates as lines x;y;z;diameter;error to the file name.csv in the folder. */
	static void write(Path folder, String name, List<Candidate> candidates) {
		List<String> lines = new ArrayList<>();
		for (Candidate c : candidates) {
			// There is no header line. The fields are separated by semicolons, and the numbers are
			// written as Java prints doubles.
			lines.add(c.getX() + ";" + c.getY() + ";" + c.getZ() + ";" + c.score + ";" + c.error);
		}
		try {
			Files.createDirectories(folder);
			Files.write(folder.resolve(name + ".csv"), lines);
		} catch (IOException e) {
			// A failed write is only logged; the caller carries on.
			Log.log.error(Log.format(e));
		}
	}
}
