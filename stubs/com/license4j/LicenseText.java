// Stand-in for the licence library com.license4j, which no package registry here serves.
// The signed content of a licence. The stand-in verifies no signature, so it never hands one out.
package com.license4j;

import java.util.Date;

public interface LicenseText {

	long getLicenseID();

	Date getLicenseExpireDate();

	Long getLicenseGenerationDateTime();

	String getUserFullName();

	String getUserEMail();

	String getUserCompany();

	/** Returns the named value that the licence carries, or null. */
	String getProperty(String name);
}
