package unnamed;

/** What the root row of a chooser's tree stands for: all the shelves. */
public class RootEntry {

	@Override
	public String toString() {
		// The root row shows no label.
		return "";
	}
}
