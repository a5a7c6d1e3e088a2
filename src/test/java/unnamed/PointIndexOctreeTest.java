/*
 * Runs the point indexer on a small text file. The file is scanned, and its bounding box gives the
 * octree's cube. The pipeline then reads points into chunks on pooled threads while the test
 * thread drains the pending queue, writes each chunk into the tree and hands it back to the free
 * list. Finally the root's cached bytes are stored as a file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointIndexOctreeTest {

	/**
	 * The indexer's path: the pipeline reads a file of named points into chunks, dropping the readings coded -1,
	 * and each chunk files its points into the octree, a node holding the capacity (PointIndexer's capacity option) handing
	 * the further ones to its children.
	 */
	@Test
	void pointsOfAFileAreFiledIntoTheOctreeNodes(@TempDir Path dir) throws Exception {
		Path source = Files.createDirectories(dir.resolve("source"));
		// Nine points p0 to p8 lie at (i, i, i mod 3) with code 0, followed by one line coded -1.
		StringBuilder text = new StringBuilder("9\n");
		for (int i = 0; i < 9; i++)
			text.append("p").append(i).append(' ').append(i).append(' ').append(i % 3).append(" 0\n");
		text.append("bad 4 4 4 -1\n");
		Files.writeString(source.resolve("points.txt"), text);
		IndexConfig config = new IndexConfig();
		config.outputPath = source;
		config.inputPath = dir.resolve("index");
		config.setCapacity(2);
		config.depth = 3;
		// Points whose status code is -1 are dropped, which leaves nine of the ten.
		config.statusFilter = status -> status.getCode() != -1;
		List<PathEntry> entries = List.of(PathEntry.scan(source.resolve("points.txt").toFile()));
		// The scan counts all ten lines, including the one the filter drops later.
		assertEquals(10, entries.get(0).getPointCount());

		Bounds box = IndexType.LOCATORS.computeBounds(entries, config);
		Bounds cube = new Bounds();
		cube.setOrigin(box.getOrigin());
		cube.setSize(box.getSize());
		Octree octree = new Octree(cube, config);
		ArrayList<Chunk> free = new ArrayList<>();
		// Two chunks of four points each circulate: the pipeline fills them from this list, and
		// the loop below puts each one back once it is written.
		for (int i = 0; i < 2; i++)
			free.add(new Chunk("", ByteBuffer.allocateDirect(4 * config.pointFormat.getByteSize()), 4));
		Queue<Chunk> pending = new ConcurrentLinkedDeque<>();
		Pipeline pipeline = new Pipeline(Executors.newCachedThreadPool(), 4, pending, free, config, octree.getRoot());
		pipeline.start(new ProgressMonitor(), message -> {});
		CompletableFuture<Long> reading = pipeline.run(new ArrayDeque<>(entries), 10, 2, 1);

		Map<TreeNode, CacheEntry> cache = new HashMap<>();
		byte[] scratch = new byte[4 * config.pointFormat.getByteSize()];
		int bytes = 0;
		// The loop checks both conditions, so it does not stop while the last chunk is still
		// queued after reading has finished.
		while (!reading.isDone() || !pending.isEmpty()) {
			Chunk chunk = pending.poll();
			if (chunk == null) {
				Thread.sleep(5);
				continue;
			}
			// write returns the bytes it filed, and prepare readies the chunk to be filled again.
			bytes += chunk.write(cache, scratch);
			chunk.prepare();
			// The free list is a plain ArrayList shared with the pipeline's threads, so the chunk
			// is returned under its lock.
			synchronized (free) {
				free.add(chunk);
			}
		}
		assertEquals(10L, reading.get());
		// Nine accepted points at 12 bytes each make 108 bytes.
		assertEquals(9 * 12, bytes);
		List<Long> counts = new ArrayList<>();
		octree.getRoot().traverse(TraversalOrder.BREADTH_FIRST, node -> counts.add(node.getPointCount()));
		// The root keeps its capacity of 2 points, and the other 7 go to its children, which makes
		// 9 in total.
		assertEquals(2L, counts.get(0));
		assertTrue(counts.size() > 1);
		assertEquals(9L, counts.stream().mapToLong(Long::longValue).sum());

		CacheEntry rootEntry = cache.get(octree.getRoot());
		// The root's 2 points at 12 bytes each make 24 bytes, which store writes out as r.bin.
		assertEquals(24, rootEntry.getSize());
		Files.createDirectories(config.inputPath);
		Chunk.store(octree.getRoot(), null, rootEntry);
		assertEquals(24, Files.size(config.inputPath.resolve("r.bin")));
	}
}
