// Stand-in for the licence library com.license4j, which no package registry here serves.
// Written from this project's callers; the stand-in validator never answers LICENSE_VALID.
package com.license4j;

public enum ValidationStatus {
	LICENSE_VALID,
	LICENSE_INVALID,
	LICENSE_EXPIRED,
	LICENSE_MAINTENANCE_EXPIRED
}
