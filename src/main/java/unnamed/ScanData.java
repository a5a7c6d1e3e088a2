package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import c.ScanTransform;
import imaging.ProcessingMode;

/** An imported scan: the file it comes from, where it is placed and the resolution it is processed in. */
public class ScanData {

	/** The format scans are kept in. */
	public static final FormatType fileType = FormatType.VSZ;

	private final TileSource source;
	private final ScanTransform transform;
	private final ProcessingMode format;

	public ScanData(TileSource source, ScanTransform transform, ProcessingMode format) {
		this.source = source;
		this.transform = transform;
		this.format = format;
	}

	public TileSource getSource() {
		return source;
	}

	public ScanTransform getTransform() {
		return transform;
	}

	public ProcessingMode getFormat() {
		return format;
	}

	/** Whether the file of the scan is there. */
	public boolean isReady() {
		return source.getFilePath() != null && Files.exists(Path.of(source.getFilePath()));
	}

	/** Writes the scan, with the extra entries, as a properties file. */
	public void write(Path file, Properties extra) throws IOException {
		Properties p = new Properties();
		// Extra entries go first, so kind, source, format and transform overwrite any extra key of
		// the same name.
		p.putAll(extra);
		p.setProperty("kind", source.getFileType().name());
		// Properties takes no null values, so a scan with no file path gets no source entry.
		if (source.getFilePath() != null)
			p.setProperty("source", source.getFilePath());
		p.setProperty("format", format.name());
		StringBuilder matrix = new StringBuilder();
		// Row by row, 16 values separated by spaces: element (r, c) is value r * 4 + c.
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				matrix.append(transform.getElement(row, col)).append(' ');
		p.setProperty("transform", matrix.toString().trim());
		try (Writer out = Files.newBufferedWriter(file)) {
			p.store(out, null);
		}
	}

	/** The scan in a file that write wrote. */
	public static ScanData read(Path file) throws IOException {
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(file)) {
			p.load(in);
		}
		ScanTransform transform = new ScanTransform();
		// A missing transform splits into one empty value and so fails the check below.
		String[] values = p.getProperty("transform", "").trim().split("\\s+");
		if (values.length != 16)
			throw new IOException("no transform of 16 values in " + file);
		for (int i = 0; i < 16; i++)
			transform.setElement(i / 4, i % 4, Float.parseFloat(values[i]));
		// A file with no kind is read as PANO; a missing source gives a null path.
		TileSource source = new TileSource(Settings.valueOf(p.getProperty("kind", Settings.PANO.name())), p.getProperty("source"));
		// the table of scan files shows the name it is saved under, its translation, its notes, status 0 (it is being
		// neither saved nor published) and state 1 where its file is there
		source.setOutputName(PathUtil.stripExtension(file.getFileName().toString()));
		// Values 3, 7 and 11 are the last column of the first three rows.
		source.setPosition(String.join(" ", values[3], values[7], values[11]));
		source.setComment(p.getProperty("notes", ""));
		source.setStatus(0);
		// A file with no format is read as _2K.
		ScanData scan = new ScanData(source, transform, ProcessingMode.valueOf(p.getProperty("format", ProcessingMode._2K.name())));
		// Set only after the scan is built, because isReady needs it.
		source.setState(scan.isReady() ? 1 : 0);
		return scan;
	}
}
