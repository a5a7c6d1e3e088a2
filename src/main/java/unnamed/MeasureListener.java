package unnamed;

import java.util.EventListener;

/** Listens to the value of a measure panel. */
public interface MeasureListener extends EventListener {

	/**
	 * Called each time the watched panel's value changes.
	 */
	void accept(MeasureEvent event);
}
