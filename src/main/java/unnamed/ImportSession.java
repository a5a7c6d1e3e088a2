package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

import c.ScanTransform;
import imaging.ProcessingMode;

/**
 * One import of a scan into a catalog: what the import dialog shows and edits. Saving writes the scan, under its
 * name, as a file of ScanData.fileType into the catalog's folder; publishing also copies its image there.
 */
public class ImportSession {

	private final Catalog source;
	private ScanTransform transform;
	private Settings mode;
	private String name;
	private boolean ready;
	private ProcessingMode format = ProcessingMode._2K;
	private boolean auto;
	private String notes = "";
	private String label = "";
	private ScanData scan;
	private volatile int status;
	private PublishResult result;

	private ImportSession(Catalog source, ScanTransform transform, Settings mode, String name, boolean ready) {
		this.source = source;
		this.transform = transform;
		this.mode = mode;
		// A null name is stored as empty, so file names built from it hold no "null".
		this.name = name == null ? "" : name;
		this.ready = ready;
	}

	/** A session that imports into the catalog; ready where its scan was saved before. */
	public static ImportSession create(Catalog source, ScanTransform transform, Settings mode, String name, boolean ready) {
		return new ImportSession(source, transform, mode, name, ready);
	}

	/** Whether the image is a full panorama: twice as wide as high. */
	public static boolean isSupported(BufferedImage image) {
		// An exact 2:1 ratio: 8192 by 4096 passes, 8192 by 4097 does not.
		return image.getWidth() == 2 * image.getHeight();
	}

	/** Whether the scan of the session has been saved. */
	public boolean isReady() {
		return ready;
	}

	/** The folder the scans of the catalog are kept in. */
	public Path getDirectory() {
		return source.getBaseDir();
	}

	public List<Catalog> getCatalogs() {
		return source.getChildren();
	}

	/** The folders of the catalogs, in the order of getCatalogs. */
	public List<Path> getScans() {
		List<Path> paths = new ArrayList<>();
		for (Catalog catalog : getCatalogs())
			paths.add(catalog.getPath(false));
		return paths;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Settings getMode() {
		return mode;
	}

	public void setMode(Settings mode) {
		this.mode = mode;
	}

	public ProcessingMode getFormat() {
		return format;
	}

	public void setFormat(ProcessingMode format) {
		this.format = format;
	}

	public void setTransform(ScanTransform transform) {
		this.transform = transform;
	}

	/** Whether the scan is placed by itself when it is processed. */
	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public ImportSession withNotes(String notes) {
		this.notes = notes;
		return this;
	}

	public ImportSession withLabel(String label) {
		this.label = label;
		return this;
	}

	public ScanData getScan() {
		return scan;
	}

	/** Non-zero while the scan is being saved or published. */
	public int getStatus() {
		return status;
	}

	/** How the last publication ended; null before one. */
	public PublishResult getResult() {
		return result;
	}

	private Path scanFile(Path dir, String scanName) {
		// A scan named "hall" is saved as "hall" plus the extension of ScanData.fileType.
		return dir.resolve(scanName + ScanData.fileType.extension());
	}

	/**
	 * Takes the saved scan of the name, where there is one, unless a scan is taken already and reload is not set.
	 * False where the saved scan can't be read.
	 */
	public boolean applySettings(boolean reload, String scanName) {
		Path file = scanFile(getDirectory(), scanName);
		// A missing file, or a scan already taken without reload, leaves the session as it is and
		// counts as success.
		if (!Files.exists(file) || (scan != null && !reload))
			return true;
		try {
			scan = ScanData.read(file);
			// The saved placement, resolution and mode replace what the dialog set.
			transform = scan.getTransform();
			format = scan.getFormat();
			mode = scan.getSource().getFileType();
			ready = true;
			return true;
		} catch (IOException | RuntimeException e) {
			Log.log.error(Log.describe(e));
			return false;
		}
	}

	/** Saves the taken scan again, with the session's placement and resolution. */
	public CompletableFuture<Void> save() {
		// Without a taken scan nothing is written; the completed future still lets callers chain
		// on it.
		if (scan == null)
			return CompletableFuture.completedFuture(null);
		// Set before the task starts so getStatus shows the save at once; volatile because the
		// task clears it on another thread.
		status = 1;
		return CompletableFuture.runAsync(() -> {
			try {
				write(scan.getSource(), getDirectory());
			} catch (IOException e) {
				Log.log.error(Log.describe(e));
			} finally {
				status = 0;
			}
		});
	}

	private void write(TileSource scanSource, Path dir) throws IOException {
		ScanData saved = new ScanData(scanSource, transform != null ? transform : new ScanTransform(), format);
		Properties extra = new Properties();
		// Properties takes no null values, so notes and label must not be null here; they start
		// empty.
		extra.setProperty("notes", notes);
		extra.setProperty("label", label);
		extra.setProperty("auto", Boolean.toString(auto));
		saved.write(scanFile(dir, name), extra);
		// The written scan becomes the session's, so a later save writes from its source.
		scan = saved;
		ready = true;
	}

	/**
	 * Publishes the scan into the catalog's folder (the session's where no catalog is given): the image file is
	 * copied there, or the image written as PNG where there is no file, and the scan saved beside it. Nothing is
	 * done, and null returned, where submit is not set.
	 */
	public CompletableFuture<Void> publish(BufferedImage image, File imageFile, Catalog catalog, boolean submit, ProgressLog log) {
		// Null rather than a future: callers must check before chaining.
		if (!submit)
			return null;
		// 2 while publishing, 1 while saving, 0 when neither runs.
		status = 2;
		return CompletableFuture.runAsync(() -> {
			try {
				Path dir = catalog != null ? catalog.getPath(true) : getDirectory();
				Files.createDirectories(dir);
				// Without a taken scan, a source of the mode with no file is used unless an image
				// is written below.
				TileSource scanSource = scan != null ? scan.getSource() : new TileSource(mode, null);
				if (imageFile != null) {
					// The copy keeps the image's extension under the session's name: "pano.JPG" in
					// session "hall" becomes "hall.JPG".
					Path copy = dir.resolve(name + "." + FilenameUtils.getExtension(imageFile.getName()));
					// An image published before under the same name is overwritten.
					Files.copy(imageFile.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
					scanSource = new TileSource(mode, copy.toString());
				} else if (image != null) {
					Path copy = dir.resolve(name + ".png");
					ImageIO.write(image, "png", copy.toFile());
					scanSource = new TileSource(mode, copy.toString());
				}
				// The image is done at 50, the scan at 100.
				log.reportProgress(50f);
				write(scanSource, dir);
				log.reportProgress(100f);
				result = PublishResult.SUCCESS;
			} catch (IOException e) {
				log.error(e);
				result = PublishResult.FAILED;
			} finally {
				status = 0;
			}
		});
	}
}
