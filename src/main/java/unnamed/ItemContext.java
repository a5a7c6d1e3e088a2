package unnamed;

/** Where an item belongs: the account entry that owns it. */
public class ItemContext {

	private final Account2 owner;

	public ItemContext(Account2 owner) {
		this.owner = owner;
	}

	/**
	 * Set once at construction and final, so it never changes.
	 */
	public Account2 getOwner() {
		return owner;
	}
}
