package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** A kind of file, known by the suffix of its name. */
public class LabelKey implements FileNameFilter, Target {

	private final String suffix;

	/** The kind of the file: see {@link #fromFile}. */
	public LabelKey(File file) {
		// The suffix keeps its dot and its case: "a.TXT" gives ".TXT".
		this(fromFile(file).getSuffix());
	}

	public LabelKey(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	public String value() {
		return suffix;
	}

	@Override
	public String extension() {
		return suffix;
	}

	/** The kind of the file: the suffix of its name, from its last dot; empty without one. */
	public static LabelKey fromFile(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the last dot counts: "scan.tar.gz" gives ".gz", "README" gives "", and ".profile"
		// gives ".profile".
		return new LabelKey(dot < 0 ? "" : name.substring(dot));
	}

	/** The suffixes of the kinds, without their leading dots, as a file chooser's filter takes them. */
	public static String[] extensions(List<LabelKey> keys) {
		// ".csv" becomes "csv"; a suffix without a dot is kept as it is.
		return keys.stream().map(k -> k.suffix.startsWith(".") ? k.suffix.substring(1) : k.suffix).toArray(String[]::new);
	}

	/** Kinds are equal when their suffixes are, case aside. */
	@Override
	public boolean equals(Object o) {
		return o instanceof LabelKey other && suffix.equalsIgnoreCase(other.suffix);
	}

	@Override
	public int hashCode() {
		// Lower case here matches the case-blind equals, so ".TXT" and ".txt" hash alike.
		return suffix.toLowerCase().hashCode();
	}

	/** The name, with this suffix added where addSuffix is set and the name does not end with it. */
	public String fileName(String name, boolean addSuffix) {
		// Example: suffix ".csv" turns "data" into "data.csv" but leaves "DATA.CSV" as it is.
		return addSuffix && !name.toLowerCase().endsWith(suffix.toLowerCase()) ? name + suffix : name;
	}

	/** The path, its file name given this suffix as fileName does. */
	public Path resolvePath(Path path, boolean addSuffix) {
		Path name = path.getFileName();
		// A path with no name, such as a root, is returned unchanged.
		if (name == null) {
			return path;
		}
		return path.resolveSibling(fileName(name.toString(), addSuffix));
	}

	@Override
	public boolean matches(File file) {
		return accept(file);
	}

	/** Whether the file's name ends with this suffix, case aside. */
	@Override
	public boolean accept(File file) {
		// Directories never match, even where their name ends with the suffix.
		return file.isFile() && file.getName().toLowerCase().endsWith(suffix.toLowerCase());
	}

	/** Whether the file of the path, with this key's suffix, is there. */
	public boolean exists(Path path) {
		// Null gives false; the suffix is added before the check unless the name already ends with
		// it.
		return path != null && Files.exists(resolvePath(path, true));
	}

	public String toFileName(String name, boolean addSuffix) {
		return fileName(name, addSuffix);
	}
}
