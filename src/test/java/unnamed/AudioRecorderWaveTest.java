package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioRecorderWaveTest {

	@Test
	void recordsTheDefaultCaptureLineIntoAWaveFileThatGrowsWithTheTimeRecorded(@TempDir Path folder) throws Exception {
		long shortTake = record(folder.resolve("short.wav"), 200);
		long longTake = record(folder.resolve("long.wav"), 800);
		double bytesPerSecond = AudioRecorder.FORMAT.getFrameRate() * AudioRecorder.FORMAT.getFrameSize();
		assertTrue(longTake - shortTake > 0.4 * bytesPerSecond, shortTake + " then " + longTake);
	}

	private static long record(Path file, long millis) throws Exception {
		AudioRecorder recorder = new AudioRecorder(null, level -> { });
		assertTrue(recorder.start(file));
		Thread.sleep(millis);
		assertTrue(recorder.stop());
		AudioFileFormat written = AudioSystem.getAudioFileFormat(file.toFile());
		assertEquals(AudioFileFormat.Type.WAVE, written.getType());
		AudioFormat format = written.getFormat();
		assertTrue(format.matches(AudioRecorder.FORMAT), format.toString());
		return Files.size(file);
	}
}
