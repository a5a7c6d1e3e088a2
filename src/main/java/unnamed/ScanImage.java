package unnamed;

/** A scanned depth image: the file it is in and the width in metres that it covers. */
public class ScanImage {

	public String path;
	/**
	 * Public and not final, so a holder may change path or size after construction.
	 */
	public double size;

	public ScanImage(String path, double size) {
		this.path = path;
		this.size = size;
	}
}
