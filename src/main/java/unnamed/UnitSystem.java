package unnamed;

/** The units that lengths are shown in: a symbol and the metres one unit stands for. */
public class UnitSystem {

	private final String symbol;
	private final double metres;

	public UnitSystem() {
		this("m", 1);
	}

	public UnitSystem(String symbol, double metres) {
		this.symbol = symbol;
		this.metres = metres;
	}

	public String getSymbol() {
		return symbol;
	}

	/** The length in metres of the value given in these units. */
	public double toMetres(double value) {
		return value * metres;
	}

	/** The length given in metres in these units, with three decimals and the symbol. */
	public String format(double lengthInMetres) {
		return String.format("%.3f %s", lengthInMetres / metres, symbol);
	}
}
