package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceEditionInForceTest {

	/**
	 * LicenseManager stops at its emptied string table, so its cache branch is taken step by step: the header's
	 * distribution, the licence text through the licence check, then setLicenseType's Edition.apply.
	 */
	@Test
	void aCacheFileNamingAnEditionPutsNoEditionInForce(@TempDir Path dir) throws IOException {
		// The cache is a header line followed by the licence text.
		String cached = Files.readString(Files.writeString(dir.resolve("licence.cache"), "## EDFAVANCEE ##\nKEY-1234-ABCD"));
		// The licence text is everything after the first newline.
		new LicenseParser(cached.substring(cached.indexOf('\n') + 1), 3, LicenseParser.DEFAULT_FORMAT,
				ProductEdition.MYSURVEYAPPLICATION).parse();
		// The distribution is parsed from the whole cached text, header included.
		Edition.apply(Distribution.parse(cached));
		assertEquals(ActivationState.NONE, Edition.getCurrent());
		// Every feature flag stays off as well.
		for (FeatureFlag flag : FeatureFlag.values())
			assertFalse(flag.isEnabled(), flag.getCode());
	}
}
