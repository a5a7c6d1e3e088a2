package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

/**
 * Reads a licence text through the licence library, for one product.
 */
public class LicenseParser {

	public static final String DEFAULT_FORMAT = "text";

	/**
	 * These are static, so the last parsed or stored licence state is shared by all parsers.
	 */
	private static License current;
	private static boolean activationEnabled;
	private static boolean validated;

	private final String text;
	private final int version;
	private final String format;
	private final ProductEdition edition;

	public LicenseParser(String text, ProductEdition edition) {
		this(text, 1, DEFAULT_FORMAT, edition);
	}

	/**
	 * @param version version of the licence format the text is written in
	 * @param format  how the text is written
	 */
	public LicenseParser(String text, int version, String format, ProductEdition edition) {
		this.text = text;
		this.version = version;
		this.format = format;
		this.edition = edition;
	}

	/** Validates the text through the licence library; null when there is no text. */
	public License parse() {
		// This is cleared before the blank check, so a blank text leaves isValidated false rather
		// than the previous result.
		validated = false;
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		License license = LicenseValidator.validate(text.trim(), edition.getFolderName(), version, format);
		// Only LICENSE_VALID counts. Any other status still returns the licence, so callers must
		// check isValidated, not just null.
		validated = license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
		return license;
	}

	/** Whether the licence read last validated: only then does an edition come into force. */
	public static boolean isValidated() {
		return validated;
	}

	/** Parses the text, and activates the licence online when asked to. */
	public License read(boolean activate) {
		License license = parse();
		// Activation is tried only on a non-null licence that requires it, and its result replaces
		// the parsed licence.
		if (license != null && activate && license.isActivationRequired()) {
			license = LicenseValidator.autoActivate(license);
		}
		return license;
	}

	/** The named value (a {@link LicenseField} name) that the licence carries, or null. */
	public static String getLicenseValue(License license, String name) {
		if (license == null) {
			return null;
		}
		LicenseText licenseText = license.getLicenseText();
		return licenseText == null ? null : licenseText.getProperty(name);
	}

	/** The distribution the licence is issued for, or null when it names none. */
	public static Distribution distributionOf(License license) {
		String label = getLicenseValue(license, LicenseField.EDITION.name());
		if (label == null) {
			return null;
		}
		Distribution distribution = Distribution.parse(label);
		// An EDITION value that parses to an unknown distribution is treated like a missing one.
		return Distribution.isKnown(distribution) ? distribution : null;
	}

	/** Keeps the licence as the one in use. */
	public static void store(License license, boolean activation) {
		current = license;
		activationEnabled = activation;
	}

	/** Keeps the licence as the one in use and puts its edition in force. */
	public static void applyLicense(License license, boolean activation) {
		store(license, activation);
		// The licence is stored first, then its edition is applied. With no usable edition,
		// Edition.apply receives null.
		Edition.apply(distributionOf(license));
	}
}
