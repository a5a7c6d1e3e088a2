// Stand-in for the licence library com.license4j, which no package registry here serves.
// Written from this project's callers; the stand-in never completes an activation.
package com.license4j;

public enum ActivationStatus {
	ACTIVATION_COMPLETED,
	ACTIVATION_NOT_REQUIRED,
	ACTIVATION_REQUIRED,
	ACTIVATION_FAILED
}
