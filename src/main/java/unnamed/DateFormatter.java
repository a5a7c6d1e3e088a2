package unnamed;

public enum DateFormatter {
	MONTHLY
}
