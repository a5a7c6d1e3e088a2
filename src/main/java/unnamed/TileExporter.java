package unnamed;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/** Reads a large image and writes it out as square PNG tiles named row_column.png; a monitor shows its progress and the text of its current step. */
public class TileExporter {

	private final ProgressMonitor monitor;

	/** The progress at the start of the current step, 0 to 1. */
	float progress;

	/** An export whose progress a monitor over the parent shows, under the note given. */
	public TileExporter(Component parent, String note) {
		// The monitor counts 0 to 100, so updateProgress turns fractions of the whole work into
		// percentages.
		this.monitor = new ProgressMonitor(parent, Messages.get("Export tiles"), note, 0, 100);
	}

	/**
	 * Tells the monitor how far it got: the step's start, plus the part of it done (a percentage). The target is the work
	 * that the image reader's listener is given; the export runs as no such work, so it is always null.
	 */
	void updateProgress(EventSource target, boolean running, float stepStart, float percentDone, String status) {
		// Capped at 1, so rounding never passes the maximum. For example, a step start of 0.5 with
		// 50 percent done gives 1.0, which shows as 100.
		float value = Math.min(1f, stepStart + percentDone / 100f);
		// The monitor is a Swing object and export runs off the event thread, so each update is
		// posted to the event thread.
		SwingUtilities.invokeLater(() -> {
			monitor.setNote(status);
			// Not running sets the maximum, which closes a ProgressMonitor.
			monitor.setProgress(running ? Math.round(value * 100) : monitor.getMaximum());
		});
	}

	/** Writes the tiles of the image into the folder; reading counts for the first half of the progress. */
	public int export(File image, File folder, int tileSize) throws IOException {
		// A share of 0.5 makes the reader's progress fill the first half.
		BufferedImage source = read(image, 0.5f);
		progress = 0.5f;
		folder.mkdirs();
		// Rounds up, so a 1000-pixel side in 256-pixel tiles gives 4 tiles, the last one 232 wide.
		// A tileSize of 0 throws ArithmeticException.
		int rows = (source.getHeight() + tileSize - 1) / tileSize;
		int columns = (source.getWidth() + tileSize - 1) / tileSize;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				int x = column * tileSize;
				int y = row * tileSize;
				// Tiles on the right and bottom edges are cut to what is left of the image, so
				// they can be smaller than tileSize.
				BufferedImage tile = source.getSubimage(x, y, Math.min(tileSize, source.getWidth() - x),
						Math.min(tileSize, source.getHeight() - y));
				// A tile file of the same name is overwritten.
				ImageIO.write(tile, "png", new File(folder, row + "_" + column + ".png"));
				// Cutting fills the second half. After tile k of n it adds 50·k/n percent to 0.5,
				// so tile 4 of 8 gives 0.75.
				updateProgress(null, true, progress, 50f * (row * columns + column + 1) / (rows * columns),
						tile.getWidth() + "x" + tile.getHeight());
			}
		}
		updateProgress(null, false, 1f, 0f, folder.getPath());
		// The count includes the smaller edge tiles.
		return rows * columns;
	}

	/** Reads the image, reporting the reader's progress scaled by the share of the whole work. */
	BufferedImage read(File image, float share) throws IOException {
		try (ImageInputStream input = ImageIO.createImageInputStream(image)) {
			// When no stream can be made, or no reader knows the format, the result is an
			// IOException.
			Iterator<ImageReader> readers = input == null ? null : ImageIO.getImageReaders(input);
			if (input == null || !readers.hasNext())
				throw new IOException("no image reader for " + image);
			// Only the first reader found is used, and read(0) takes only the first image in the
			// file.
			ImageReader reader = readers.next();
			try {
				reader.setInput(input);
				reader.addIIOReadProgressListener(new ImageReadListener(this, share, null, false, reader));
				return reader.read(0);
			} finally {
				// Disposed even when reading throws. The stream is then closed by the
				// try-with-resources.
				reader.dispose();
			}
		}
	}
}
