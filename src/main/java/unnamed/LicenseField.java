package unnamed;

/**
 * Names of the values that a licence carries.
 */
public enum LicenseField {
	/**
	 * The constant names are the keys that getLicenseValue looks up in the licence text.
	 */
	PROJECTID,
	LICCODE,
	LICDNS,
	LICHWID,
	KEYSTRING,
	EDITION
}
