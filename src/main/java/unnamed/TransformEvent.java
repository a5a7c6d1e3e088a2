package unnamed;

/** A change of a transform, with its values by name. */
public class TransformEvent extends PropertyMap {

	private static final long serialVersionUID = 1L;

	public Object getValue(String key) {
		return get(key);
	}
}
