package unnamed;

/** Makes the solid bodies that shapes are drawn and measured with. */
public class BodyFactory {

	/** A unit body of the kind: {@link SolidBody#BOX}, {@link SolidBody#CYLINDER} or {@link SolidBody#SPHERE}. */
	public static SolidBody create(int kind) {
		// Each call makes a new body, so no body is shared between shapes.
		return new SolidBody(kind);
	}
}
