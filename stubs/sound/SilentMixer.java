// Stand-in for a sound capture device: the mixer of the silent capture lines (see SilentMixerProvider).
package sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/**
 * Hands out a new capture line for each getLine call, with no limit on how many, and lists only
 * those opened and not yet closed. The mixer's own open flag gates nothing, so its lines open and
 * run whether or not the mixer is open.
 */
public class SilentMixer extends SilentLine implements Mixer {

	private static final Mixer.Info INFO = new Mixer.Info("Silent capture", "stand-in", "A capture device that records silence", "1.0") {
	};
	/** Signed PCM of any rate, size and channel count, in either byte order. */
	static final DataLine.Info CAPTURE = new DataLine.Info(TargetDataLine.class, new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
					AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
					AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, true) },
			AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

	private final List<SilentCaptureLine> lines = new CopyOnWriteArrayList<>();
	private boolean open;

	@Override
	public Mixer.Info getMixerInfo() {
		return INFO;
	}

	@Override
	public Line.Info[] getSourceLineInfo() {
		return new Line.Info[0];
	}

	@Override
	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[] { CAPTURE };
	}

	@Override
	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return new Line.Info[0];
	}

	@Override
	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0];
	}

	@Override
	public boolean isLineSupported(Line.Info info) {
		return info.matches(CAPTURE);
	}

	@Override
	public Line getLine(Line.Info info) {
		if (!isLineSupported(info))
			throw new IllegalArgumentException("not supported: " + info);
		return new SilentCaptureLine(this);
	}

	@Override
	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	@Override
	public Line[] getSourceLines() {
		return new Line[0];
	}

	@Override
	public Line[] getTargetLines() {
		return lines.toArray(new Line[0]);
	}

	@Override
	public void synchronize(Line[] toSynchronize, boolean maintainSync) {
		throw new IllegalArgumentException("synchronisation is not supported");
	}

	@Override
	public void unsynchronize(Line[] toSynchronize) {
		throw new IllegalArgumentException("synchronisation is not supported");
	}

	@Override
	public boolean isSynchronizationSupported(Line[] toSynchronize, boolean maintainSync) {
		return false;
	}

	@Override
	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	@Override
	public void open() {
		open = true;
		fire(LineEvent.Type.OPEN, AudioSystem.NOT_SPECIFIED);
	}

	/** Closes the mixer and its lines. */
	@Override
	public void close() {
		open = false;
		for (SilentCaptureLine line : lines)
			line.close();
		fire(LineEvent.Type.CLOSE, AudioSystem.NOT_SPECIFIED);
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	/** Keeps the open lines, for getTargetLines. */
	void opened(SilentCaptureLine line) {
		lines.add(line);
	}

	void closed(SilentCaptureLine line) {
		lines.remove(line);
	}
}
