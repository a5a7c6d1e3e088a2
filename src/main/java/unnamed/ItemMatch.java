package unnamed;

/** The item that a candidate of the item collector stands for. */
public class ItemMatch {

	/**
	 * The key under which the collector offered the reference.
	 */
	public final ItemKey item;

	public ItemMatch(ItemKey item) {
		this.item = item;
	}
}
