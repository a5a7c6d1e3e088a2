package unnamed;

/** What a position field's value stands for: DIR3, a direction in space, shown with more decimals. */
public enum ValueKind {
	DIR3(4);

	private final int decimals;

	ValueKind(int decimals) {
		this.decimals = decimals;
	}

	public int getDecimals() {
		return decimals;
	}
}
