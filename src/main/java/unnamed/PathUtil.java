package unnamed;

public class PathUtil {

	/** The user's home folder, under which the program keeps its data. */
	public static final java.nio.file.Path BASE_DIR = java.nio.file.Paths.get(System.getProperty("user.home"));

	/** The files in the folder, and with recursive in its subfolders, that are of the kind. */
	public static java.util.List<java.io.File> findFiles(java.io.File folder, Target kind, boolean recursive) {
		java.util.List<java.io.File> found = new java.util.ArrayList<>();
		java.io.File[] files = folder.listFiles();
		if (files == null) {
			return found;
		}
		java.util.Arrays.sort(files);
		for (java.io.File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					found.addAll(findFiles(file, kind, true));
				}
			} else if (kind.matches(file)) {
				found.add(file);
			}
		}
		return found;
	}

	private static final String[] flags = {};
	private static final String[] values = {};
	private static final String[] names = {};

	public static String[] getFlags() {
		return flags;
	}

	public static String[] getValues() {
		return values;
	}

	public static String[] getNames() {
		return names;
	}

	/** The text of the file, read as UTF-8. */
	public static String readText(java.nio.file.Path file) throws java.io.IOException {
		return java.nio.file.Files.readString(file, java.nio.charset.StandardCharsets.UTF_8).trim();
	}

	/** Whether the file can be created or written: its folder exists and the file, if there, is a writable file. */
	public static boolean isValidFile(java.io.File file) {
		java.io.File parent = file.getAbsoluteFile().getParentFile();
		return parent != null && parent.isDirectory() && (!file.exists() || (file.isFile() && file.canWrite()));
	}

	/** The files under the folder that the filter accepts; with recursive, those in its subfolders too. */
	public static java.util.Collection<java.io.File> listFiles(java.io.File folder, java.io.FileFilter filter, boolean recursive) {
		java.util.List<java.io.File> found = new java.util.ArrayList<>();
		java.io.File[] children = folder.listFiles();
		if (children != null) {
			for (java.io.File child : children) {
				if (child.isDirectory()) {
					if (recursive) {
						found.addAll(listFiles(child, filter, true));
					}
				} else if (filter.accept(child)) {
					found.add(child);
				}
			}
		}
		return found;
	}

	/** The path without the suffix of its file name. */
	public static String stripExtension(String path) {
		int dot = path.lastIndexOf('.');
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf(java.io.File.separatorChar));
		return dot > separator ? path.substring(0, dot) : path;
	}

	/** Whether the folder is there; with create, it is made where it is missing. */
	public static boolean ensureDirectory(java.nio.file.Path folder, boolean create) {
		if (java.nio.file.Files.isDirectory(folder))
			return true;
		if (!create)
			return false;
		try {
			java.nio.file.Files.createDirectories(folder);
			return true;
		} catch (java.io.IOException e) {
			Log.log.error(Log.describe(e));
			return false;
		}
	}

	/** Whether the text can be a file path here: not empty, and of characters the platform takes. */
	public static boolean isValidName(String name) {
		if (name == null || name.trim().isEmpty())
			return false;
		try {
			java.nio.file.Paths.get(name);
			return true;
		} catch (java.nio.file.InvalidPathException e) {
			return false;
		}
	}

	/** The folder that path choosers start in: the user's home. */
	public static java.nio.file.Path defaultPath = BASE_DIR;

	private static String[] fields = {};

	public static String[] getFields() {
		return fields;
	}

	/** Whether the folder is there to write to; with create, a missing one is made. */
	public static boolean check(java.nio.file.Path folder, boolean create) {
		return ensureDirectory(folder, create) && java.nio.file.Files.isWritable(folder);
	}

	/** Whether the path names a file or folder: its last part is a valid name. */
	public static boolean isValid(java.nio.file.Path path) {
		return path != null && path.getFileName() != null && isValidName(path.getFileName().toString());
	}

	/** The file as an absolute path with "." and ".." taken out; null stays null. */
	public static java.io.File normalize(java.io.File file) {
		return file == null ? null : file.getAbsoluteFile().toPath().normalize().toFile();
	}

	/** The file name without its extension. */
	public static String fileTitle(String fileName) {
		return org.apache.commons.io.FilenameUtils.getBaseName(fileName);
	}

	/** The name without the suffix, where it ends with it. */
	public static String stripSuffix(String name, String suffix) {
		return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
	}

	/** Deletes the file where it is there; whether it is gone. */
	public static boolean deleteFile(java.io.File file) {
		return !file.exists() || file.delete();
	}
}
