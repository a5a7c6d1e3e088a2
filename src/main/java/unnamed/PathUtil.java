package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Static helpers for files, folders and path names.
 */
public class PathUtil {

	/** The user's home folder, under which the program keeps its data. */
	public static final Path BASE_DIR = Paths.get(System.getProperty("user.home"));

	private static final String[] flags = {};
	private static final String[] values = {};
	private static final String[] names = {};
	/** The folder that path choosers start in: the user's home. */
	public static Path defaultPath = BASE_DIR;
	private static String[] fields = {};

	/** The files in the folder, and with recursive in its subfolders, that are of the kind. */
	public static List<File> findFiles(File folder, Target kind, boolean recursive) {
		List<File> found = new ArrayList<>();
		File[] files = folder.listFiles();
		// listFiles gives null where the folder is no folder or cannot be read, so the result is
		// then an empty list.
		if (files == null) {
			return found;
		}
		// Sorted by path so the files come in the same order on every run, since listFiles
		// promises no order.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					// The subfolder's files go in at the folder's place in the sorted order.
					found.addAll(findFiles(file, kind, true));
				}
			} else if (kind.matches(file)) {
				found.add(file);
			}
		}
		return found;
	}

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
	public static String readText(Path file) throws IOException {
		// Leading and trailing whitespace, such as a final line break, is cut off.
		return Files.readString(file, StandardCharsets.UTF_8).trim();
	}

	/** Whether the file can be created or written: its folder exists and the file, if there, is a writable file. */
	public static boolean isValidFile(File file) {
		// Made absolute first so that a bare name gets the working folder as its parent instead of
		// null.
		File parent = file.getAbsoluteFile().getParentFile();
		return parent != null && parent.isDirectory() && (!file.exists() || (file.isFile() && file.canWrite()));
	}

	/** The files under the folder that the filter accepts; with recursive, those in its subfolders too. */
	public static Collection<File> listFiles(File folder, FileFilter filter, boolean recursive) {
		List<File> found = new ArrayList<>();
		// Unlike findFiles, the children are not sorted, so the order is whatever the file system
		// gives.
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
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
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		// Only a dot after the last separator counts: "a.b/c" stays as it is, and "a/c.txt"
		// becomes "a/c".
		return dot > separator ? path.substring(0, dot) : path;
	}

	/** Whether the folder is there; with create, it is made where it is missing. */
	public static boolean ensureDirectory(Path folder, boolean create) {
		if (Files.isDirectory(folder))
			return true;
		if (!create)
			return false;
		try {
			// Creates any missing parent folders too. A failure is logged and reported as false.
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
			return false;
		}
	}

	/** Whether the text can be a file path here: not empty, and of characters the platform takes. */
	public static boolean isValidName(String name) {
		if (name == null || name.trim().isEmpty())
			return false;
		try {
			// This only checks that the platform can parse the text; the path need not exist.
			Paths.get(name);
			return true;
		} catch (InvalidPathException e) {
			return false;
		}
	}

	public static String[] getFields() {
		return fields;
	}

	/** Whether the folder is there to write to; with create, a missing one is made. */
	public static boolean check(Path folder, boolean create) {
		// Creating first lets a missing folder that can be made count as writable.
		return ensureDirectory(folder, create) && Files.isWritable(folder);
	}

	/** Whether the path names a file or folder: its last part is a valid name. */
	public static boolean isValid(Path path) {
		// A root such as "/" has no file name, so it is not valid.
		return path != null && path.getFileName() != null && isValidName(path.getFileName().toString());
	}

	/** The file as an absolute path with "." and ".." taken out; null stays null. */
	public static File normalize(File file) {
		return file == null ? null : file.getAbsoluteFile().toPath().normalize().toFile();
	}

	/** The file name without its extension. */
	public static String fileTitle(String fileName) {
		// Folders are dropped as well: "a/b.tar.gz" gives "b.tar".
		return FilenameUtils.getBaseName(fileName);
	}

	/** The name without the suffix, where it ends with it. */
	public static String stripSuffix(String name, String suffix) {
		// An empty suffix leaves the name unchanged.
		return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
	}

	/** Deletes the file where it is there; whether it is gone. */
	public static boolean deleteFile(File file) {
		// A missing file counts as deleted. A folder that is not empty fails to delete.
		return !file.exists() || file.delete();
	}
}
