package unnamed;

/** Hands the data it holds to the views that show it. */
public class DataSource<T> {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
