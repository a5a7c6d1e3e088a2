package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.batch.TileMode;
import geometry.Point2;

/** The settings of a point index: where its points come from and go to, and how its octree is cut. */
public class IndexConfig {

	/**
	 * LOCATORS has an empty extension, so by default every file in the folder is taken.
	 */
	public IndexType indexType = IndexType.LOCATORS;
	public PointFormat pointFormat = PointFormat.XYZ;
	/** The folder the index is written to. */
	public Path inputPath;
	/** The folder the point files are read from. */
	public Path outputPath;
	/** The files to index where they are given rather than found in a folder. */
	public List<PathEntry> files;
	public String namePrefix = "";
	/** The box of the index; where it is not set, the box of the points. */
	public Bounds bounds;
	public Point2 offset;
	public double scale;
	public TileMode tileMode = TileMode.DEFAULT;
	public int pointFilter;
	public float pointSpacing;
	public float minSpacing;
	/** How deep the octree may grow. */
	public int depth;
	public int divisions;
	public int level;
	public boolean invertNormals;
	public boolean dedupe;
	/** The points that a leaf of the octree is sized for: the depth and box of the index are worked out from it. */
	public int leafCapacity;
	/**
	 * The processors the JVM sees when the settings are made.
	 */
	public int threadLimit = Runtime.getRuntime().availableProcessors();
	/** Nodes changed after this time keep their points in files of their own. */
	public long cutoffTime;
	/** The size that the data file can be at most. */
	public long maxDataBytes = Integer.MAX_VALUE;
	/** Which point readings are taken in. */
	public Predicate<Status> statusFilter;
	public Consumer<String> messageSink;
	/**
	 * The time the settings were made, unless set.
	 */
	public Date startDate = new Date();

	/** The points a node holds before the further ones go to its children. */
	private int capacity;

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
}
