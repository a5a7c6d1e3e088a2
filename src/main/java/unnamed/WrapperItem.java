package unnamed;

/** A model that wraps another one. */
public interface WrapperItem extends Model {

	/**
	 * The wrapped model; it is itself a WrapperItem, so wrappers can nest.
	 */
	WrapperItem getInner();
}
