/*
 * Records about 200 milliseconds into a temporary WAVE file. It then checks, through the Java
 * Sound API, that the file is WAVE and that its format matches the recorder's own FORMAT.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioRecorderWaveTest {

	@Test
	void recordsTheDefaultCaptureLineIntoAWaveFileOfItsFormat(@TempDir Path folder) throws Exception {
		Path file = folder.resolve("take.wav");
		// The recorder is given null and a level callback that does nothing; only the written file
		// is checked.
		AudioRecorder recorder = new AudioRecorder(null, level -> { });
		assertTrue(recorder.start(file));
		Thread.sleep(200);
		assertTrue(recorder.stop());
		AudioFileFormat written = AudioSystem.getAudioFileFormat(file.toFile());
		assertEquals(AudioFileFormat.Type.WAVE, written.getType());
		AudioFormat format = written.getFormat();
		assertTrue(format.matches(AudioRecorder.FORMAT), format.toString());
	}
}
