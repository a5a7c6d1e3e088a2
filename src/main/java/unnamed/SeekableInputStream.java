package unnamed;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A buffered input stream that can be moved to a position: any position in a file, forward only in other streams. */
public class SeekableInputStream extends FilterInputStream {

	private final InputStream source;
	private final int bufferSize;
	private long position;

	public SeekableInputStream(InputStream source, int bufferSize) {
		// A size below 1 is raised to 1, because BufferedInputStream rejects sizes of 0 or less.
		super(new BufferedInputStream(source, Math.max(1, bufferSize)));
		this.source = source;
		this.bufferSize = Math.max(1, bufferSize);
	}

	/** Moves to the position, counted from the start of the stream. */
	public void seek(long target) throws IOException {
		// A file stream moves through its channel, so it can also seek backward.
		if (source instanceof FileInputStream) {
			((FileInputStream) source).getChannel().position(target);
			in = new BufferedInputStream(source, bufferSize);
			position = target;
			return;
		}
		// Other streams can only skip forward.
		if (target < position)
			throw new IOException("Cannot seek backwards to " + target + " from " + position);
		while (position < target) {
			// skip moves position itself, which ends the loop at the target. A skip of 0 is taken
			// as the end of the stream.
			long skipped = skip(target - position);
			if (skipped <= 0)
				throw new IOException("End of stream before " + target);
		}
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// -1 at the end of the stream leaves position as it was.
		if (b >= 0)
			position++;
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int count = super.read(buffer, offset, length);
		if (count > 0)
			position += count;
		return count;
	}

	@Override
	public long skip(long count) throws IOException {
		long skipped = super.skip(count);
		position += skipped;
		return skipped;
	}
}
