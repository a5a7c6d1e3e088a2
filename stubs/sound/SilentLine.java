// Stand-in for a sound capture device: what the silent mixer and its capture lines share as lines of the sound
// system: no controls, and the listeners told of their events (see SilentMixerProvider).
package sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public abstract class SilentLine implements Line {

	private final List<LineListener> listeners = new CopyOnWriteArrayList<>();

	@Override
	public Control[] getControls() {
		return new Control[0];
	}

	@Override
	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	@Override
	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("not supported: " + control);
	}

	@Override
	public void addLineListener(LineListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeLineListener(LineListener listener) {
		listeners.remove(listener);
	}

	void fire(LineEvent.Type type, long framePosition) {
		for (LineListener listener : listeners)
			listener.update(new LineEvent(this, type, framePosition));
	}
}
