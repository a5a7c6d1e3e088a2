package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs a project file, with text entries beside it, into a zip archive. */
public class ArchiveWriter {

	private final File source;
	private Path root;
	private Path target;
	/**
	 * Insertion order is kept, so text entries are written in the order added; adding a name again
	 * replaces its content.
	 */
	private final Map<String, String> entries = new LinkedHashMap<>();
	private long size;

	private ArchiveWriter(File source) {
		this.source = source;
		// Starts as the source file's length, 0 where it does not exist, until writeTo measures
		// the written archive.
		this.size = source.length();
	}

	/** A writer for the file; the file must exist. */
	public static ArchiveWriter open(File file) throws IOException {
		if (!file.isFile()) {
			throw new IOException("No such file: " + file);
		}
		return new ArchiveWriter(file);
	}

	/** The archive there, to tell its name and size; null when there is none. */
	public static ArchiveWriter read(Path zip) {
		// For reporting an existing zip: its name and size come from the zip file itself.
		return Files.isRegularFile(zip) ? new ArchiveWriter(zip.toFile()) : null;
	}

	public String getName() {
		return source.getName();
	}

	public long getSize() {
		return size;
	}

	/** The folder that the names in the archive are relative to. */
	public void setRoot(Path root) {
		this.root = root;
	}

	public void addEntry(String name, String content) {
		entries.put(name, content);
	}

	/** The file to pack. */
	public void setTarget(Path target) {
		this.target = target;
	}

	/** Writes the archive; true when it was written whole. */
	public boolean writeTo(Path zip) throws IOException {
		Path file = target != null ? target : source.toPath();
		// Both paths are made absolute and normalized first, so the entry name holds no .
		// segments.
		String name = root != null ? root.toAbsolutePath().normalize().relativize(file.toAbsolutePath().normalize()).toString()
				: file.getFileName().toString();
		// A file outside the root would give a name starting with ".."; it is stored under its
		// bare file name instead.
		if (root != null && name.startsWith("..")) {
			name = file.getFileName().toString();
		}
		// The archive is written to a sibling .tmp file and moved over the zip only when complete,
		// so a failed write leaves the old zip as it was.
		Path tmp = zip.resolveSibling(zip.getFileName() + ".tmp");
		try (OutputStream out = Files.newOutputStream(tmp); ZipOutputStream zos = new ZipOutputStream(out)) {
			// Zip entry names use forward slashes whatever the platform separator is.
			zos.putNextEntry(new ZipEntry(name.replace(File.separatorChar, '/')));
			Files.copy(file, zos);
			zos.closeEntry();
			for (Map.Entry<String, String> e : entries.entrySet()) {
				zos.putNextEntry(new ZipEntry(e.getKey()));
				zos.write(e.getValue().getBytes(StandardCharsets.UTF_8));
				zos.closeEntry();
			}
		}
		Files.move(tmp, zip, StandardCopyOption.REPLACE_EXISTING);
		size = Files.size(zip);
		return true;
	}
}
