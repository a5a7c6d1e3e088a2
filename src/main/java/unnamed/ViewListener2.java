package unnamed;

/** A view that listens to the document session it shows. */
public interface ViewListener2 {

	/**
	 * The session whose changes this view follows and shows.
	 */
	DocumentSession getModel();
}
