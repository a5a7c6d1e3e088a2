package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Gives each path of an index a number; the paths under the index folder are kept relative to it. */
public class PathRegistry {

	private final Map<String, Integer> ids = new HashMap<>();
	private final Path base;
	private final boolean recursive;

	public PathRegistry(IndexConfig config, boolean recursive) {
		this.base = config.inputPath;
		this.recursive = recursive;
	}

	public synchronized void register(String path) {
		// Numbers follow registration order from 0. A path already registered keeps its number, so
		// the numbers stay dense.
		ids.putIfAbsent(path, ids.size());
	}

	/** The number of the path; -1 where it is not registered. */
	public synchronized int lookup(String path) {
		return ids.getOrDefault(path, -1);
	}

	/** Registers the files of the folder, and with recursive those of its subfolders. */
	public void registerDirectory(Path folder) {
		for (File file : PathUtil.listFiles(folder.toFile(), File::isFile, recursive)) {
			Path path = file.toPath();
			// Files outside the base folder, or all files where there is no base, are keyed by
			// their full path. Lookups must use the same form.
			register(base != null && path.startsWith(base) ? base.relativize(path).toString() : path.toString());
		}
	}

	/** The number of paths registered. */
	public synchronized String describe() {
		return String.valueOf(ids.size());
	}
}
