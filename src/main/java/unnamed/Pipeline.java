/*
 * Callers call start first, which resets the read count, error and done flag and sets the monitor
 * and logger, and then call run. Run spreads one shared deque of files over its reader tasks on
 * the executor. Readers block in take until there is a free chunk, fewer than maxBuffers chunks
 * are pending and paused is clear. Each chunk then moves from free to active and on to pending.
 * The first failure any reader stores stops every reader and makes the returned future fail. The
 * consumer drains pending until hasPending turns false.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Reads the point files of an index into chunks: each reader takes a free chunk, fills it with the points of its
 * file and hands it on to the pending ones, which the writer files into the octree and gives back.
 */
public class Pipeline {

	/** Set while memory runs short: the readers wait. */
	public volatile boolean paused;

	private final ExecutorService executor;
	private final int chunkPoints;
	private final Queue<Chunk> pending;
	private final List<Chunk> free;
	private final IndexConfig config;
	private final IndexNode<?> root;
	private final Queue<Chunk> active = new ConcurrentLinkedQueue<>();
	private final AtomicLong pointsRead = new AtomicLong();
	private volatile long totalPoints;
	private volatile boolean done;
	private volatile Exception error;
	private ProgressMonitor monitor;
	private Consumer<String> logger;

	public Pipeline(ExecutorService executor, int chunkPoints, Queue<Chunk> pending, List<Chunk> free,
			IndexConfig config, TreeNode root) {
		this.executor = executor;
		this.chunkPoints = chunkPoints;
		this.pending = pending;
		this.free = free;
		this.config = config;
		this.root = (IndexNode<?>) root;
	}

	public void start(ProgressMonitor monitor, Consumer<String> logger) {
		this.monitor = monitor;
		this.logger = logger;
		pointsRead.set(0);
		done = false;
		error = null;
	}

	/** Reads the files on threads readers; at most maxBuffers chunks wait. Completes with the points read. */
	public CompletableFuture<Long> run(Deque<PathEntry> paths, long totalPoints, int maxBuffers, int threads) {
		this.totalPoints = totalPoints;
		CompletableFuture<?>[] readers = new CompletableFuture<?>[Math.max(1, threads)];
		for (int i = 0; i < readers.length; i++)
			readers[i] = CompletableFuture.runAsync(() -> readAll(paths, maxBuffers), executor);
		// Done is set whether the readers end normally or with an exception, so hasPending can
		// turn false once pending is drained. A stored error then turns the result into a failure.
		return CompletableFuture.allOf(readers).whenComplete((result, ex) -> done = true).thenApply(v -> {
			if (error != null)
				throw new IllegalStateException(error);
			return pointsRead.get();
		});
	}

	private void readAll(Deque<PathEntry> paths, int maxBuffers) {
		// Each reader stops at the first error any reader stores, or on cancellation; files still
		// in the deque are then not read.
		while (error == null && !ProgressMonitor.isCancelled(monitor)) {
			PathEntry entry;
			// All readers share the deque, so polling is locked on it.
			synchronized (paths) {
				entry = paths.poll();
			}
			if (entry == null)
				return;
			try {
				read(entry, maxBuffers);
			} catch (IOException | InterruptedException e) {
				error = e;
				logger.accept(e.getMessage());
			}
		}
	}

	private void read(PathEntry entry, int maxBuffers) throws IOException, InterruptedException {
		if (config.indexType == IndexType.E57)
			throw new IOException("E57 scans are not decoded here: " + entry.getFile());
		String name = entry.getFile().getName();
		Chunk chunk = null;
		boolean first = true;
		try (BufferedReader in = Files.newBufferedReader(entry.getFile().toPath())) {
			String line;
			while ((line = in.readLine()) != null) {
				double[] v = PathEntry.parse(line);
				if (v == null)
					continue;
				// Points are counted before the filter, so progress follows the points parsed, not
				// the points kept.
				pointsRead.incrementAndGet();
				if (config.statusFilter != null
						&& !config.statusFilter.test(new Status(v.length > 3 ? v[3] : null, v[0], v[1], v[2])))
					continue;
				// A chunk is taken only once a kept point needs one. Only the first chunk of each
				// file is reportable.
				if (chunk == null) {
					chunk = take(name, first, maxBuffers);
					first = false;
				}
				chunk.put(v[0], v[1], v[2]);
				// The chunk goes on once it holds chunkPoints points, for example 100000, or
				// sooner where it is full.
				if (chunk.getPointCount() >= chunkPoints || chunk.isFull()) {
					handOn(chunk);
					chunk = null;
				}
			}
		}
		// Each file ends with one verbose chunk. It is empty where the last points were just
		// handed on, or where no point was kept.
		if (chunk == null)
			chunk = take(name, first, maxBuffers);
		chunk.verbose = true;
		handOn(chunk);
	}

	private Chunk take(String name, boolean first, int maxBuffers) throws InterruptedException {
		while (true) {
			if (!paused && pending.size() < maxBuffers) {
				synchronized (free) {
					if (!free.isEmpty()) {
						Chunk chunk = free.remove(0);
						chunk.name = name;
						chunk.reportable = first;
						chunk.root = root;
						active.add(chunk);
						return chunk;
					}
				}
			}
			// Waits by polling every 10 ms; an interrupt during the sleep ends the read with a
			// stored error.
			Thread.sleep(10);
		}
	}

	private void handOn(Chunk chunk) {
		active.remove(chunk);
		pending.add(chunk);
	}

	/** The chunks being filled. */
	public Queue<Chunk> getActive() {
		return active;
	}

	/** Whether files are still read or chunks still wait to be written. */
	public boolean hasPending() {
		return !done || !pending.isEmpty();
	}

	public float getProgress() {
		long total = getTotalPoints();
		// A zero total gives 0 instead of a division; 250 read of 1000 gives 0.25.
		return total == 0 ? 0 : (float) pointsRead.get() / total;
	}

	public long getTotalPoints() {
		// Where more points are read than the given total, the count read is used, so progress
		// stays at 1 or below.
		return Math.max(totalPoints, pointsRead.get());
	}

	public boolean isDone() {
		return done;
	}

	public Exception getError() {
		return error;
	}
}
