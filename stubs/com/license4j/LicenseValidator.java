// Stand-in for the licence library com.license4j, which no package registry here serves.
// It always refuses: every licence text validates as LICENSE_INVALID, and no activation server is
// reached, so every activation fails. It makes no key and lets nothing pass.
package com.license4j;

public final class LicenseValidator {

	private LicenseValidator() {
	}

	/** Validates a licence text, written in the given format version, for a product: the stand-in refuses it. */
	public static License validate(String licenseText, String product, int version, String format) {
		return new License(licenseText, ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_REQUIRED);
	}

	/** Activates a licence online: the stand-in reaches no server, so the activation fails. */
	public static License autoActivate(License license) {
		return new License(license.getLicenseString(), ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_FAILED);
	}
}
