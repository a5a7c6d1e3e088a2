package unnamed;

import geometry.Transform2;
import geometry.Transform;
import org.jogamp.vecmath.Vector3f;

public interface Balance {

	String getName();

	/** The name it is listed under. */
	default String getTitle() {
		return getName();
	}

	long getId();

	PropertyMap getPropertyMap();

	/** A copy of the properties as they are now, to go back to later. */
	default PropertyMap getBaseState() {
		// A separate map, so later puts on the property map do not change this state.
		PropertyMap state = new PropertyMap();
		state.putAll(getPropertyMap());
		return state;
	}

	/**
	 * Places it by the transform: its translation, rotation and scale, each where its flag is set; where restore is
	 * set, its properties are first set back to the given state.
	 */
	void applyTransform(Transform transform, PropertyMap state, boolean restore, boolean translate, boolean rotate,
			boolean scale);

	Transform2 getTransform();

	/** The transform it stands at now. */
	default Transform2 getCurrentTransform() {
		return getTransform();
	}

	void setTranslation(Vector3 translation);

	/** The state to go back to: see {@link #getBaseState}. */
	default PropertyMap snapshot() {
		return getBaseState();
	}

	/** Places it by the transform, as {@link #applyTransform} does. */
	default void apply(Transform transform, PropertyMap state, boolean restore, boolean translate, boolean rotate,
			boolean scale) {
		applyTransform(transform, state, restore, translate, rotate, scale);
	}

	/** What places it: itself, by its transform. */
	default Balance getGeometry() {
		return this;
	}

	/** The translation of its transform. */
	default Vector3 getTranslation() {
		Vector3f translation = new Vector3f();
		// The translation goes through single precision floats, so the result has float precision.
		getTransform().get(translation);
		return new Vector3(translation.x, translation.y, translation.z);
	}

	/** Its element that the reference names, or null. */
	ElementData resolve(String reference);
}
