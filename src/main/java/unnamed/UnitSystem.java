package unnamed;

import geometry.Transform;

/**
 * The units that lengths are shown in: a symbol and the metres one unit stands for. As a coordinate system, it
 * has a name, and a transform that places its axes in the document's before its lengths are scaled to metres.
 */
public class UnitSystem implements CoordinateSystem {

	private UnitSystemType type = UnitSystemType.PRESET;
	private String name;
	private Transform transform = new Transform();

	private final String symbol;
	private final double metres;

	public UnitSystem() {
		this("m", 1);
	}

	public UnitSystem(String symbol, double metres) {
		this.symbol = symbol;
		this.metres = metres;
	}

	/** A system of the type and name; no symbol stands for metres, no size for 1 m, no transform for the identity. */
	public UnitSystem(String symbol, Double metres, UnitSystemType type, String name, Transform transform) {
		this(symbol == null ? "m" : symbol, metres == null ? 1 : metres);
		this.type = type;
		this.name = name;
		if (transform != null)
			this.transform = new Transform(transform);
	}

	/** The name given, else the symbol. */
	@Override
	public String getName() {
		return name != null ? name : symbol;
	}

	/** The transform of points given in these units into the document's: the axes' transform, then the scale to metres. */
	@Override
	public Transform getTransform() {
		Transform scale = new Transform();
		scale.setScale(metres);
		Transform result = new Transform(transform);
		result.mul(scale);
		return result;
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
