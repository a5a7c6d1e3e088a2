package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Predicate;

import geometry.Point3;

/**
 * A cube of an octree index of the kind T. It takes points until it holds its capacity; the further ones go to
 * the child cube of their octant, made when first needed, down to the deepest level, which takes all.
 */
public class IndexNode<T> extends TreeNode {

	private final Point3 center;
	private final double halfSize;
	private final int depth;
	private final int capacity;
	private final int maxDepth;
	private final File folder;
	@SuppressWarnings("unchecked")
	private final IndexNode<T>[] octants = new IndexNode[8];
	private long pointCount;

	/** The root cube, whose nodes keep their files in the folder. */
	public IndexNode(Point3 center, double halfSize, int capacity, int maxDepth, File folder) {
		// The root has id 0, path "r" and depth 0.
		this(0, "r", 0, center, halfSize, capacity, maxDepth, folder);
	}

	private IndexNode(long id, String path, int depth, Point3 center, double halfSize, int capacity, int maxDepth,
			File folder) {
		this.id = id;
		this.path = path;
		this.file = new File(folder, path + ".bin");
		this.depth = depth;
		this.center = center;
		this.halfSize = halfSize;
		this.capacity = capacity;
		this.maxDepth = maxDepth;
		this.folder = folder;
	}

	/** Files a point: the node that takes it. */
	public synchronized IndexNode<T> locate(double x, double y, double z) {
		// A node takes points until it holds its capacity; at maxDepth it takes every point, so
		// capacity bounds only the levels above.
		if (pointCount < capacity || depth >= maxDepth) {
			pointCount++;
			// Taking a point counts as a change of the node.
			modified = System.currentTimeMillis();
			return this;
		}
		// Bits 1, 2 and 4 for x, y and z at or above the center: a point above in x and z only
		// goes to octant 5.
		int octant = (x >= center.x ? 1 : 0) | (y >= center.y ? 2 : 0) | (z >= center.z ? 4 : 0);
		IndexNode<T> child = octants[octant];
		if (child == null) {
			double h = halfSize / 2;
			Point3 c = new Point3(center.x + ((octant & 1) != 0 ? h : -h), center.y + ((octant & 2) != 0 ? h : -h),
					center.z + ((octant & 4) != 0 ? h : -h));
			// Ids and paths follow the octants: the root's octant 2 is id 3, path "r2"; its
			// children are ids 25 to 32, paths "r20" to "r27".
			child = new IndexNode<>(id * 8 + octant + 1, path + octant, depth + 1, c, h, capacity, maxDepth, folder);
			octants[octant] = child;
			add(child);
		}
		// Locks are taken parent first, then child, always downward while recursing.
		return child.locate(x, y, z);
	}

	/** Visits this node and those below it, level by level; where the visitor answers false, not its children. */
	public void traverse(TraversalOrder order, Predicate<? super IndexNode<T>> visitor) {
		Queue<IndexNode<T>> queue = new ArrayDeque<>();
		queue.add(this);
		while (!queue.isEmpty()) {
			IndexNode<T> node = queue.remove();
			if (!visitor.test(node))
				continue;
			// The octants are read under the node's lock, since locate may add a child at the same
			// time.
			synchronized (node) {
				for (IndexNode<T> child : node.octants)
					if (child != null)
						queue.add(child);
			}
		}
	}

	/** Takes the time of the node's file, where it has one, as its last change. */
	public void prepare() {
		if (file.exists())
			modified = Math.max(modified, file.lastModified());
	}

	public long getPointCount() {
		return pointCount;
	}
}
