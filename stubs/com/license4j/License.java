// Stand-in for the licence library com.license4j, which no package registry here serves.
// A licence as the stand-in validator answers it: its text and the refusal the validator gave.
package com.license4j;

import java.util.Date;

public class License {

	private final String licenseString;
	private final ValidationStatus validationStatus;
	private final ActivationStatus activationStatus;

	License(String licenseString, ValidationStatus validationStatus, ActivationStatus activationStatus) {
		this.licenseString = licenseString;
		this.validationStatus = validationStatus;
		this.activationStatus = activationStatus;
	}

	public String getLicenseString() {
		return licenseString;
	}

	/** The signed content; null, since the stand-in verifies no signature. */
	public LicenseText getLicenseText() {
		return null;
	}

	public ValidationStatus getValidationStatus() {
		return validationStatus;
	}

	public ActivationStatus getActivationStatus() {
		return activationStatus;
	}

	public boolean isActivationRequired() {
		return activationStatus != ActivationStatus.ACTIVATION_NOT_REQUIRED;
	}

	public boolean isActivationCompleted() {
		return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
	}

	/** Days left to activate, counted from the given date (now when null): none for a licence that was not validated. */
	public int getLicenseActivationDaysRemaining(Date from) {
		return 0;
	}
}
