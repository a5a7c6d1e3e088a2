// Stand-in for a sound capture device: a capture line that records silence in the format it is opened with, at the
// pace of real time (see SilentMixerProvider).
package sound;

import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.TargetDataLine;

/**
 * Counts captured frames from the time elapsed since start at the opened frame rate, with no
 * buffer behind it. A read sleeps on the line's monitor until that count covers the request, and
 * stop and close wake it, so a stopped line returns only the frames counted so far.
 */
public class SilentCaptureLine extends SilentLine implements TargetDataLine {

	private final SilentMixer mixer;
	private AudioFormat format;
	private int bufferSize;
	private boolean open;
	private boolean running;
	private long startedAt;
	/** Frames captured before the last start, and frames read so far. */
	private long framesBefore;
	private long framesRead;

	SilentCaptureLine(SilentMixer mixer) {
		this.mixer = mixer;
	}

	@Override
	public void open(AudioFormat format, int bufferSize) {
		if (!SilentMixer.CAPTURE.isFormatSupported(format))
			throw new IllegalArgumentException("not supported: " + format);
		synchronized (this) {
			if (open)
				return;
			this.format = format;
			this.bufferSize = bufferSize;
			open = true;
			framesBefore = 0;
			framesRead = 0;
		}
		mixer.opened(this);
		fire(LineEvent.Type.OPEN, getLongFramePosition());
	}

	@Override
	public void open(AudioFormat format) {
		open(format, (int) format.getFrameRate() * format.getFrameSize());
	}

	@Override
	public void open() {
		open(new AudioFormat(44100f, 16, 1, true, false));
	}

	@Override
	public void close() {
		synchronized (this) {
			if (!open)
				return;
			stop();
			open = false;
			notifyAll();
		}
		mixer.closed(this);
		fire(LineEvent.Type.CLOSE, getLongFramePosition());
	}

	@Override
	public synchronized boolean isOpen() {
		return open;
	}

	@Override
	public void start() {
		synchronized (this) {
			if (!open || running)
				return;
			running = true;
			startedAt = System.nanoTime();
		}
		fire(LineEvent.Type.START, getLongFramePosition());
	}

	@Override
	public void stop() {
		synchronized (this) {
			if (!running)
				return;
			framesBefore = captured();
			running = false;
			notifyAll();
		}
		fire(LineEvent.Type.STOP, getLongFramePosition());
	}

	/** Waits until the frames asked for have been captured, or the line stops, and fills them with silence. */
	@Override
	public synchronized int read(byte[] buffer, int offset, int length) {
		int frameSize = format.getFrameSize();
		// A length that is not a whole number of frames is cut down to whole frames here, where
		// Java Sound's TargetDataLine throws IllegalArgumentException.
		long wanted = length / frameSize;
		while (running && captured() - framesRead < wanted) {
			long missing = wanted - (captured() - framesRead);
			try {
				wait(Math.max(1, (long) (missing * 1000 / format.getFrameRate())));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		int frames = (int) Math.min(wanted, captured() - framesRead);
		framesRead += frames;
		Arrays.fill(buffer, offset, offset + frames * frameSize, (byte) 0);
		return frames * frameSize;
	}

	private long captured() {
		if (!running)
			return framesBefore;
		return framesBefore + (long) ((System.nanoTime() - startedAt) / 1e9 * format.getFrameRate());
	}

	/** Drops what has been captured and not read. */
	@Override
	public synchronized void flush() {
		framesRead = captured();
	}

	@Override
	public synchronized void drain() {
		while (running && available() > 0)
			try {
				wait(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
	}

	@Override
	public synchronized boolean isRunning() {
		return running;
	}

	@Override
	public synchronized boolean isActive() {
		return running;
	}

	@Override
	public AudioFormat getFormat() {
		return format;
	}

	@Override
	public int getBufferSize() {
		return bufferSize;
	}

	@Override
	public synchronized int available() {
		return open ? (int) Math.min(bufferSize, (captured() - framesRead) * format.getFrameSize()) : 0;
	}

	@Override
	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	@Override
	public synchronized long getLongFramePosition() {
		return open ? captured() : 0;
	}

	@Override
	public long getMicrosecondPosition() {
		return open ? (long) (getLongFramePosition() * 1e6 / format.getFrameRate()) : 0;
	}

	/** Silence has no level. */
	@Override
	public float getLevel() {
		return 0f;
	}

	@Override
	public Line.Info getLineInfo() {
		return SilentMixer.CAPTURE;
	}
}
