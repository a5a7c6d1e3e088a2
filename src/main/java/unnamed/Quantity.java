package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** A value in a unit of length, area, volume, angle (LengthUnit, AreaUnit, VolumeUnit, AngleUnit) or time (Unit). */
public class Quantity<U extends Enum<U>> extends Number {

	private static final long serialVersionUID = 1L;

	private final U unit;
	private final double value;

	public Quantity(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	public U getUnit() {
		return unit;
	}

	public QuantityKind kind() {
		return kindOf(unit);
	}

	/** The same quantity in another unit of its kind. */
	public <V extends Enum<V>> Quantity<V> convertTo(V target) {
		// Units of different kinds, such as length and angle, throw.
		if (kindOf(target) != kind()) {
			throw new IllegalArgumentException(unit + " cannot be converted to " + target);
		}
		// Goes through the base unit: 2 in a unit of factor 1000, converted to a unit of factor 1,
		// gives 2000.
		return new Quantity<>(target, value * factorOf(unit) / factorOf(target));
	}

	/** The value with at most the given number of decimals, then the unit. */
	public String format(int digits, Locale locale) {
		return NumberFormatter.format(value, digits, 0, locale) + " " + unit;
	}

	private static QuantityKind kindOf(Enum<?> unit) {
		if (unit instanceof LengthUnit) {
			return QuantityKind.LENGTH;
		} else if (unit instanceof AreaUnit) {
			return QuantityKind.SURFACE;
		} else if (unit instanceof VolumeUnit) {
			return QuantityKind.VOLUME;
		} else if (unit instanceof AngleUnit) {
			return QuantityKind.ANGLE;
		} else if (unit instanceof Unit) {
			return QuantityKind.TIME;
		}
		// Enums of any other type are rejected.
		throw new IllegalArgumentException("Not a unit: " + unit);
	}

	/** The size of the unit in the base unit of its kind (metre, square and cubic metre, radian, second). */
	private static double factorOf(Enum<?> unit) {
		if (unit instanceof LengthUnit length) {
			return length.getFactor();
		} else if (unit instanceof AreaUnit || unit instanceof VolumeUnit) {
			return 1;
		} else if (unit instanceof AngleUnit angle) {
			return angle.getFactor();
		} else if (unit instanceof Unit time) {
			// Time units are measured in seconds, so a unit of 60000 ms gives 60.
			return time.getMillis() / 1000.0;
		}
		throw new IllegalArgumentException("Not a unit: " + unit);
	}

	@Override
	public int intValue() {
		// Truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public String toString() {
		// Plain double text, unlike format: 1.5 gives "1.5 " followed by the unit.
		return value + " " + unit;
	}

	/** The value with at most the given number of decimals, then the unit, in the default locale. */
	public String format(int digits) {
		return format(digits, Locale.getDefault());
	}

	public <V extends Enum<V>> Quantity<V> to(V target) {
		return convertTo(target);
	}

	/** The value with at most the given number of decimals, then the unit, as {@link #format(int)}. */
	public String convert(int digits) {
		return format(digits);
	}

	public boolean isKind(QuantityKind kind) {
		return kind() == kind;
	}

	public boolean hasKind(QuantityKind kind) {
		return isKind(kind);
	}

	/** The quantity in the other unit of its kind. */
	public <V extends Enum<V>> Quantity<V> convert(V target) {
		return convertTo(target);
	}

	/** The number rounded to the given number of decimals. */
	public double rounded(int decimals) {
		// Rounds the decimal text of the double, so 2.345 to 2 decimals gives 2.35. Halves round
		// away from zero.
		return BigDecimal.valueOf(doubleValue()).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** The number in the other unit of its kind. */
	public <V extends Enum<V>> Double valueIn(V target) {
		return convertTo(target).doubleValue();
	}
}
