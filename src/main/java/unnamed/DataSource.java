package unnamed;

/** Hands the data it holds to the views that show it. */
public class DataSource<T> {

	/**
	 * Null until setData is called.
	 */
	private T data;

	/** The file that blocks are read from, the size of the read buffer and the number of entries a block holds. */
	String path;
	int bufferSize;
	BlockCount count;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
