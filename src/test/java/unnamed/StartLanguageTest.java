package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartLanguageTest {

	/** The language that the start puts in force (Launcher, after the language dialog) is read by the next start's session. */
	@Test
	void theLanguageChosenAtTheStartIsReadByTheNextStart() throws Exception {
		Path file = Path.of(AppSession.getInstance().getDataDirectory(), "session.properties");
		// The session file lives in the real data directory, so it is saved here and written back
		// or removed in finally.
		byte[] kept = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		Files.deleteIfExists(file);
		String language = AppSession.getLanguageCode();
		try {
			AppPaths.setLanguage(language);
			AppSession next = new AppSession();
			// A fresh session reads the language back from the file that setLanguage wrote.
			next.prepare();
			assertFalse(next.isLanguageUnset(), "the next start asks for no language");
			assertEquals(language, next.getSetting("language", null));
		} finally {
			if (kept != null)
				Files.write(file, kept);
			else
				Files.deleteIfExists(file);
		}
	}
}
