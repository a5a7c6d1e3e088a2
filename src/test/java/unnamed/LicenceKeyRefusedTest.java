package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

class LicenceKeyRefusedTest {

	@Test
	void aLicenceKeyIsRefusedAndGrantsNoFeature() {
		License license = new LicenseParser("KEY-1234-ABCD", ProductEdition.MYSURVEYAPPLICATION).read(true);

		assertNotEquals(ValidationStatus.LICENSE_VALID, license.getValidationStatus());
		assertFalse(license.isActivationCompleted());
		assertNotEquals(ActivationStatus.ACTIVATION_NOT_REQUIRED, license.getActivationStatus());
		assertNull(LicenseParser.distributionOf(license));

		LicenseParser.applyLicense(license, true);
		assertEquals(ActivationState.NONE, Edition.getCurrent());
		for (FeatureFlag flag : FeatureFlag.values()) {
			assertFalse(flag.isEnabled(), flag.getCode());
		}
	}

	@Test
	void noLicenceTextGivesNoLicence() {
		assertNull(new LicenseParser("  ", 3, LicenseParser.DEFAULT_FORMAT, ProductEdition.MYSURVEYADMIN).parse());
	}

	@Test
	void theLicenceFileHeaderNamesTheDistribution() {
		assertEquals(Distribution.EDFAVANCEE, Distribution.parse("## EDFAVANCEE ##\nKEY"));
		assertEquals(Distribution.UNDEFINED, Distribution.parse("KEY"));
		assertFalse(Distribution.isKnown(Distribution.parse(null)));
	}
}
