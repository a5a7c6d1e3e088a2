package unnamed;

/** Where the XML document of a file lies: its offset and length in bytes, the bytes last written, the file's size. */
public class FileState {

	/**
	 * All four are plain public fields, 0 until a reader or writer sets them.
	 */
	public long offset;
	public long length;
	public long byteCount;
	public long size;
}
