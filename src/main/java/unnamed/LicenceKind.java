package unnamed;

/**
 * How a licence is held: a licence file read through the licence library, or an online activation.
 */
public enum LicenceKind {
	/**
	 * Matches the com.license4j library that LicenseParser validates licence texts with.
	 */
	LICENSE4J,
	CRYPTLEX
}
