package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
		double[] scores = Arrays.stream(found).filter(c -> c != null).mapToDouble(c -> c.score).sorted().toArray();
		List<Integer> selected = new ArrayList<>();
		if (scores.length == 0) {
			return selected;
		}
		double median = scores[scores.length / 2];
		for (int i = 0; i < found.length; i++) {
			if (found[i] != null && Math.abs(found[i].score - median) <= 0.2 * median) {
				selected.add(i);
			}
		}
		return selected;
	}

	/**
	 * Chains the circles of cuts that follow each other into runs: a circle carries a run on where its centre lies
	 * within the tolerance of the run's last one across the cut direction, no further than the gap along it, and its
	 * diameter is within a fifth of that one's. Runs of one circle are left out.
	 */
	public static List<List<Candidate>> groupRuns(List<List<Candidate>> slices, double tolerance, double gapLimit,
			boolean unusedOrdered, boolean unusedClosed) {
		List<List<Candidate>> runs = new ArrayList<>();
		for (List<Candidate> slice : slices) {
			for (Candidate candidate : slice) {
				List<Candidate> carried = null;
				for (List<Candidate> run : runs) {
					Candidate last = run.get(run.size() - 1);
					Point3 a = new Point3(last.getX(), last.getY(), last.getZ());
					Point3 b = new Point3(candidate.getX(), candidate.getY(), candidate.getZ());
					AxisFrame frame = last.getSegment();
					double along = Math.abs(frame.localZ(b) - frame.localZ(a));
					double across = Math.hypot(frame.localX(b) - frame.localX(a), frame.localY(b) - frame.localY(a));
					if (along > 0 && along <= gapLimit && across <= tolerance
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
		runs.removeIf(run -> run.size() < 2);
		return runs;
	}

	/**
	 * All circles of the cut of the frame: the points within half the thickness of its plane and in the window are
	 * grouped by touching cells of the resolution, and each group that holds a circle of at least the least score
	 * (diameter), fitting within the tolerance, gives a candidate. Where a path is given, the candidates are written
	 * to the file of the name there.
	 */
	public static CandidateSelector scan(AxisFrame frame, double width, double height, ConnectOptions options,
			List<SamplePoint> points, double resolution, double unusedOffsetX, double unusedOffsetY, Path path, String name,
			boolean robust, Object unusedFilter, double minScore, double thickness, double tolerance, double unusedWeight,
			int iterations) {
		Map<Long, List<SamplePoint>> cells = new HashMap<>();
		for (SamplePoint s : points) {
			Point3 p = s.getPoint();
			double x = frame.localX(p), y = frame.localY(p), z = frame.localZ(p);
			if (Math.abs(z) <= thickness / 2 && Math.abs(x) <= width / 2 && Math.abs(y) <= height / 2) {
				cells.computeIfAbsent(key((long) Math.floor(x / resolution), (long) Math.floor(y / resolution)),
						k -> new ArrayList<>()).add(s);
			}
		}
		List<Candidate> found = new ArrayList<>();
		while (!cells.isEmpty()) {
			List<SamplePoint> group = new ArrayList<>();
			List<Long> open = new ArrayList<>(List.of(cells.keySet().iterator().next()));
			while (!open.isEmpty()) {
				long cell = open.remove(open.size() - 1);
				List<SamplePoint> held = cells.remove(cell);
				if (held == null) {
					continue;
				}
				group.addAll(held);
				long i = cell >> 32, j = (int) cell;
				for (long di = -1; di <= 1; di++) {
					for (long dj = -1; dj <= 1; dj++) {
						if (cells.containsKey(key(i + di, j + dj))) {
							open.add(key(i + di, j + dj));
						}
					}
				}
			}
			Candidate candidate = CandidateFinder.findInFrame(frame, width, height, null, options, group, null, null, null,
					robust, tolerance, thickness, resolution, minScore, Double.POSITIVE_INFINITY, iterations);
			if (candidate != null && candidate.error <= tolerance) {
				found.add(candidate);
			}
		}
		if (path != null) {
			write(path, name, found);
		}
		return new CandidateSelector(found);
	}

	private static long key(long i, long j) {
		return (i << 32) | (j & 0xffffffffL);
	}

	/** Writes the candidates as lines x;y;z;diameter;error to the file name.csv in the folder. */
	static void write(Path folder, String name, List<Candidate> candidates) {
		List<String> lines = new ArrayList<>();
		for (Candidate c : candidates) {
			lines.add(c.getX() + ";" + c.getY() + ";" + c.getZ() + ";" + c.score + ";" + c.error);
		}
		try {
			Files.createDirectories(folder);
			Files.write(folder.resolve(name + ".csv"), lines);
		} catch (IOException e) {
			Log.log.error(Log.format(e));
		}
	}
}
