package unnamed;

/** A step of a job, with the job's data by key. */
public class ProgressEvent {

	private final PropertyMap data;

	public ProgressEvent(PropertyMap data) {
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}
}
