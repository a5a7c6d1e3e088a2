package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** The minimum clearances of a preset, in metres; its listeners are told when a value is set with notify. */
public class PresetStore {
	/**
	 * Defaults: 0.3 and 0.03 metres.
	 */
	private float centimeterValue = 0.3f;
	private float millimeterValue = 0.03f;
	private final EventListenerList listeners = new EventListenerList();

	public float getCentimeterValue() {
		return centimeterValue;
	}

	public void setCentimeterValue(float value, boolean notify) {
		centimeterValue = value;
		// A null source leaves no listener out.
		if (notify)
			fireChanged(null);
	}

	public float getMillimeterValue() {
		return millimeterValue;
	}

	/** Sets the value; with notify, every listener but the source is told. */
	public void setMillimeterValue(float value, ChangeListener source, boolean notify) {
		millimeterValue = value;
		if (notify)
			fireChanged(source);
	}

	private void fireChanged(ChangeListener source) {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
			// Listeners are compared by identity, so the source is left out only as the very same
			// object.
			if (listener != source)
				listener.stateChanged(event);
		}
	}
}
