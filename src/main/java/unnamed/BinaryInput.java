package unnamed;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the binary files of resource trees, and knows how many bytes it has read. */
public class BinaryInput extends DataInputStream {

	public BinaryInput(InputStream in) {
		// Every read of this stream passes through the counter, so position() covers readInt,
		// readUTF and the other readers alike.
		super(new Counter(in));
	}

	/** The number of bytes read so far. */
	public long position() {
		return ((Counter) in).count;
	}

	/**
	 * Named values: their count, then for each its name, a tag and the value: 'I' an int, 'D' a double, 'Z' a
	 * boolean, 'S' a text.
	 */
	public PropertyMap readProperties() throws IOException {
		PropertyMap map = new PropertyMap();
		for (int n = readInt(), i = 0; i < n; i++) {
			String key = readUTF();
			char tag = (char) readByte();
			switch (tag) {
				case 'I':
					map.put(key, readInt());
					break;
				case 'D':
					map.put(key, readDouble());
					break;
				case 'Z':
					map.put(key, readBoolean());
					break;
				case 'S':
					map.put(key, readUTF());
					break;
				default:
					// An unknown tag ends the read, because the length of its value is then
					// unknown and every later entry would be misread.
					throw new IOException("unknown value tag " + tag + " of " + key);
			}
		}
		return map;
	}

	private static class Counter extends FilterInputStream {
		private long count;

		Counter(InputStream in) {
			super(in);
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0)
				count++;
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			// At the end of the stream n is -1, which must not lower the count.
			if (n > 0)
				count += n;
			return n;
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = super.skip(n);
			count += skipped;
			return skipped;
		}
	}
}
