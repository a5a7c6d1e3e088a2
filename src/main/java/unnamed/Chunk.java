package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/** A buffer of point records read from one file, on its way into the octree. */
public class Chunk {

	/** The file the points come from. */
	public String name;
	/** Whether the chunk is the first of its file, and whether it is the last. */
	public boolean reportable;
	public boolean verbose;
	/** The node the points are filed from. */
	IndexNode<?> root;

	private final ByteBuffer buffer;
	private final int capacity;
	private final int recordSize;
	private int pointCount;

	public Chunk(String name, ByteBuffer buffer, int capacity) {
		this.name = name;
		this.buffer = buffer;
		this.capacity = capacity;
		// This is bytes per point: a 1200-byte buffer holding 100 points gives 12-byte records,
		// just x, y and z floats.
		this.recordSize = buffer.capacity() / capacity;
	}

	/** Adds a point as x, y and z floats. */
	public void put(double x, double y, double z) {
		// The puts are absolute and leave the buffer's position alone. put does not check isFull.
		int at = pointCount * recordSize;
		buffer.putFloat(at, (float) x).putFloat(at + 4, (float) y).putFloat(at + 8, (float) z);
		pointCount++;
	}

	public boolean isFull() {
		return pointCount >= capacity;
	}

	/** Empties the chunk for its next use. */
	public void prepare() {
		pointCount = 0;
		name = "";
		reportable = false;
		verbose = false;
		buffer.clear();
	}

	/** Files each point into the octree and adds its record to its node's entry; the bytes added. */
	public int write(Map<TreeNode, CacheEntry> cache, byte[] scratch) throws IOException {
		int bytes = getByteCount();
		// A duplicate leaves the chunk's own position and limit untouched. scratch must hold at
		// least the byte count.
		buffer.duplicate().clear().get(scratch, 0, bytes);
		// The same byte order as the buffer is needed, or the floats read back wrong.
		ByteBuffer records = ByteBuffer.wrap(scratch, 0, bytes).order(buffer.order());
		for (int at = 0; at < bytes; at += recordSize) {
			TreeNode node = root.locate(records.getFloat(at), records.getFloat(at + 4), records.getFloat(at + 8));
			// An entry is made on a node's first record.
			cache.computeIfAbsent(node, CacheEntry::new).append(scratch, at, recordSize);
		}
		return bytes;
	}

	public int getByteCount() {
		return pointCount * recordSize;
	}

	public int getPointCount() {
		return pointCount;
	}

	/** Writes the entry of the node to out, or where out is null to the end of the node's own file. */
	public static void store(TreeNode node, OutputStream out, CacheEntry entry) throws IOException {
		if (out != null) {
			entry.writeTo(out);
			return;
		}
		// The file is opened in append mode, so earlier writes to the node's file are kept.
		try (OutputStream file = new BufferedOutputStream(new FileOutputStream(node.getFile(), true))) {
			entry.writeTo(file);
		}
	}
}
