package unnamed;

public class BoolFormatter {

	/** The column that a balance stands for, or null where it is none. */
	public static Column format(Balance balance) {
		return balance instanceof Column ? (Column) balance : null;
	}
}
