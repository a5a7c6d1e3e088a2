package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.SwingUtilities;

/**
 * Records sound from a capture device into a WAVE file, through the capture line of the mixer that the device
 * names (the system's default line where it names none), and tells its listener the level of the sound, in per
 * cent of full scale, as it comes in.
 */
public class AudioRecorder {
	/**
	 * 44.1 kHz, 16-bit signed, mono, little-endian; LevelStream's peak code relies on this layout.
	 */
	static final AudioFormat FORMAT = new AudioFormat(44100f, 16, 1, true, false);

	private Document5 device;
	private final Consumer<Float> levelListener;
	private TargetDataLine line;
	private Thread writer;

	public AudioRecorder(Document5 device, Consumer<Float> levelListener) {
		this.device = device;
		this.levelListener = levelListener;
	}

	public Document5 getDevice() {
		return device;
	}

	/** The device that the next recording uses. */
	public void setDevice(Document5 device) {
		this.device = device;
	}

	/** Starts recording into the file; false where no capture line could be opened. */
	public synchronized boolean start(Path file) {
		// Only one recording at a time; a start while one runs returns false.
		if (line != null)
			return false;
		try {
			line = findLine();
			line.open(FORMAT);
		} catch (LineUnavailableException | IllegalArgumentException | SecurityException e) {
			Log.log.error(Log.describe(e));
			// A line that was found but could not be opened is dropped, so a later start can try
			// again.
			line = null;
			return false;
		}
		line.start();
		// The writer thread gets its own reference, because stop sets the field back to null.
		TargetDataLine recording = line;
		File target = file.toFile();
		// The file is written on its own thread, so start returns at once; AudioSystem.write
		// blocks until the stream ends.
		writer = new Thread(() -> write(recording, target), "audio recorder");
		writer.start();
		return true;
	}

	/** Ends the recording and waits until the file is written; false where none was running. */
	public boolean stop() {
		Thread running;
		synchronized (this) {
			if (line == null)
				return false;
			// Stopping and closing the line makes its reads return, so the level stream ends and
			// the WAVE file is finished.
			line.stop();
			line.close();
			line = null;
			running = writer;
			writer = null;
		}
		try {
			// The wait is outside the lock, so other synchronized calls are not held up while the
			// file is finished.
			running.join();
		} catch (InterruptedException e) {
			// The interrupt flag is restored; stop still returns true though the writer may still
			// be running.
			Thread.currentThread().interrupt();
		}
		return true;
	}

	private TargetDataLine findLine() throws LineUnavailableException {
		DataLine.Info info = new DataLine.Info(TargetDataLine.class, FORMAT);
		// A mixer is taken only on an exact name match and only where it supports the format;
		// otherwise the system's default line is used.
		if (device != null && device.getName() != null) {
			for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {
				Mixer mixer = AudioSystem.getMixer(mixerInfo);
				if (mixerInfo.getName().equals(device.getName()) && mixer.isLineSupported(info))
					return (TargetDataLine) mixer.getLine(info);
			}
		}
		return (TargetDataLine) AudioSystem.getLine(info);
	}

	private void write(TargetDataLine recording, File target) {
		try (AudioInputStream stream = new AudioInputStream(new LevelStream(recording), FORMAT, AudioSystem.NOT_SPECIFIED)) {
			AudioSystem.write(stream, AudioFileFormat.Type.WAVE, target);
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
		}
	}

	/** The bytes of the line, measuring the peak of each block of 16-bit samples that passes. */
	private final class LevelStream extends InputStream {
		private final TargetDataLine source;

		LevelStream(TargetDataLine source) {
			this.source = source;
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xff;
		}

		@Override
		public int read(byte[] buffer, int offset, int length) {
			// Only whole frames are asked for, two bytes each here; a length of 7 reads at most 6.
			int count = source.read(buffer, offset, length - length % FORMAT.getFrameSize());
			// Zero where the line is still open but gave nothing; -1, end of stream, once it is
			// closed.
			if (count <= 0)
				return source.isOpen() ? 0 : -1;
			int peak = 0;
			for (int i = offset; i + 1 < offset + count; i += 2)
				peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
			// Peak as per cent of full scale: 16384 gives about 50, and -32768 gives just over
			// 100.
			float level = peak * 100f / Short.MAX_VALUE;
			// The listener is called on the Swing event thread, not on the writer thread.
			SwingUtilities.invokeLater(() -> levelListener.accept(level));
			return count;
		}
	}
}
