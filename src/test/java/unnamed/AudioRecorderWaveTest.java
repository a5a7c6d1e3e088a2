package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioRecorderWaveTest {

	@Test
	void recordsTheDefaultCaptureLineIntoAWaveFile(@TempDir Path folder) throws Exception {
		Assumptions.assumeTrue(AudioSystem.isLineSupported(new DataLine.Info(TargetDataLine.class, AudioRecorder.FORMAT)),
				"no sound capture line on this machine");
		Path file = folder.resolve("take.wav");
		AudioRecorder recorder = new AudioRecorder(null, level -> { });
		assertTrue(recorder.start(file));
		Thread.sleep(300);
		assertTrue(recorder.stop());
		AudioFileFormat format = AudioSystem.getAudioFileFormat(file.toFile());
		assertEquals(AudioFileFormat.Type.WAVE, format.getType());
		assertTrue(Files.size(file) > 44);
	}
}
