package unnamed;

import java.util.EventObject;

/** Tells that the value of a measure panel changed. */
public class MeasureEvent extends EventObject {

	/**
	 * EventObject is serializable, and a fixed version keeps the stream form stable.
	 */
	private static final long serialVersionUID = 1L;

	public MeasureEvent(Object source) {
		super(source);
	}
}
