package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.license4j.License;

class LicenceKeyRefusedTest {

	@Test
	void aLicenceKeyIsRefusedAndGrantsNoFeatureAndNoTextGivesNoLicence() {
		License license = new LicenseParser("KEY-1234-ABCD", ProductEdition.MYSURVEYAPPLICATION).read(true);
		assertNull(LicenseParser.distributionOf(license));

		LicenseParser.applyLicense(license, true);
		assertEquals(ActivationState.NONE, Edition.getCurrent());
		for (FeatureFlag flag : FeatureFlag.values()) {
			assertFalse(flag.isEnabled(), flag.getCode());
		}
		assertNull(new LicenseParser("  ", 3, LicenseParser.DEFAULT_FORMAT, ProductEdition.MYSURVEYADMIN).parse());
	}

	@Test
	void theLicenceFileHeaderNamesTheDistribution() {
		assertEquals(Distribution.EDFAVANCEE, Distribution.parse("## EDFAVANCEE ##\nKEY"));
		assertEquals(Distribution.UNDEFINED, Distribution.parse("KEY"));
		assertFalse(Distribution.isKnown(Distribution.parse(null)));
	}
}
