package unnamed;

/** The texture coordinates of one polygon of a mesh: its name, its material and the range of its coordinates. */
public class Path2i {

	public final String name;
	public final String material;
	/**
	 * The range runs from start to start + count - 1; neither value is checked.
	 */
	public final int start;
	public final int count;

	public Path2i(String name, String material, int start, int count) {
		this.name = name;
		this.material = material;
		this.start = start;
		this.count = count;
	}
}
