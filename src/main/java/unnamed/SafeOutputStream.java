package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes what replaces a part of a file (length bytes at the offset): into a temporary file first, which on close
 * takes the file's place with the bytes before and after the part kept, so a failed write leaves the file as it was.
 */
public class SafeOutputStream extends FilterOutputStream {

	private final File file;
	private final File temporary;
	private final long offset;
	private final long length;
	private boolean closed;

	public SafeOutputStream(File file, long offset, long length) throws IOException {
		super(null);
		this.file = file;
		this.offset = offset;
		this.length = length;
		// The temporary file is made in the file's own folder, so the final move stays on one file
		// system.
		this.temporary = File.createTempFile(file.getName(), ".part", file.getAbsoluteFile().getParentFile());
		this.out = new FileOutputStream(temporary);
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// Copies the bytes before the part. A file shorter than the offset is copied whole.
			copy(in, out, offset);
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		// A second close does nothing, so the file is replaced only once.
		if (closed)
			return;
		closed = true;
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// Skips past the replaced part, capped at the file length. For example, offset 100 and
			// length 20 keep the bytes from 120 on.
			in.skipNBytes(Math.min(offset + length, file.length()));
			copy(in, out, Long.MAX_VALUE);
		} finally {
			// The temporary file is closed even when the copy fails. The move is then not reached
			// and the file keeps its old content.
			out.close();
		}
		Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void copy(InputStream in, OutputStream out, long count) throws IOException {
		byte[] buffer = new byte[8192];
		while (count > 0) {
			// Reads at most a buffer or what remains of count. A stream that ends early ends the
			// copy.
			int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
			if (n < 0)
				break;
			out.write(buffer, 0, n);
			count -= n;
		}
	}
}
